/*
 * Tests the custom location screens: the list, the viewer with photo paging and deletion, and the
 * add and edit form. They are linked by intents that carry a sightId, and no sightId means a new
 * location. Before each test, Park (601) and Cafe (602) are put into iWTData.sqlite.
 * CsLocManageActivity.dataChanged is cleared first, because the viewer and the editor set it.
 */
package com.calvaza.android.guide.main.custom_walk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.calvaza.android.u89.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import app.database.BackupManager;
import app.database.TourDatabaseHelper;

/** The custom locations: list, view with photo delete, add and edit, joined as the app joins them. */
@RunWith(RobolectricTestRunner.class)
public class CsLocManageActivityTest {

	private static void sql(String file, String statement) {
		SQLiteDatabase db = new TourDatabaseHelper(RuntimeEnvironment.getApplication(), file).openDataBase();
		db.execSQL(statement);
		db.close();
	}

	@Before
	public void twoLocations() {
		// The flag is static, so it is cleared before each test and the assertions see only this
		// test's change.
		CsLocManageActivity.dataChanged = false;
		sql("iWTData.sqlite", "INSERT INTO sights (sightId, sightName, sightDescription, locationLat, locationLon, soundFilePath)"
				+ " VALUES (601, 'Park', 'Green', 50.0, 10.0, '-1'), (602, 'Cafe', 'Coffee', 50.01, 10.01, '-1')");
	}

	@Test
	public void listOpensViewAndInEditModeEdit() {
		CsLocManageActivity activity = Robolectric.buildActivity(CsLocManageActivity.class).setup().get();
		// The list is in name order: Cafe comes before Park, and the Museum added later falls
		// between them at index 1.
		assertEquals("Cafe", activity.locations.get(0).getName());
		// Outside edit mode a tap opens the viewer, and the row's sightId, here 602, goes with it.
		shadowOf(activity.locationListView).performItemClick(0);
		Intent view = shadowOf(activity).getNextStartedActivity();
		assertEquals(CsLocViewActivity.class.getName(), view.getComponent().getClassName());
		assertEquals(602, view.getIntExtra("sightId", 0));
		activity.editButton.performClick();
		// In edit mode the same kind of tap opens the editor, this time for Park, 601.
		shadowOf(activity.locationListView).performItemClick(1);
		Intent edit = shadowOf(activity).getNextStartedActivity();
		assertEquals(CsLocEditActivity.class.getName(), edit.getComponent().getClassName());
		assertEquals(601, edit.getIntExtra("sightId", 0));
	}

	@Test
	public void viewPagesPhotosAndDeletesOne() {
		// Two photos of location 601 go into collection.sqlite. The position text counts from 1,
		// so it first reads "1 / 2".
		sql("collection.sqlite", "INSERT INTO photoes (id, attrId, locationId, photo_file, guideId) VALUES (1, 0, 601, 'a.jpg', 11), (2, 0, 601, 'b.jpg', 11)");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), CsLocViewActivity.class).putExtra("sightId", 601);
		CsLocViewActivity activity = Robolectric.buildActivity(CsLocViewActivity.class, intent).setup().get();
		TextView position = activity.findViewById(R.id.positionTextView);
		assertEquals("1 / 2", position.getText().toString());
		activity.findViewById(R.id.deletePhotoButton).performClick();
		// Confirms the deletion. Idling then runs the posted work before the checks.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("1 / 1", position.getText().toString());
		// The first photo is gone, so b.jpg is now first, and loadPhotos confirms the store holds
		// only one.
		assertEquals("b.jpg", activity.photos.get(0).getPhoto_file());
		assertEquals(1, BackupManager.getInstance(activity).loadPhotos(activity.sight).size());
		assertTrue(CsLocManageActivity.dataChanged);
	}

	@Test
	public void addRefusesEmptyAndTakenNamesThenSavesAndListReloads() {
		ActivityController<CsLocManageActivity> manage = Robolectric.buildActivity(CsLocManageActivity.class).setup();
		manage.get().findViewById(R.id.addButton).performClick();
		Intent add = shadowOf(manage.get()).getNextStartedActivity();
		// The add button starts the editor without a sightId, so the form makes a new location.
		assertFalse(add.hasExtra("sightId"));
		CsLocEditActivity edit = Robolectric.buildActivity(CsLocEditActivity.class, add).setup().get();
		EditText name = edit.findViewById(R.id.nameEditText);
		// An empty name is refused with a toast, and so is the taken name "Park". The form stays
		// open until the name is new.
		edit.findViewById(R.id.saveButton).performClick();
		assertEquals(edit.getString(R.string.cs_loc_name_empty), ShadowToast.getTextOfLatestToast());
		name.setText("Park");
		edit.findViewById(R.id.saveButton).performClick();
		assertEquals(edit.getString(R.string.cs_loc_name_exists), ShadowToast.getTextOfLatestToast());
		assertFalse(edit.isFinishing());
		name.setText("Museum");
		edit.findViewById(R.id.saveButton).performClick();
		assertTrue(edit.isFinishing());
		// Pausing and resuming makes the list reload, which now holds 3 locations.
		manage.pause().resume();
		assertEquals(3, manage.get().locations.size());
		assertEquals("Museum", manage.get().locations.get(1).getName());
		assertEquals(50.0, manage.get().locations.get(1).getLocationLat(), 0.001);
	}

	@Test
	public void editUpdatesTheLocation() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), CsLocEditActivity.class).putExtra("sightId", 601);
		// Opening the editor with a sightId fills the form with that location's stored name.
		CsLocEditActivity edit = Robolectric.buildActivity(CsLocEditActivity.class, intent).setup().get();
		EditText name = edit.findViewById(R.id.nameEditText);
		assertEquals("Park", name.getText().toString());
		name.setText("City park");
		edit.findViewById(R.id.saveButton).performClick();
		assertTrue(edit.isFinishing());
		assertTrue(CsLocManageActivity.dataChanged);
		// Reading the location back through BackupManager checks the store, not only the form.
		assertEquals("City park", BackupManager.getInstance(edit).getSight(601).getName());
	}
}
