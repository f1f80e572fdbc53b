/*
 * Drives the sight selection screen in its list and map views. Ticking a row's checkbox adds that
 * sight to CWActivity.customTour or removes it. The start button needs at least 2 sights, and a
 * 16th tick is refused with a dialog. The options button opens the list or the map dialog,
 * depending on the view mode, and each option closes its dialog and reorders or filters what is
 * shown.
 */
package com.calvaza.android.guide.main.custom_walk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;

import com.calvaza.android.entity.CustomAnnotation;
import com.calvaza.android.u89.R;
import com.zentatec.ngx.map.SKAnnotation;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Choosing the sights: the 2 and 15 limits, the list's filters and sorts, the map's filters and a tap on the map. */
@RunWith(RobolectricTestRunner.class)
public class CWSelectAttractionsActivityTest {

	@Before
	public void setUp() {
		CustomWalkTestData.reset();
	}

	/** A new walk's sight selection, as the naming screen opens it. */
	private static CWSelectAttractionsActivity openSelection() {
		// The editor is built first because the selection works on CWActivity's static customTour
		// and sightList. The naming intent it starts is thrown away.
		shadowOf(Robolectric.buildActivity(CWActivity.class).setup().get()).getNextStartedActivity();
		return Robolectric.buildActivity(CWSelectAttractionsActivity.class).setup().get();
	}

	/**
	 * Builds the row's view through the adapter with no convertView and clicks its checkbox, just
	 * as a tap on that row would. Row numbers follow the adapter's current order.
	 */
	private static void check(CWSelectAttractionsActivity select, int row) {
		View view = select.sightListAdapter.getView(row, null, (ListView) select.findViewById(R.id.sightListView));
		((CheckBox) view.findViewById(R.id.sightCheckBox)).performClick();
	}

