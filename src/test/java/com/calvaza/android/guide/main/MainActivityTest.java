/*
 * Drives MainActivity's expandable menu as a user would. Rows are put straight into the app's
 * SQLite file or saved through BackupManager, the activity is built fresh, the first child of a
 * group is tapped, and then the map's annotations and the title are checked. The groups used are 0
 * for tours, 1 for the ctw walks, 2 for custom walks, which start CWActivity, and 3 for saved
 * tracks. Seeding always comes before the activity is built.
 */
package com.calvaza.android.guide.main;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.calvaza.android.entity.Tour;
import com.calvaza.android.guide.main.custom_walk.CWActivity;
import com.calvaza.android.guide.main.custom_walk.CsLocManageActivity;
import com.calvaza.android.guide.upgrade.UpgradeActivity;
import com.calvaza.android.u89.R;
import com.zentatec.ngx.SKCoordinate;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import app.database.BackupManager;
import app.database.TourDatabaseHelper;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	/**
	 * Opens the named file through TourDatabaseHelper for each statement and closes it again
	 * straight away. The args bind to ? placeholders, and none of the calls here pass any.
	 */
	private static void sql(String statement, Object... args) {
		SQLiteDatabase db = new TourDatabaseHelper(RuntimeEnvironment.getApplication(), "iWTData.sqlite").openDataBase();
		db.execSQL(statement, args);
		db.close();
	}

	/** Taps child 0 of the group at groupPosition (expanding it first) as the list would. */
	private static MainActivity tapFirstChild(int groupPosition) {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		ExpandableListView list = activity.menuListView;
		// The first click expands the group. Only then does the child have a flat list position,
		// so the two clicks must come in this order.
		list.performItemClick(null, list.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(groupPosition)), 0);
		list.performItemClick(null, list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(groupPosition, 0)), 0);
		return activity;
	}

	private static String title(MainActivity activity) {
		return ((TextView) activity.findViewById(R.id.titleTextView)).getText().toString();
	}

	@Test
	public void tourTapShowsItsSightsOnTheMap() {
		// Tour 7 holds two sights, in localIndex order, and the tap is expected to give one
		// annotation for each.
		sql("INSERT INTO sights (sightId, sightName, locationLat, locationLon) VALUES (501, 'Tower', 50.01, 10.01), (502, 'Bridge', 50.02, 10.02)");
		sql("INSERT INTO tours (tourId, tourName, customTour) VALUES (7, 'Old town', 0)");
		sql("INSERT INTO tour_sights (tourId, sightId, localIndex) VALUES (7, 501, 1), (7, 502, 2)");
		MainActivity activity = tapFirstChild(0);
		assertEquals(2, activity.mapView.getAnnotations().size());
		assertEquals("Old town", title(activity));
	}

	@Test
	public void discoveryWalkTapShowsItsGalleryOnTheMap() {
		// A walk with an empty path and one gallery entry is expected to show one annotation,
		// which is its gallery entry.
		sql("INSERT INTO ctw_tours (tourId, tourName, tourDescription, distanceInMeters, image1, image2, centerLon, centerLat, json_data)"
				+ " VALUES (3, 'River walk', '', 900, '', '', 10.0, 50.0, '{\"path\":[]}')");
		sql("INSERT INTO ctw_gallery (tourId, g_name, g_direction, g_flag, g_lat, g_lon, g_img_file, g_img_author)"
				+ " VALUES (3, 'Quay', 0, 0, 50.03, 10.03, 'quay.jpg', 'me')");
		MainActivity activity = tapFirstChild(1);
		assertEquals(1, activity.mapView.getAnnotations().size());
		assertEquals("River walk", title(activity));
	}

	@Test
	public void trackTapShowsItsPathOnTheMap() {
		// The track is stored with saveTrack rather than SQL. Its three path coordinates are
		// matched by the three annotations asserted below.
		Tour track = new Tour();
		track.setTourName("Morning run");
		track.setTrackSights("[]");
		track.setPath(Arrays.asList(new SKCoordinate(50.0, 10.0), new SKCoordinate(50.1, 10.1), new SKCoordinate(50.2, 10.2)));
		BackupManager.getInstance(RuntimeEnvironment.getApplication()).saveTrack(track, 0);
		MainActivity activity = tapFirstChild(3);
		assertEquals(3, activity.mapView.getAnnotations().size());
		assertEquals("Morning run", title(activity));
	}

	@Test
	public void customWalkGroupOpensTheWalkEditor() {
		sql("INSERT INTO tours (tourId, tourName, customTour) VALUES (9, 'My walk', 1)");
		// Tour 9 has customTour set to 1, so it is listed under group 2 after that group's "New
		// walk" child.
		MainActivity activity = tapFirstChild(2);
		// expanding the group opens a new walk; its header child "New walk" does so again
		Intent expand = shadowOf(activity).getNextStartedActivity();
		assertEquals(CWActivity.class.getName(), expand.getComponent().getClassName());
		assertEquals(0, expand.getIntExtra("tourId", -1));
		assertEquals(0, shadowOf(activity).getNextStartedActivity().getIntExtra("tourId", -1));
		ExpandableListView list = activity.menuListView;
		// Child 1 is the saved custom walk. The intent it starts carries tourId 9, where a new
		// walk carries 0. getNextStartedActivity removes each intent in the order it was started.
		list.performItemClick(null, list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(2, 1)), 0);
		assertEquals(9, shadowOf(activity).getNextStartedActivity().getIntExtra("tourId", -1));
	}

	@Test
	public void optionsMenuOpensCustomLocationsAndUpgrade() {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		// clickMenuItem goes through the options item handling. Each click is expected to start
		// exactly one activity, which is read and removed before the next click.
		shadowOf(activity).clickMenuItem(R.id.menuCustomLocations);
		assertEquals(CsLocManageActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		shadowOf(activity).clickMenuItem(R.id.menuUpgrade);
		assertEquals(UpgradeActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}
}
