/*
 * Takes CWActivity and the screens it opens through a whole new walk, and through closing or
 * leaving a changed one. Robolectric does not start the next activity itself, so each step builds
 * the screen from the intent that was started, and results are passed back by hand from the last
 * screen to the first. The screens share the walk in CWActivity's static customTour and sightList.
 * CustomWalkTestData resets and seeds Abbey, Bridge and Castle before each test.
 */
package com.calvaza.android.guide.main.custom_walk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.calvaza.android.entity.Tour;
import com.calvaza.android.guide.main.helpers.WalkInfoViewBaseActivity;
import com.calvaza.android.u89.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Arrays;
import java.util.List;

import app.database.BackupManager;

/** The walk editor: a walk made end to end and saved, the save-changes dialog, leaving without saving, help. */
@RunWith(RobolectricTestRunner.class)
public class CWActivityTest {

	@Before
	public void setUp() {
		CustomWalkTestData.reset();
		CustomWalkTestData.addThreeSights();
	}

	@Test
	public void newWalkIsMadeAndSavedWithItsSightsInOrder() {
		CWActivity editor = Robolectric.buildActivity(CWActivity.class).setup().get();
		// An editor opened without a tourId starts the naming screen at once. That intent is used
		// to build the next screen.
		Intent nameIntent = shadowOf(editor).getNextStartedActivity();
		CWNameActivity naming = Robolectric.buildActivity(CWNameActivity.class, nameIntent).setup().get();
		((EditText) naming.findViewById(R.id.walkNameEditText)).setText("Old town");
		naming.findViewById(R.id.chooseSightsButton).performClick();

		Intent selectIntent = shadowOf(naming).getNextStartedActivity();
		CWSelectAttractionsActivity select = Robolectric.buildActivity(CWSelectAttractionsActivity.class, selectIntent).setup().get();
		ListView list = select.findViewById(R.id.sightListView);
		for (int i = 0; i < 3; i++) { // the list is by name: Abbey, Bridge, Castle
			((CheckBox) select.sightListAdapter.getView(i, null, list).findViewById(R.id.sightCheckBox)).performClick();
		}
		select.findViewById(R.id.startWalkButton).performClick();

		Intent startIntent = shadowOf(select).getNextStartedActivity();
		CWSelectStartPointActivity start = Robolectric.buildActivity(CWSelectStartPointActivity.class, startIntent).setup().get();
		// Position 2 in the list is Castle, and clicking it makes Castle the start point.
		start.sightListView.performItemClick(null, 2, 0); // Castle first
		start.findViewById(R.id.viewRouteButton).performClick();

		Intent routeIntent = shadowOf(start).getNextStartedActivity();
		CWViewWalkRouteActivity route = Robolectric.buildActivity(CWViewWalkRouteActivity.class, routeIntent).setup().get();
		route.findViewById(R.id.routeDoneButton).performClick();
		// Results go back innermost first: route, start point, selection, naming, then the editor.
		// Each receives the result code its child set, so every child screen finishes and the
		// typed name reaches the editor.
		shadowOf(start).receiveResult(routeIntent, shadowOf(route).getResultCode(), null);
		shadowOf(select).receiveResult(startIntent, shadowOf(start).getResultCode(), null);
		shadowOf(naming).receiveResult(selectIntent, shadowOf(select).getResultCode(), null);
		shadowOf(editor).receiveResult(nameIntent, shadowOf(naming).getResultCode(), null);
		assertTrue(route.isFinishing() && start.isFinishing() && select.isFinishing() && naming.isFinishing());
		assertEquals("Old town", ((TextView) editor.findViewById(R.id.walkNameTextView)).getText().toString());

		editor.findViewById(R.id.saveWalkButton).performClick();
		assertTrue(editor.isFinishing());
		List<Tour> tours = BackupManager.getInstance().getTours();
		assertEquals(1, tours.size());
		assertEquals("Old town", tours.get(0).getTourName());
		// The stored order follows the start point step. Castle comes first and the rest keep
		// their name order.
		assertEquals(Arrays.asList("Castle", "Abbey", "Bridge"), CustomWalkTestData.names(tours.get(0).getTourSights()));
	}

