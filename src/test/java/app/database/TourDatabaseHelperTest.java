package app.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.calvaza.android.util.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** The copy of the bundled databases and their onCreate/onUpgrade migrations. */
@RunWith(RobolectricTestRunner.class)
public class TourDatabaseHelperTest {

	private static List<String> columns(String file, String table) {
		List<String> names = new ArrayList<>();
		SQLiteDatabase db = DbRows.open(file);
		try (Cursor cursor = db.rawQuery("PRAGMA table_info(" + table + ")", null)) {
			while (cursor.moveToNext()) {
				names.add(cursor.getString(cursor.getColumnIndex("name")));
			}
		} finally {
			db.close();
		}
		return names;
	}

	/** Sets the stored version of a copied file, so that the next helper runs onUpgrade from it. */
	private static void setVersion(String file, int version) {
		SQLiteDatabase db = DbRows.open(file);
		db.setVersion(version);
		db.close();
	}

	private static String version(String file) {
		return DbRows.value(file, "PRAGMA user_version");
	}

	@Test
	public void appStartCopiesGuideDataAndOnCreateAddsUserColumns() {
		// GuideApplication.loadCity opened iWTData.sqlite: copied from the assets, then onCreate at version 0.
		assertTrue(new File(TourDatabaseHelper.getDbPath(Utils.getAppContext(), "iWTData.sqlite")).isFile());
		assertEquals("53", version("iWTData.sqlite"));
		assertTrue(columns("iWTData.sqlite", "sights").containsAll(
				List.of("visited", "bookmarked", "voted", "stamped", "isBackedUp", "dateTime")));
		assertTrue(columns("iWTData.sqlite", "tours").containsAll(
				List.of("voted", "taken", "guideId", "dateTime", "isBackedUp")));
		assertTrue(columns("iWTData.sqlite", "ctw_tours").containsAll(List.of("voted", "taken")));
		assertTrue(columns("iWTData.sqlite", "tracks").containsAll(
				List.of("trackId", "trackName", "trackRoute", "trackSights", "trackImagesSize")));
		assertEquals(11, Utils.getCurrentCity().getCityId());
		assertEquals("Sample City", Utils.getCurrentCity().getCityName());
	}

	/**
	 * Tour 600 is a guide tour, and 500 and 1001 are custom ones. After the upgrade only 500
	 * remains: guide tours the bundled file lacks go along with their tour_sights rows, and 1001
	 * is dropped even though it is custom. The temporary asset copy in the cache folder must be
	 * gone afterwards.
	 */
	@Test
	public void guideDataUpgradeFrom50PrunesToursAndDropsTour1001() {
		DbRows.addGuideTour(600, "Gone from the guide");
		DbRows.exec("iWTData.sqlite", "INSERT INTO tours (tourId, tourName, customTour) VALUES (500, 'Mine', 1), (1001, 'Old', 1)");
		DbRows.exec("iWTData.sqlite", "INSERT INTO tour_sights (tourId, sightId, localIndex) VALUES (500, 7, 1), (600, 7, 1)");
		setVersion("iWTData.sqlite", 50);

		// Building the helper alone runs the upgrade; no open call is needed.
		new TourDatabaseHelper(Utils.getAppContext(), "iWTData.sqlite");

		assertEquals("53", version("iWTData.sqlite"));
		// the bundled file has no tours: the guide's tour 600 and its links go, the custom walk stays
		assertEquals("500", DbRows.value("iWTData.sqlite", "SELECT group_concat(tourId) FROM tours"));
		assertEquals(1, DbRows.count("iWTData.sqlite", "SELECT * FROM tour_sights WHERE tourId = 500"));
		assertEquals(0, DbRows.count("iWTData.sqlite", "SELECT * FROM tour_sights WHERE tourId = 600"));
		assertFalse(new File(Utils.getAppContext().getCacheDir(), "iwt_data_asset.sqlite").exists());
	}

	/**
	 * The upgrade keeps the old column as dateTimeOld and adds dateTime and size to photoes.
	 */
	@Test
	public void collectionUpgradeFrom50RenamesDateTime() {
		DbRows.exec("collection.sqlite", "INSERT INTO photoes (id, photo_file) VALUES (1765432101, 'a.jpg')");
		setVersion("collection.sqlite", 50);

		new TourDatabaseHelper(Utils.getAppContext(), "collection.sqlite");

		assertEquals("53", version("collection.sqlite"));
		assertTrue(columns("collection.sqlite", "photoes").containsAll(List.of("dateTimeOld", "dateTime", "size")));
		// the new dateTime is the photo's id, the unix time it was taken
		assertEquals("1765432101", DbRows.value("collection.sqlite", "SELECT dateTime FROM photoes"));
	}

	/**
	 * Upgrading upgrade.sqlite moves the account keys from the default preferences file into
	 * user_settings. userLoggedIn changes from the string "true" into the int 1.
	 */
	@Test
	public void upgradeFileFrom50MovesTheAccountIntoUserSettings() {
		Context context = Utils.getAppContext();
		context.getSharedPreferences(context.getPackageName() + "_preferences", Context.MODE_PRIVATE).edit()
				.putString("userName", "ann").putString("userPremium", "1").putString("userLoggedIn", "true").commit();
		setVersion("upgrade.sqlite", 50);

		new TourDatabaseHelper(context, "upgrade.sqlite");

		SharedPreferences settings = context.getSharedPreferences("user_settings", Context.MODE_PRIVATE);
		assertEquals("ann", settings.getString("userName", null));
		assertEquals("1", settings.getString("userPremium", null));
		assertEquals(1, settings.getInt("userLoggedIn", 0));
	}

	/**
	 * For a name with no asset, the helper creates no file at dbPath, and openDataBase returns
	 * null instead of throwing.
	 */
	@Test
	public void missingAssetCreatesNoFile() {
		TourDatabaseHelper helper = new TourDatabaseHelper(Utils.getAppContext(), "missing.sqlite");

		assertFalse(new File(helper.dbPath).exists());
		assertNull(helper.openDataBase());
	}
}
