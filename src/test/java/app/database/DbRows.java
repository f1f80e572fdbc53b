/*
 * Test helper that opens the app's database files through TourDatabaseHelper, so a file missing on
 * disk is first copied from the assets, and then runs raw SQL on them. Each call opens its own
 * connection and closes it before returning. value, count and exec serve the assertions, while
 * addGuideSight and addGuideTour insert guide rows through insertOrThrow.
 */
package app.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.calvaza.android.util.Utils;

/** Reads and writes rows of the app's database files directly, to check what BackupManager wrote. */
final class DbRows {

	/** Opens the file by path, as BackupManager does, after its helper has copied it from the assets if needed. */
	static SQLiteDatabase open(String file) {
		return new TourDatabaseHelper(Utils.getAppContext(), file).openDataBase();
	}

	/** The first column of the first row, as text; null when there is no row. */
	static String value(String file, String sql, Object... args) {
		// Every argument is bound as text. A comparison such as sightId = ? still matches an
		// integer column, because SQLite applies the column's affinity to the bound value.
		String[] strings = new String[args.length];
		for (int i = 0; i < args.length; i++) {
			strings[i] = String.valueOf(args[i]);
		}
		SQLiteDatabase db = open(file);
		try (Cursor cursor = db.rawQuery(sql, strings)) {
			// The finally block closes the database after the cursor has been closed.
			return cursor.moveToFirst() ? cursor.getString(0) : null;
		} finally {
			db.close();
		}
	}

	static int count(String file, String sql, Object... args) {
		// Wrapping the query as a subquery lets any SELECT be counted. count(*) always yields one
		// row, so parseInt never gets null.
		return Integer.parseInt(value(file, "SELECT count(*) FROM (" + sql + ")", args));
	}

	static void exec(String file, String sql) {
		SQLiteDatabase db = open(file);
		db.execSQL(sql);
		db.close();
	}

	/** A sight of the guide itself (the bundled data ships none, so tests add them as the guide would). */
	static void addGuideSight(int sightId, String name, float lat, float lon) {
		ContentValues values = new ContentValues();
		values.put("sightId", sightId);
		values.put("sightName", name);
		values.put("sightDescription", name + " text");
		values.put("locationLat", lat);
		values.put("locationLon", lon);
		values.put("soundFilePath", name + ".mp3");
		values.put("mustSee", 1);
		values.put("sightType", 1);
		insert("iWTData.sqlite", "sights", values);
	}

	/** A tour of the guide itself (customTour 0). */
	static void addGuideTour(int tourId, String name) {
		ContentValues values = new ContentValues();
		values.put("tourId", tourId);
		values.put("tourName", name);
		values.put("tourDescription", name + " text");
		values.put("durationInMinutes", 60);
		values.put("distanceInMeters", 2500);
		values.put("image", "tour.jpg");
		values.put("centerLat", 50.0);
		values.put("centerLon", 10.0);
		values.put("customTour", 0);
		insert("iWTData.sqlite", "tours", values);
	}

	static void insert(String file, String table, ContentValues values) {
		SQLiteDatabase db = open(file);
		// insertOrThrow throws on a failed insert, so a bad fixture fails the test at once instead
		// of returning -1.
		db.insertOrThrow(table, null, values);
		db.close();
	}
}