	private static String latestDialogMessage() {
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	@Test
	public void atLeastTwoAndAtMostFifteenSights() {
		CustomWalkTestData.addSights(16);
		CWSelectAttractionsActivity select = openSelection();
		// With one sight ticked, start shows the minimum dialog and starts nothing.
		check(select, 0);
		select.findViewById(R.id.startWalkButton).performClick();
		assertEquals(select.getString(R.string.cs_minimum_num_sights), latestDialogMessage());
		assertNull(shadowOf(select).getNextStartedActivity());

		// Rows 1 to 15 are ticked. Rows 1 to 14 bring the walk to 15, and row 15, the 16th, is
		// refused with the limit dialog.
		for (int row = 1; row < 16; row++) {
			check(select, row);
		}
		assertEquals(15, CWActivity.customTour.getTourSights().size());
		assertFalse(CWActivity.customTour.getTourSights().contains(CWActivity.sightList.get(15)));
		assertEquals(select.getString(R.string.cs_tour_limit_of_sights), latestDialogMessage());

		// With 15 sights, start now opens the start point screen.
		select.findViewById(R.id.startWalkButton).performClick();
		assertEquals(CWSelectStartPointActivity.class.getName(),
				shadowOf(select).getNextStartedActivity().getComponent().getClassName());
	}

	/** Opens the list options, clicks button and gives the list's names. */
	private static List<String> listOption(CWSelectAttractionsActivity select, View button) {
		select.findViewById(R.id.sightOptionsButton).performClick();
		assertTrue(select.listOptionsDialog.isShowing());
		button.performClick();
		assertFalse(select.listOptionsDialog.isShowing());
		List<String> names = new ArrayList<>();
		for (int i = 0; i < select.sightListAdapter.getCount(); i++) {
			names.add(select.sightListAdapter.getItem(i).entity.getName());
		}
		return names;
	}

	@Test
	public void listFiltersAndSorts() {
		CustomWalkTestData.addThreeSights();
		CWSelectAttractionsActivity select = openSelection();
		check(select, 2); // Castle
		assertEquals(Arrays.asList("Castle", "Abbey", "Bridge"), listOption(select, select.sortByDistanceButton));
		assertEquals(Arrays.asList("Bridge", "Castle", "Abbey"), listOption(select, select.sortByTypeButton));
		assertEquals(Arrays.asList("Abbey", "Bridge", "Castle"), listOption(select, select.sortByNameButton));
		// showSelected leaves only the ticked Castle.
		assertEquals(Arrays.asList("Castle"), listOption(select, select.showSelectedButton));
		// setQuery without submitting only sets the text, and the next list option applies it. "B"
		// matches Abbey through its lower-case b's, as well as Bridge, so the match ignores case.
		select.searchView.setQuery("B", false);
		assertEquals(Arrays.asList("Abbey", "Bridge"), listOption(select, select.showAllButton));
		// Cancel closes the dialog and leaves the filtered list as it was.
		assertEquals(Arrays.asList("Abbey", "Bridge"), listOption(select, select.listCancelButton));
	}

	/** Types query, opens the map options, clicks button and gives the names on the map. */
	private static List<String> mapFilter(CWSelectAttractionsActivity select, String query, View button) {
		select.searchView.setQuery(query, false);
		select.findViewById(R.id.sightOptionsButton).performClick();
		assertTrue(select.mapOptionsDialog.isShowing());
		button.performClick();
		assertFalse(select.mapOptionsDialog.isShowing());
		List<String> names = new ArrayList<>();
		for (SKAnnotation annotation : select.mapView.getAnnotations()) {
			CustomAnnotation custom = (CustomAnnotation) annotation;
			// An annotation may have no entity, and its mName is then the name used.
			names.add(custom.entity != null ? custom.entity.getName() : custom.mName);
		}
		return names;
	}

	@Test
	public void mapFiltersAndTapToChoose() {
		CustomWalkTestData.addThreeSights();
		CustomWalkTestData.addPlace(1, "Blue Cafe", "cafe", 50.01, 10.001);
		CustomWalkTestData.addPlace(2, "Old Bridge Hotel", "hotel", 50.02, 10.002);
		CWSelectAttractionsActivity select = openSelection();
		// viewMode 1 is the map view, so the options button now opens the map dialog.
		select.findViewById(R.id.flipViewButton).performClick();
		assertEquals(1, CWSelectAttractionsActivity.viewMode);

		assertEquals(Arrays.asList("Abbey"), mapFilter(select, "Park", select.filterByTypeButton));
		assertEquals(Arrays.asList("Abbey", "Bridge", "Castle", "Blue Cafe"),
				mapFilter(select, "Restaurant", select.filterByCategoryButton));
		assertEquals(Arrays.asList("Abbey", "Bridge", "Castle", "Old Bridge Hotel"),
				mapFilter(select, "bridge", select.searchQueryButton));
		// "CAST" by name leaves only Castle, again ignoring case.
		assertEquals(Arrays.asList("Castle"), mapFilter(select, "CAST", select.filterByNameButton));

		// Lets the posted layout and map work run before the map's size is read for the tap.
		shadowOf(Looper.getMainLooper()).idle();
		long now = SystemClock.uptimeMillis();
		// A single ACTION_UP at the map's centre is taken as a tap. With only Castle on the map,
		// its checkbox appears, and clicking it adds Castle to the walk.
		select.mapView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP,
				select.mapView.getWidth() / 2f, select.mapView.getHeight() / 2f, 0));
		CheckBox checkBox = select.findViewById(R.id.annotationCheckBox);
		assertTrue(checkBox.isShown());
		checkBox.performClick();
		assertEquals(Arrays.asList("Castle"), CustomWalkTestData.names(CWActivity.customTour.getTourSights()));

		// Each click toggles myLocationEnabled, first on and then off.
		select.findViewById(R.id.myLocationButton).performClick();
		assertTrue(select.myLocationEnabled);
		select.findViewById(R.id.myLocationButton).performClick();
		assertFalse(select.myLocationEnabled);
	}
}
