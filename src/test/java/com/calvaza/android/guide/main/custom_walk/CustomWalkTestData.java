/*
 * Writes fixture rows straight into the app's bundled SQLite files through TourDatabaseHelper,
 * opening and closing a database on each call. It also clears the static walk state held by
 * CWActivity, BackupManager and WalkInfoViewBaseActivity. That state outlives a single test, so
 * reset has to run before a test's own data is read. Results are compared by sight names, in list
 * order.
 */
package com.calvaza.android.guide.main.custom_walk;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.calvaza.android.entity.Sight;
import com.calvaza.android.guide.main.helpers.WalkInfoViewBaseActivity;

import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import app.database.BackupManager;
import app.database.TourDatabaseHelper;

/** Rows the custom walk tests put into the bundled databases (which ship without sights or places), and the reset of the walk's statics. */
final class CustomWalkTestData {

	/** Forgets the walk state that statics keep between tests. */
	static void reset() {
		CWActivity.sightList = null;
		CWActivity.customTour = null;
		CWActivity.reloadRequired = false;
		CWActivity.refreshRequired = false;
		BackupManager.cachedSightTypes.clear();
		WalkInfoViewBaseActivity.dataChanged = false;
	}

	/** Guide sights: Abbey (Park, 2 km north), Bridge (Church, 3 km), Castle (Museum, 1 km). */
	static void addThreeSights() {
		SQLiteDatabase db = open("iWTData.sqlite");
		addType(db, 1, "Church");
		addType(db, 2, "Museum");
		addType(db, 3, "Park");
		// Latitude steps of 0.009 degrees are about 1 km (0.009 × 111.2 km), so 50.018 lies 2 km
		// north of latitude 50.0. By distance the three sort Castle, Abbey, Bridge, but by name
		// Abbey, Bridge, Castle.
		addSight(db, 101, "Abbey", 3, 50.018, 10.0);
		addSight(db, 102, "Bridge", 1, 50.027, 10.0);
		addSight(db, 103, "Castle", 2, 50.009, 10.0);
		db.close();
	}

	/** count guide sights "Sight 01".. of type Church, 100 m apart. */
	static void addSights(int count) {
		SQLiteDatabase db = open("iWTData.sqlite");
		addType(db, 1, "Church");
		for (int i = 1; i <= count; i++) {
			// Ids from 201 stay clear of addThreeSights' 101–103. %02d makes "Sight 02" sort
			// before "Sight 10" as text. 0.0009 degrees is about 100 m, so sight i lies i × 100 m
			// north of latitude 50.0.
			addSight(db, 200 + i, String.format("Sight %02d", i), 1, 50.0 + i * 0.0009, 10.0);
		}
		db.close();
	}

	/** A nearby place of iWTLocation.sqlite. */
	static void addPlace(int id, String name, String type, double lat, double lon) {
		SQLiteDatabase db = open("iWTLocation.sqlite");
		ContentValues values = new ContentValues();
		values.put("id", id);
		values.put("name", name);
		values.put("type", type);
		values.put("lat", String.valueOf(lat));
		values.put("long", String.valueOf(lon));
		db.insert("locations", null, values);
		db.close();
	}

	/** The names of sights, in order. */
	static List<String> names(List<Sight> sights) {
		List<String> names = new ArrayList<>();
		for (Sight sight : sights) {
			names.add(sight.getName());
		}
		return names;
	}

	private static SQLiteDatabase open(String name) {
		// Each call builds a new helper and opens the named database, so every caller must close
		// the SQLiteDatabase it gets.
		return new TourDatabaseHelper(RuntimeEnvironment.getApplication(), name).openDataBase();
	}

	private static void addType(SQLiteDatabase db, int typeId, String typeName) {
		ContentValues values = new ContentValues();
		values.put("typeId", typeId);
		values.put("typeName", typeName);
		db.insert("sights_type", null, values);
	}

	private static void addSight(SQLiteDatabase db, int sightId, String name, int type, double lat, double lon) {
		ContentValues values = new ContentValues();
		values.put("sightId", sightId);
		values.put("sightName", name);
		values.put("sightType", type);
		values.put("locationLat", lat);
		values.put("locationLon", lon);
		values.put("soundFilePath", "");
		db.insert("sights", null, values);
	}
}
