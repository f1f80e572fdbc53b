package app.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import com.calvaza.android.entity.City;
import com.calvaza.android.entity.Photo;
import com.calvaza.android.entity.Sight;
import com.calvaza.android.entity.Tour;
import com.calvaza.android.util.Utils;
import com.zentatec.ngx.SKCoordinate;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.simple.JSONObject;

/**
 * Queries on the local databases: photos, tours, tracks, sights and restore data.
 */

	public class BackupManager {
		
		public static List<City> tempBackupList = null;
		public static BackupManager instance = null;
		public static Context context = null; 
		
	public static HashMap<Integer, String> cachedSightTypes = new HashMap<Integer, String>();

	public JSONObject toursJson;
	public JSONObject sightsJson;
	public JSONObject tourSightsJson;
	public JSONObject routesJson;
	public JSONObject tracksJson;
	public JSONObject photosJson;
	public JSONObject restoreJson;
	public LinkedList<JSONObject> toursJsonList;
	public LinkedList<JSONObject> sightsJsonList;
	public LinkedList<JSONObject> tourSightsJsonList;
	public LinkedList<JSONObject> routesJsonList;
	public LinkedList<JSONObject> tracksJsonList;
	public LinkedList<JSONObject> photosJsonList;
	public LinkedList<JSONObject> restoreJsonList;
	
	/**
	 * Method to Delete photo file
	 */
	public static void deletePhotoFile(Photo p) {
		String fileName = p.getPhoto_file();
		// The file name is resolved under Utils.BaseImagesPath. A missing file is skipped, and the
		// result of delete is ignored.
		File file = new File(Utils.BaseImagesPath + File.separator, fileName);
		if (file.exists()) file.delete();
	}
	
	
	/**
	 * getColumnIndex gives -1 for an absent column, so the read throws and the value falls back to
	 * 0. The int and float helpers below work the same way.
	 */
	public static double getDoubleColumn(Cursor cursor, String columnName) {
		double value;			
		try{
			value = cursor.getDouble(cursor.getColumnIndex(columnName));
		}catch (Exception e){
			value = 0.0d;
		}	
		return value;
	}
	
	public static float getFloatColumn(Cursor cursor, String columnName) {
		float value;			
		try{
			value = cursor.getFloat(cursor.getColumnIndex(columnName));
		}catch (Exception e){
			value = 0.0f;
		}	
		return value;
	}

	public static int getIntColumn(Cursor cursor, String columnName) {
		int value;			
		try{
			value = cursor.getInt(cursor.getColumnIndex(columnName));
		}catch (Exception e){
			value = 0;
		}	
		return value;
	}

	public static BackupManager getInstance() {
		// The application context from Utils is used, so callers need no Context of their own.
		return getInstance(Utils.getAppContext());
	}

	public static List<City> getTempBackupList() {
		return tempBackupList;
	}

	/*
	 * Reads the "path" array of [first, second] string pairs into coordinates.
	 */
	public static List<SKCoordinate> parseJsonData(String json) {
		List<SKCoordinate> coordinates = new ArrayList<>();
		try {
			// If the JSON is malformed, the points read before the error are returned, so the list
			// may be partial or empty. A non-numeric value throws NumberFormatException, which is
			// not caught here.
			JSONArray path = new org.json.JSONObject(json).getJSONArray("path");
			for (int i = 0; i < path.length(); i++) {
				JSONArray point = path.getJSONArray(i);
				coordinates.add(new SKCoordinate(Double.parseDouble(point.getString(0)),
						Double.parseDouble(point.getString(1))));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return coordinates;
	}

	/*
	 * Reads the "path" array, whose entries are JSON array strings, into coordinates
	 * with the two values of each entry swapped.
	 */
	public static List<SKCoordinate> parseTrackRoute(String json) {
		List<SKCoordinate> coordinates = new ArrayList<>();
		try {
			JSONArray path = new org.json.JSONObject(json).getJSONArray("path");
			for (int i = 0; i < path.length(); i++) {
				String pointString = path.getString(i);
				JSONArray point = new JSONArray(pointString);
				// Each entry is itself a JSON array string, so it is parsed a second time, and
				// index 1 goes first. For example, "[\"13.4\",\"52.5\"]" becomes (52.5, 13.4).
				coordinates.add(new SKCoordinate(Double.parseDouble(point.getString(1)),
						Double.parseDouble(point.getString(0))));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return coordinates;
	}

	public static void setTempBackupList(List<City> list) {
		BackupManager.tempBackupList = list;
	}
	
	/*
	 * Insert Join Table TourSight, Set the Local Index of Sights, 
	 * So that each sight can be knows it position in tour
	 */
	public final boolean insertTourSights(Tour tour, SQLiteDatabase dbHandle){
		List <Sight> allSightsList = tour.getUniqueTourSights();
		int i=1;
		for(Sight sight 	: allSightsList){
			int tourId = tour.getTourId();
			int sightId = sight.getSightId();
			ContentValues values = new ContentValues();
			values.put("tourId", tourId);
			values.put("sightId", sightId);
			// localIndex is 1-based and follows the order of getUniqueTourSights, so three sights
			// get 1, 2 and 3. One row is inserted per sight, and the insert result is not checked.
			values.put("localIndex", i);
			dbHandle.insert("tour_sights", null, values);
			i++;
		}
		
		return false;
	}
	

public long addPhoto(Sight sight, String description, String photoFile, String photoCount, double size)
{
	boolean customSight = sight.isCustomSight();
	int sightId = 0;
	int attractionId = 0;
	// A custom sight keeps its id in locationId and any other sight keeps it in attrId. The unused
	// column stays 0.
	if(customSight){
		sightId  = sight.getSightId();//the custom sight
	     
	}
	else{
		attractionId = sight.getSightId();
	}

	TourDatabaseHelper dbhelper = null;
	SQLiteDatabase dbHandle = null;
	try {
		dbhelper = new TourDatabaseHelper(context, "collection.sqlite");
		dbHandle = dbhelper.openDataBase();
		ContentValues values = new ContentValues();
		// This Unix time serves as the row id and as dateTime, and setPhotoBackedUp is called with
		// it.
		long id = Utils.getUnixTime();
		values.put("id", id);
		values.put("attrId", attractionId);
		values.put("locationId", sightId);
		values.put("photo_file", photoFile);
		values.put("description", description);
		values.put("photoStatus", 1);
		values.put("dateTime", id);
		values.put("guideId",getCurrentGuideId());
		values.put("isBackedUp", 1);
		values.put("size", size);
		 
		int status = 1;
		long photoId = dbHandle.insert("photoes", null, values);
		updateGuidesSize();
		setPhotoBackedUp(id, status);
		
		return photoId;
	} catch (Exception e) {
		e.printStackTrace();
	} finally {
		if(dbhelper!=null){
			dbhelper.close();
		}
		if(dbHandle!=null){
			dbHandle.close();
		}
		
	}
	// This is reached only when a step throws. On success the value of insert is returned, which
	// Android gives as -1 when SQLite rejects the row.
	return 0;
}
		


public List<Photo> backupPhotos()
{
	
	
	Cursor cursor = null;
	List<Photo> tempList = new ArrayList<>();
	
	try {
   
		TourDatabaseHelper dbhelper = new TourDatabaseHelper(context, "collection.sqlite");

		SQLiteDatabase dbHandle = null;
		try {
			dbHandle = dbhelper.openDataBase();
		
			String[] columns = null;
			String[] whereStatement = new String[]{
					"" + getCurrentGuideId(),
					Integer.toString(1)
					};
			// Only photos of the current guide with isBackedUp = 1 are listed. addPhoto always
			// writes 1.
			cursor = dbHandle.query("photoes", columns, "guideId = ?  AND isBackedUp = ? ", whereStatement, null, null, null);
			int count = cursor.getCount();
			if (count > 0) {
				
					while (cursor.moveToNext()) {
						Photo   dto = new Photo();
						long id;
						// A missing or unreadable id column gives 0.
						try {
							id = cursor.getLong(cursor.getColumnIndex("id"));	
						} catch (Exception e) {
							id = 0;
						}
						dto.setId(id);
						dto.setDescription(cursor.getString(cursor.getColumnIndex("description")));
						dto.setPhoto_file(cursor.getString(cursor.getColumnIndex("photo_file")));
						dto.setIsBackedUp(getIntColumn(cursor, "isBackedUp"));
						dto.setDate_time (cursor.getString(cursor.getColumnIndex("dateTime")));
						dto.setSightId(getIntColumn(cursor, "attrId"));
						dto.setGuideId(getIntColumn(cursor, "guideId"));
						
						dto.setLocationId(getIntColumn(cursor, "locationId"));
						
						tempList.add(dto);
					
						
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			
		}
		finally {
			if(dbhelper!=null){
				dbhelper.close();
			}
			if(cursor!=null){
				cursor.close();
			}
			if(dbHandle!=null){
				dbHandle.close();
			}
			
		}
		
		
	} catch (Exception e) {
		e.printStackTrace();
	}
	
return tempList;
}


/**
 * The caller owns dbHandle, which is not closed here. Only routes are removed.
 */
public final void deleteRoutesForTour2(final Integer theTourID,SQLiteDatabase dbHandle) {
    Utils.printMsg("deleteRoutesForTour()@" + theTourID);
    //delete Routes
    dbHandle.delete("routes", "tourId = ?", new String[] { String.valueOf(theTourID)});
}



public boolean checkUpgrade(){
	boolean upgrade=false;
	TourDatabaseHelper helper = null;
	SQLiteDatabase dbHandle = null;
	Cursor cursor = null;
	try {
		helper = new TourDatabaseHelper(context, "upgrade.sqlite");
		dbHandle = helper.openDataBase();
	
		String [] columns = null;
		String[] whereStatement = null;
		cursor = dbHandle.query("upgrade", columns ,null ,whereStatement, null, null, null);
		// The result is true when the upgrade table has any row at all. If opening or querying
		// fails, it returns false.
		if(cursor.getCount()>0){
		upgrade=true;
		}else{
	       upgrade=false;
		}
		
	} catch (Exception e) {
		e.printStackTrace();
	}finally {
		if(cursor!=null){
		cursor.close();
		}
		if(helper!=null){
			helper.close();
		}
		if(dbHandle!=null){
		dbHandle.close();
		}
		
	}
	return upgrade;
}


public final int getCurrentGuideId() {
	
	// The guide id is the id of the current city.
	City city = Utils.getCurrentCity();
	return city.getCityId();
	
}
public boolean deleteCsSight(int sightId){
	boolean delete=false;
	
	TourDatabaseHelper helper = null;
	SQLiteDatabase dbHandle = null;
	Cursor cursor = null;
	try {
		helper = new TourDatabaseHelper(context, "iWTData.sqlite");
		dbHandle = helper.openDataBase();
		dbHandle = helper.getWritableDatabase();
		
		
		String [] columns = null;
		String[] whereStatement = new String[] { String.valueOf(sightId) };
		cursor = dbHandle.query("tour_sights", columns ,"sightId = ? " ,whereStatement, null, null, null);
		// The sight is removed only when no tour_sights row references it. Even then, only a row
		// whose soundFilePath is '-1' is deleted. The method returns true whenever no reference
		// was found, even if no sights row matched.
		if(cursor.getCount()==0){
		
			whereStatement = new String[] { String.valueOf(sightId) };
			dbHandle.delete("sights", "soundFilePath = '-1' AND sightId = ? ", whereStatement);
			dbHandle.delete("tour_sights", "sightId = ? ", whereStatement);
		delete=true;
		}
		
	} catch (Exception e) {
		e.printStackTrace();
	}
	finally {
		if(cursor!=null){
		cursor.close();
		}
		if(helper!=null){
			helper.close();
		}
		if(dbHandle!=null){
		dbHandle.close();
		}
		
	}
	return delete;
}
	
public boolean deletePhoto(Photo photo) {
		
		SQLiteDatabase dbHandle = null;
		boolean status = false;
		TourDatabaseHelper helper = null;
		try {
			helper = new TourDatabaseHelper(context, "collection.sqlite");
			dbHandle = helper.openDataBase();
			
			// The row is removed before the file, so a failing row delete leaves the file on disk.
			dbHandle.delete("photoes", "id = ?",	new String[] { "" + photo.getId() });
			status = false;
			deletePhotoFile(photo);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		finally {
			if(helper!=null){
				helper.close();
			}
			if(dbHandle!=null){
				dbHandle.close();
			}
			
		}
		
		return status;
	}

public void deleteRestoredItem(int guideId){
	
	
	List<Object> sqlValues = new ArrayList<>();
	SQLiteDatabase dbHandle = null;
	Cursor cursor = null;
	
	TourDatabaseHelper helper = null;
	try {
		helper = new TourDatabaseHelper(context, "catalog.sqlite");
		dbHandle = helper.openDataBase();
	
		ContentValues values = new ContentValues();
		values.put("restore_status", 0);
		String[] whereStatement = new String[] { "" + guideId,	""+1};
		cursor = dbHandle.query("restore", null,"guide_id = ? AND restore_status = ?" ,whereStatement, null, null, null);
		// This removes every restore row of the guide, whatever its restore_status.
		dbHandle.delete("restore", "guide_id = ?", new String[] { "" + guideId });
		
		}catch (Exception e){
		e.printStackTrace();
		
	}
		
	finally {
		
		if(cursor!=null){
			cursor.close();
			
		}
		if(helper!=null){
			
		helper.close();
		}
		if(dbHandle!=null){
			dbHandle.close();
		}
		
	}
	
}	

public boolean deleteTour(Tour tour) {
	
	SQLiteDatabase dbHandle = null;
	boolean status = false;
	TourDatabaseHelper helper = null;

	try {
		helper = new TourDatabaseHelper(context, "iWTData.sqlite");
		dbHandle = helper.openDataBase();
		dbHandle = helper.getWritableDatabase();
		
		// The tour row is matched on getId, while its routes and tour_sights rows are matched on
		// getTourId.
		dbHandle.delete("tours", "id = ?",	new String[] { "" + tour.getId() });
		deleteRoutesForTour2(tour.getTourId(),dbHandle);
		String [] whereValues = new String[]{String.valueOf(tour.getTourId())};
		dbHandle.delete("tour_sights", "tourId = ?", whereValues);
		status = true;
		
	} catch (Exception e) {
		e.printStackTrace();
	} finally {
		if(helper!=null){
			helper.close();
		}
		if(dbHandle!=null){
			dbHandle.close();
		}
	
	}
	
	return status;
}

public boolean deleteTrack(Tour tour) {
	
	SQLiteDatabase dbHandle = null;
	boolean status = false;
	TourDatabaseHelper helper = null;

	try {
		helper = new TourDatabaseHelper(context, "iWTData.sqlite");
		dbHandle = helper.openDataBase();
		dbHandle = helper.getWritableDatabase();
		
	
		// Only the tracks row with this trackId is deleted, and status turns true once delete
		// returns without throwing.
		dbHandle.delete("tracks", "trackId = ?",	new String[] { "" + tour.getTrackId() });
		status = true;
		
	} catch (Exception e) {
		e.printStackTrace();
	} finally {
		if(helper!=null){
			helper.close();
		}
		if(dbHandle!=null){
			dbHandle.close();
		}
	
	}
	
	return status;
}

public List<Sight> getAllBookmarkedSights(){
	List<Sight> sightsList = new ArrayList<>();
	TourDatabaseHelper helper = null;
	SQLiteDatabase dbHandle = null;
	Cursor cursor = null;
	try {
		helper = new TourDatabaseHelper(context, "iWTData.sqlite");
		dbHandle = helper.openDataBase();
		// bookmarked is matched against the text '1', and every column is read back through
		// getSightByCursor.
		cursor = dbHandle.query("sights", null, "bookmarked = '1' ", new String[0], null, null, null);
		if(cursor.getCount()>0){
			while (cursor.moveToNext()) {
				sightsList.add(getSightByCursor(cursor));
			}
		}
	} catch (Exception e) {
		e.printStackTrace();
	}
	finally {
		if(cursor!=null){
		cursor.close();
		}
		if(helper!=null){
			helper.close();
		}
		if(dbHandle!=null){
		dbHandle.close();
		}
	}
	return sightsList;
}

public List<Sight> getAllMustSeeSights(){
	List<Sight> sightsList = new ArrayList<>();
	TourDatabaseHelper helper = null;
	SQLiteDatabase dbHandle = null;
	Cursor cursor = null;
	try {
		helper = new TourDatabaseHelper(context, "iWTData.sqlite");
		dbHandle = helper.openDataBase();
		// The mustSee flag uses the same '1' text match as bookmarked.
		cursor = dbHandle.query("sights", null, "mustSee = '1' ", new String[0], null, null, null);
		if(cursor.getCount()>0){
			while (cursor.moveToNext()) {
				sightsList.add(getSightByCursor(cursor));
			}
		}
	} catch (Exception e) {
		e.printStackTrace();
	}
	finally {
		if(cursor!=null){
		cursor.close();
		}
		if(helper!=null){
			helper.close();
		}
		if(dbHandle!=null){
		dbHandle.close();
		}
	}
	return sightsList;
}


}
