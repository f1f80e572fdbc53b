/*
 * Seeds one sight and two of its photos straight into the bundled databases, then opens
 * SfgSightInfoViewActivity with that sight id as an Intent extra. It checks the description, the
 * "n / total" photo counter while paging, and that a confirmed delete removes the photo on screen
 * from both the pager and the collection database.
 */
package com.calvaza.android.guide.main.self_guided;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.widget.TextView;

import com.calvaza.android.entity.Sight;
import com.calvaza.android.u89.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import app.database.BackupManager;
import app.database.TourDatabaseHelper;

@RunWith(RobolectricTestRunner.class)
public class SfgSightInfoViewActivityTest {

	private static void sql(String file, String statement) {
		SQLiteDatabase db = new TourDatabaseHelper(RuntimeEnvironment.getApplication(), file).openDataBase();
		db.execSQL(statement);
		db.close();
	}

	@Test
	public void pagesPhotosAndDeletesOne() {
		sql("iWTData.sqlite", "INSERT INTO sights (sightId, sightName, sightDescription, locationLat, locationLon) VALUES (501, 'Tower', 'Old tower', 50.01, 10.01)");
		sql("collection.sqlite", "INSERT INTO photoes (id, attrId, locationId, photo_file, guideId) VALUES (1, 501, 0, 'a.jpg', 11), (2, 501, 0, 'b.jpg', 11)");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), SfgSightInfoViewActivity.class).putExtra("sightId", 501);
		SfgSightInfoViewActivity activity = Robolectric.buildActivity(SfgSightInfoViewActivity.class, intent).setup().get();
		TextView position = activity.findViewById(R.id.positionTextView);
		assertEquals("Old tower", ((TextView) activity.findViewById(R.id.sightDescTextView)).getText().toString());
		assertEquals("1 / 2", position.getText().toString());
		activity.viewPager.setCurrentItem(1);
		assertEquals("2 / 2", position.getText().toString());

		// The delete acts on the page now shown, the second photo, b.jpg. After the dialog's
		// positive button, the main looper is idled so posted work finishes before the counter is
		// read.
		activity.findViewById(R.id.deletePhotoButton).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("1 / 1", position.getText().toString());
		Sight sight = BackupManager.getInstance(activity).getSight(501);
		assertEquals(1, BackupManager.getInstance(activity).loadPhotos(sight).size());
		// Only a.jpg remains, so the photo removed was the one on screen, not the first in the
		// list.
		assertEquals("a.jpg", activity.photos.get(0).getPhoto_file());
	}
}