	/** Opens a saved walk of Abbey and Bridge, adds Castle, and answers the close button's dialog with button. */
	private CWActivity closeChangedWalk(int button) {
		Tour tour = new Tour();
		tour.setTourName("Walk");
		BackupManager backupManager = BackupManager.getInstance();
		List<com.calvaza.android.entity.Sight> sights = backupManager.getSights();
		tour.addTourSight(sights.get(0));
		tour.addTourSight(sights.get(1));
		backupManager.saveTour(tour);
		// saveTour has given the tour its id, which opens the saved walk in the editor.
		Intent intent = new Intent().putExtra("tourId", tour.getTourId());
		CWActivity editor = Robolectric.buildActivity(CWActivity.class, intent).setup().get();
		// Opening an existing walk starts no naming screen.
		assertEquals(null, shadowOf(editor).getNextStartedActivity());
		// The walk is changed through the static customTour, and that change is what makes the
		// close button ask to save.
		CWActivity.customTour.addTourSight(CWActivity.sightList.get(2));

		editor.findViewById(R.id.closeWalkButton).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Do you want to save your changes ?", shadowOf(dialog).getMessage().toString());
		dialog.getButton(button).performClick();
		// Runs the work the dialog click posted, so its dismissal and the chosen action have
		// happened before the checks.
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(dialog.isShowing());
		return editor;
	}

	/**
	 * Sight count of the only saved tour: 2 while the stored walk is unchanged, and 3 once Castle
	 * is saved.
	 */
	private static int savedSights() {
		return BackupManager.getInstance().getTours().get(0).getTourSights().size();
	}

	@Test
	public void saveChangesDialogYesSaves() {
		assertTrue(closeChangedWalk(AlertDialog.BUTTON_POSITIVE).isFinishing());
		assertEquals(3, savedSights());
		assertEquals(1, BackupManager.getInstance().getTours().size());
	}

	@Test
	public void saveChangesDialogNoDiscards() {
		// No finishes without saving, keeps 2 sights, and still raises the reload, refresh and
		// dataChanged flags.
		assertTrue(closeChangedWalk(AlertDialog.BUTTON_NEGATIVE).isFinishing());
		assertEquals(2, savedSights());
		assertTrue(CWActivity.reloadRequired && CWActivity.refreshRequired && WalkInfoViewBaseActivity.dataChanged);
	}

	@Test
	public void saveChangesDialogCancelStays() {
		// The neutral button keeps the editor open and stores nothing.
		assertFalse(closeChangedWalk(AlertDialog.BUTTON_NEUTRAL).isFinishing());
		assertEquals(2, savedSights());
	}

	@Test
	public void leaveWithoutSaving() {
		CWActivity editor = Robolectric.buildActivity(CWActivity.class).setup().get();
		// Two sights are added, but the exit button finishes the editor and no tour is stored.
		CWActivity.customTour.addTourSight(CWActivity.sightList.get(0));
		CWActivity.customTour.addTourSight(CWActivity.sightList.get(1));
		editor.findViewById(R.id.exitWalkButton).performClick();
		assertTrue(editor.isFinishing());
		assertTrue(BackupManager.getInstance().getTours().isEmpty());
	}

	@Test
	public void helpOpensWalkHelp() {
		CWActivity editor = Robolectric.buildActivity(CWActivity.class).setup().get();
		// Takes away the naming intent started at setup, so the next intent read is the one from
		// the help button.
		shadowOf(editor).getNextStartedActivity();
		editor.findViewById(R.id.walkHelpButton).performClick();
		Intent intent = shadowOf(editor).getNextStartedActivity();
		assertEquals(WalkHelpActivity.class.getName(), intent.getComponent().getClassName());
	}
}
