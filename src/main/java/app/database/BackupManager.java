/*
 * Reads and writes the app's local SQLite files (collection, iWTData, catalog, upgrade, app_list
 * and iWTLocation) for photos, sights, tours, tracks, map locations and guide catalog rows. It
 * also builds and applies the JSON that carries user content to and from a backup. One shared
 * instance with a static Context comes from getInstance, and most methods open their own
 * TourDatabaseHelper and close helper, cursor and handle in finally; the row-mapping helpers
 * instead work on a handle their caller keeps open. Saving or marking user content sets isBackedUp
 * to 1 on the row and on the current guide's catalog row; prepareBackupData gathers the flagged
 * rows into one JSON string, resetBackupItems clears the flags, and insertBackup writes downloaded
 * items back through the update methods. Most failures are caught and printed, so callers see
 * empty lists, null, false or 0 rather than exceptions.
 */
package app.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.location.Location;
import android.net.Uri;
import app.media.PhotoFileHelper;
import com.calvaza.android.account.entity.AttractionInfo;
import com.calvaza.android.account.entity.BackUpItems;
import com.calvaza.android.account.entity.PostBookmark;
import com.calvaza.android.account.entity.PostCustomSightLocation;
import com.calvaza.android.account.entity.PostCustomSightTour;
import com.calvaza.android.account.entity.PostPersonalPhotos;
import com.calvaza.android.account.entity.PostStampVisit;
import com.calvaza.android.account.entity.PostTakenVisit;
import com.calvaza.android.account.entity.PostUserTrack;
import com.calvaza.android.account.entity.Restore;
import com.calvaza.android.account.entity.RetrieveBackupEntity;
import com.calvaza.android.account.entity.Share;
import com.calvaza.android.account.entity.TrackImages;
import com.calvaza.android.entity.City;
import com.calvaza.android.entity.CityCatalog;
import com.calvaza.android.entity.CustomAnnotation;
import com.calvaza.android.entity.DiscoveryAnnotation;
import com.calvaza.android.entity.Photo;
import com.calvaza.android.entity.Route;
import com.calvaza.android.entity.Sight;
import com.calvaza.android.entity.Tour;
import com.calvaza.android.entity.TrackSight;
import com.calvaza.android.entity.Upgrade;
import com.calvaza.android.util.MapUtils;
import com.calvaza.android.util.Utils;
import com.google.gson.Gson;
import com.zentatec.ngx.SKCoordinate;
import com.zentatec.ngx.positioner.SKPosition;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.simple.JSONObject;

/**
 * Queries on the local databases: photos, tours, tracks, sights and restore data.
 */

	public class BackupManager {
		
		/**
		 * Last city list handed to setTempBackupList; updateRetrievedItemStatus walks it, so that
		 * setter has to run first or the walk meets null.
		 */
		public static List<City> tempBackupList = null;
		/**
		 * Shared object returned by getInstance, created on its first call and reused afterwards.
		 */
		public static BackupManager instance = null;
		/**
		 * Every helper in this class is built from this context. Each getInstance(Context) call
		 * replaces it, so the context passed most recently is the one all later queries use.
		 */
		public static Context context = null; 
		
	/**
	 * Maps sights_type typeId to typeName for getCachedSightType. It is static and is filled only
	 * while empty, so nothing reloads it after a successful fill; if the table has no rows it
	 * stays empty and every lookup queries the database again.
	 */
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
		// The stored file name is resolved under Utils.BaseImagesPath; when no such file exists
		// nothing happens, and the result of delete is not checked.
		String fileName = p.getPhoto_file();
		File file = new File(Utils.BaseImagesPath + File.separator, fileName);
		if (file.exists()) file.delete();
	}
	
	
	/**
	 * Wraps the lookup so that a column absent from the cursor, or any other read error, comes
	 * back as 0.0; a caller therefore cannot tell a missing column from a stored zero.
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
	
	/**
	 * Same fallback as getDoubleColumn, returning 0.0f on any read error.
	 */
	public static float getFloatColumn(Cursor cursor, String columnName) {
		float value;			
		try{
			value = cursor.getFloat(cursor.getColumnIndex(columnName));
		}catch (Exception e){
			value = 0.0f;
		}	
		return value;
	}

	/**
	 * Same fallback, returning 0. The row mappers in this class lean on it, so a renamed int
	 * column turns into zeros instead of an exception.
	 */
	public static int getIntColumn(Cursor cursor, String columnName) {
		int value;			
		try{
			value = cursor.getInt(cursor.getColumnIndex(columnName));
		}catch (Exception e){
			value = 0;
		}	
		return value;
	}

	/**
	 * Uses the application context from Utils, which also replaces the static context seen by
	 * every other method.
	 */
	public static BackupManager getInstance() {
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
			// Example: {"path":[["1.5","2.5"],["3","4"]]} gives SKCoordinate(1.5, 2.5) and then
			// SKCoordinate(3, 4), with the first string passed first. A JSONException is printed
			// and the points read before it are returned; a non-numeric value throws
			// NumberFormatException, which this catch does not cover.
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
				// Each entry is read as text and parsed as its own array. Example:
				// {"path":["[\"10\",\"20\"]"]} yields SKCoordinate(20, 10). getTrackByCursor and
				// updateTrackBackup both read routes through this method.
				String pointString = path.getString(i);
				JSONArray point = new JSONArray(pointString);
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
		// getUniqueTourSights decides both which sights become rows and their order. saveTour
		// deletes a tour's old tour_sights rows before calling this on an update, so this method
		// only appends and does not look for existing rows.
		List <Sight> allSightsList = tour.getUniqueTourSights();
		boolean inserted = true;
		int i=1;
		for(Sight sight 	: allSightsList){
			int tourId = tour.getTourId();
			int sightId = sight.getSightId();
			ContentValues values = new ContentValues();
			values.put("tourId", tourId);
			values.put("sightId", sightId);
			// localIndex is 1-based and follows the order of getUniqueTourSights, so three sights
			// get 1, 2 and 3. One row is inserted per sight, and a refused row makes the result false.
			values.put("localIndex", i);
			if (dbHandle.insert("tour_sights", null, values) == -1) {
				inserted = false;
			}
			i++;
		}
		
		return inserted;
	}
	

/**
 * Stores a new photo row in collection.sqlite for the current guide and queues it for backup.
 * Returns what insert returns, -1 when the row is refused, or 0 when an exception was caught, so
 * both 0 and -1 mean no row was confirmed.
 */
public long addPhoto(Sight sight, String description, String photoFile, String photoCount, double size)
{
	// A sight's id goes to exactly one of two columns: custom sights fill locationId and leave
	// attrId 0, others fill attrId and leave locationId 0. Example: custom sight 42 gives attrId 0
	// and locationId 42. loadPhotos and prepareBackupData read the pair back the same way.
	boolean customSight = sight.isCustomSight();
	int sightId = 0;
	int attractionId = 0;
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
		// One timestamp from Utils.getUnixTime serves as both the row id and dateTime, so
		// setPhotoBackedUp below targets this value rather than the value insert returns.
		long id = Utils.getUnixTime();
		values.put("id", id);
		values.put("attrId", attractionId);
		values.put("locationId", sightId);
		values.put("photo_file", photoFile);
		values.put("description", description);
		// photoStatus is 1 for photos added here; rows restored by updatePhotosBackup hold the
		// backup's attr_cs_flag in this column instead.
		values.put("photoStatus", 1);
		values.put("dateTime", id);
		values.put("guideId",getCurrentGuideId());
		// With isBackedUp 1 the photo is picked up by backupPhotos and counted by
		// getPhotosTotalSize.
		values.put("isBackedUp", 1);
		values.put("size", size);
		 
		int status = 1;
		long photoId = dbHandle.insert("photoes", null, values);
		// The catalog size is recomputed after the insert so that getPhotosTotalSize already
		// counts this photo; that total covers only flagged photos of the current guide.
		updateGuidesSize();
		// Writes status 1 to the same row again and, through markCityBackedUpStatus, flags the
		// current guide's catalog row, which loadGuides needs before it lists the guide for
		// backup.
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
	return 0;
}
		


/**
 * Returns the current guide's photos whose isBackedUp flag is 1. Any failure, including
 * getCurrentGuideId throwing when Utils.getCurrentCity() gives null, is printed by the inner catch
 * and leaves the list empty or partly filled.
 */
public List<Photo> backupPhotos()
{
	
	
	Cursor cursor = null;
	List<Photo> tempList = new ArrayList<>();
	
	try {
   
		// The outer try covers only building the helper; everything after it is handled by the
		// inner try, whose finally closes helper, cursor and handle.
		TourDatabaseHelper dbhelper = new TourDatabaseHelper(context, "collection.sqlite");

		SQLiteDatabase dbHandle = null;
		try {
			dbHandle = dbhelper.openDataBase();
		
			String[] columns = null;
			String[] whereStatement = new String[]{
					"" + getCurrentGuideId(),
					Integer.toString(1)
					};
			cursor = dbHandle.query("photoes", columns, "guideId = ?  AND isBackedUp = ? ", whereStatement, null, null, null);
			int count = cursor.getCount();
			if (count > 0) {
				
					while (cursor.moveToNext()) {
						Photo   dto = new Photo();
						long id;
						try {
							// The id is read as a long because addPhoto stores a Utils.getUnixTime
							// value there; a read failure leaves 0.
							id = cursor.getLong(cursor.getColumnIndex("id"));	
						} catch (Exception e) {
							id = 0;
						}
						dto.setId(id);
						dto.setDescription(cursor.getString(cursor.getColumnIndex("description")));
						dto.setPhoto_file(cursor.getString(cursor.getColumnIndex("photo_file")));
						dto.setIsBackedUp(getIntColumn(cursor, "isBackedUp"));
						dto.setDate_time (cursor.getString(cursor.getColumnIndex("dateTime")));
						// attrId becomes the photo's sightId while locationId is kept apart;
						// prepareBackupData treats a non-zero locationId as a custom-sight photo
						// and otherwise sends this sightId.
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
 * Works on the caller's open handle and leaves it open. It removes every routes row of the tour,
 * including the sightId 0 and direction 0 row that getRoute reads.
 */
public final void deleteRoutesForTour(final Integer theTourID,SQLiteDatabase dbHandle) {
    Utils.printMsg("deleteRoutesForTour()@" + theTourID);
    //delete Routes
    dbHandle.delete("routes", "tourId = ?", new String[] { String.valueOf(theTourID)});
}



/**
 * Reports whether the upgrade table in upgrade.sqlite holds any row; any error is printed and
 * reported as false. updateUpgradeTable uses the answer to choose between update and insert.
 */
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


/**
 * Returns the id of Utils.getCurrentCity(); a null city throws NullPointerException, which most
 * callers catch and print, leaving empty lists or defaults. Every per-guide filter in this class,
 * such as photoes.guideId and catalog.id, is matched against this value.
 */
public final int getCurrentGuideId() {
	
	City city = Utils.getCurrentCity();
	return city.getCityId();
	
}
/**
 * Deletes a custom sight only while no tour_sights row refers to it, and returns true whenever
 * that check finds none, even if no sights row has the id. A sight used by any tour is kept and
 * false is returned.
 */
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
		if(cursor.getCount()==0){
		
			whereStatement = new String[] { String.valueOf(sightId) };
			// The soundFilePath '-1' condition limits the delete to custom sights, the rows
			// saveSight creates; a built-in sight with the same sightId is not removed.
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
	
/**
 * Deletes the row with the photo's id and then the image file. status turns true once the delete
 * statement runs, even when no row had that id; if the statement throws, the file stays in place
 * and false is returned.
 */
public boolean deletePhoto(Photo photo) {
		
		SQLiteDatabase dbHandle = null;
		boolean status = false;
		TourDatabaseHelper helper = null;
		try {
			helper = new TourDatabaseHelper(context, "collection.sqlite");
			dbHandle = helper.openDataBase();
			
			dbHandle.delete("photoes", "id = ?",	new String[] { "" + photo.getId() });
			status = true;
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
		// Every restore row of the guide is removed, whatever its restore_status, so
		// getItemForRestore returns nothing for this guide afterwards.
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

/**
 * Removes a tour by its local id, then its routes and tour_sights rows by tourId. The three
 * statements run separately, so if a later one throws, the earlier deletes stay applied and false
 * is returned.
 */
public boolean deleteTour(Tour tour) {
	
	SQLiteDatabase dbHandle = null;
	boolean status = false;
	TourDatabaseHelper helper = null;

	try {
		helper = new TourDatabaseHelper(context, "iWTData.sqlite");
		dbHandle = helper.openDataBase();
		dbHandle = helper.getWritableDatabase();
		
		// The tours row is matched on the local id column, while routes and tour_sights are
		// matched on tourId, the id that also travels in the backup payload.
		dbHandle.delete("tours", "id = ?",	new String[] { "" + tour.getId() });
		deleteRoutesForTour(tour.getTourId(),dbHandle);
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

/**
 * Deletes the tracks row with the tour's trackId; track images on disk and the catalog size text
 * are left as they are. Returns true once the statement runs, whether or not a row matched.
 */
public boolean deleteTrack(Tour tour) {
	
	SQLiteDatabase dbHandle = null;
	boolean status = false;
	TourDatabaseHelper helper = null;

	try {
		helper = new TourDatabaseHelper(context, "iWTData.sqlite");
		dbHandle = helper.openDataBase();
		dbHandle = helper.getWritableDatabase();
		
	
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

/**
 * Returns sights with bookmarked '1', mapped through getSightByCursor; an error returns the rows
 * read before it.
 */
public List<Sight> getAllBookmarkedSights(){
	List<Sight> sightsList = new ArrayList<>();
	TourDatabaseHelper helper = null;
	SQLiteDatabase dbHandle = null;
	Cursor cursor = null;
	try {
		helper = new TourDatabaseHelper(context, "iWTData.sqlite");
		dbHandle = helper.openDataBase();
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

/**
 * Same pattern as getAllBookmarkedSights, filtered on mustSee '1'.
 */
public List<Sight> getAllMustSeeSights(){
	List<Sight> sightsList = new ArrayList<>();
	TourDatabaseHelper helper = null;
	SQLiteDatabase dbHandle = null;
	Cursor cursor = null;
	try {
		helper = new TourDatabaseHelper(context, "iWTData.sqlite");
		dbHandle = helper.openDataBase();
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

    /**
     * Section objects for prepareBackupData. initilizePostObjects replaces them on every run, and
     * each ends up holding one key with its list before being merged into the result.
     */
    public JSONObject customLocationsJson;
    public JSONObject takenToursJson;
    public JSONObject tourJson;
    public JSONObject bookmarksJson;

    /**
     * Maps each app_list row of app_list.sqlite to a CityCatalog, taking the id column as the
     * guide id; an error returns the rows mapped before it.
     */
    public List<CityCatalog> getCityCatalog() {
        List<CityCatalog> result = new ArrayList<>();

            TourDatabaseHelper tourDb = null;
            SQLiteDatabase db = null;
            Cursor query = null;

            try {
                tourDb = new TourDatabaseHelper(context, "app_list.sqlite");
                db = tourDb.openDataBase();

                query = db.query("app_list", null, null, null, null, null, null);

                if ( query.getCount() > 0 ) {
                    while (query.moveToNext()) {
                        CityCatalog catalog = new CityCatalog();
                        catalog.setAppName(query.getString(query.getColumnIndex("app_name")));
                        catalog.setAppLocation(query.getString(query.getColumnIndex("app_location")));
                        catalog.setGplayUrl(query.getString(query.getColumnIndex("gplay_url")));
                        catalog.setGuideId(getIntColumn(query, "id"));
                        result.add(catalog);
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                //close connection to database
                if ( tourDb != null ) {
                    tourDb.close();
                }
                if ( query != null ) {
                    query.close();
                }
                if ( db != null ) {
                    db.close();
                }
            }

            return result;
    }

     /**
      * Lists the guides with anything waiting for backup. It starts from loadGuides, the catalog
      * rows flagged both isBackedUp and downloaded, and drops each guide for which all seven
      * queries come back empty.
      */
     public BackUpItems getBackUpItems() {
           BackUpItems backupItems = new BackUpItems();
        List<City> cities = loadGuides();
        
        Iterator<City> it = cities.iterator();
        while(it.hasNext()){
          City city = it.next();
          // Only the tracks query depends on the city; the other six read the same rows on every
          // pass, so a guide stays listed whenever any of them is non-empty.
          // getTracksReadyForBackup also copies track images each time it runs here.
          List<Tour> customToursList = getCustomToursReadyForBackup(true);
          List<Sight> customSightsList = getCustomLocationsReadyForBackup(true);
          List<Sight> stampedSightsList = getStampedSightsReadyForBackup();
          List<Tour> walkedToursList = getTakenToursReadyForBackup();
          List<Sight> bookmarkList = getBookmarkReadyForBackup();
          List<Photo> photoList = backupPhotos();
          List<Tour> CustomTrack = getTracksReadyForBackup(city);
          if ( customToursList.size() == 0
               && customSightsList.size() == 0
               && stampedSightsList.size() == 0
               && walkedToursList.size() == 0
               && bookmarkList.size() == 0 
               && photoList.size() == 0 
               && CustomTrack.size() == 0) {
              // The iterator's own remove is needed; removing through the list inside this loop
              // would throw ConcurrentModificationException on the next step.
              it.remove();

          } 
        }
        backupItems.setCities(cities);

        return backupItems;
    }
     
      /**
       * Sights that are bookmarked and still flagged isBackedUp 1; updateSightAsBookMarked writes
       * both columns with the same value.
       */
      public List<Sight> getBookmarkReadyForBackup() {
        List<Sight> result = new ArrayList<>();
            TourDatabaseHelper tourDb = null;
            SQLiteDatabase db = null;
            Cursor query = null;

            try {
                tourDb = new TourDatabaseHelper(context, "iWTData.sqlite");
                db = tourDb.openDataBase();
                query = db.query("sights", null,
                        "isBackedUp = ? AND bookmarked = ? ", new String[]{Integer.toString(1), "1"}, null, null, null);
                if ( query.getCount() > 0 ) {
                    // If query is not empty
                    while (query.moveToNext()) {
                        Sight sight = getSightByCursor(query);
                        result.add(sight);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                //close connection to db
                if ( query != null ) {
                    query.close();
                }
                if ( tourDb !=  null ) {
                    tourDb.close();
                }
                if ( db != null ) {
                    db.close();
                }
            }

            return result;
    }

      // Loads the sight type names once and serves them from the static cache afterwards
      public String getCachedSightType(Integer typeId) {
        // The table is read only while the map is empty. Example: with a row (3, "Park"), the
        // first call fills the map and later calls for 3 return "Park" without a query; an unknown
        // id, or null, returns "".
        if ( cachedSightTypes.isEmpty() ) {
            Utils.printMsg("cachedSightType.isEmpty()");
            TourDatabaseHelper tourDb = null;
            SQLiteDatabase db = null;
            Cursor query = null;

            try {
                tourDb = new TourDatabaseHelper(context, "iWTData.sqlite");
                db = tourDb.openDataBase();
                query = db.rawQuery("SELECT * FROM sights_type", null);
                if ( query.getCount() > 0 ) {
                    // If query is not empty
                    while (query.moveToNext()) {
                        cachedSightTypes.put(getIntColumn(query, "typeId"),
                                query.getString(query.getColumnIndex("typeName")));
                        // The log line reads the same two columns a second time for each row.
                        Utils.printMsg("cachedSightType.put(" + getIntColumn(query, "typeId") + ") = "
                                + query.getString(query.getColumnIndex("typeName")));
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                //close connection to db
                if ( query != null ) {
                    query.close();
                }
                if ( tourDb !=  null ) {
                    tourDb.close();
                }
                if ( db != null ) {
                    db.close();
                }
            }
        }
        return cachedSightTypes.containsKey(typeId) ? cachedSightTypes.get(typeId) : "";
    }

       /**
        * Builds a discovery Tour from a ctw_tours row. image1 feeds both setImage1 and the image
        * URI, and json_data feeds parseJsonData for the path. A null image1 makes Uri.parse throw,
        * which ends the calling method's loop in its catch.
        */
       public Tour getDiscoveryTourByCursor(Cursor cursor, TourDatabaseHelper tourDb, SQLiteDatabase db) {
        Tour tour = new Tour();
        tour.setId(getIntColumn(cursor, "Id"));
        tour.setTourId(getIntColumn(cursor, "tourId"));
        tour.setTourName(cursor.getString(cursor.getColumnIndex("tourName")));
        tour.setTourDescription(cursor.getString(cursor.getColumnIndex("tourDescription")));
        tour.setDistanceInMeters(getDoubleColumn(cursor, "distanceInMeters"));
        tour.setImage1(cursor.getString(cursor.getColumnIndex("image1")));
        tour.setImage2(cursor.getString(cursor.getColumnIndex("image2")));
        tour.setWalked(getIntColumn(cursor, "taken") == 1);
        tour.setVoted(getIntColumn(cursor, "voted") == 1);
        tour.setDiscovery(true);
        tour.setImageUri(Uri.parse(cursor.getString(cursor.getColumnIndex("image1"))));
        String json = cursor.getString(cursor.getColumnIndex("json_data"));
        tour.setPath(parseJsonData(json));

        return tour;
    }

         /**
          * Custom sights are the rows whose soundFilePath is '-1', the value saveSight and
          * updateCustomLocationsBackup write. With true only those still flagged isBackedUp 1 are
          * returned; with false every custom sight, the same set as getCsSights.
          */
         public List<Sight> getCustomLocationsReadyForBackup(boolean onlyFlaggedForBackup) {
        List<Sight> result = new ArrayList<>();
            TourDatabaseHelper tourDb = null;
            SQLiteDatabase db = null;
            Cursor query = null;

            try {
                tourDb = new TourDatabaseHelper(context, "iWTData.sqlite");
                db = tourDb.openDataBase();
                if ( onlyFlaggedForBackup ) {
                    query = db.query("sights",
                            null,
                            "soundFilePath = '-1' AND isBackedUp = ? ",
                            new String[]{Integer.toString(1)},
                            null,
                            null,
                            null);
                } else {
                    query = db.query("sights",
                            null,
                            "soundFilePath = '-1' ",
                            new String[]{},
                            null,
                            null,
                            null);

                }
                // If query is not empty
                if ( query.getCount() > 0 ) {
                    while (query.moveToNext()) {
                        Sight sight = getSightByCursor(query);
                        result.add(sight);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                //close connection to db
                if ( query != null ) {
                    query.close();
                }
                if ( tourDb !=  null ) {
                    tourDb.close();
                }
                if ( db != null ) {
                    db.close();
                }
            }
            return result;
    }

           /**
            * Custom tours are rows with customTour 1, written by saveTour and updateTourBackup;
            * with true only those still flagged isBackedUp 1 come back. Rows are mapped while the
            * handle is open because getTourByCursor loads each tour's sights through it before
            * finally closes it.
            */
           public List<Tour> getCustomToursReadyForBackup(boolean onlyFlaggedForBackup) {
        List<Tour> result = new ArrayList<>();
            TourDatabaseHelper tourDb = null;
            SQLiteDatabase db = null;
            Cursor query = null;

            try {
                tourDb = new TourDatabaseHelper(context, "iWTData.sqlite");
                db = tourDb.openDataBase();
                if ( onlyFlaggedForBackup ) {
                    query = db.query("tours",
                            null,
                            "customTour = ? AND isBackedUp = ? ",
                            new String[]{"1", Integer.toString(1)},
                            null,
                            null,
                            null);
                } else {
                    query = db.query("tours",
                            null,
                            "customTour = ? ",
                            new String[]{"1"},
                            null,
                            null,
                            null);
                }

                // If query is not empty
                if ( query.getCount() > 0 ) {

                    while (query.moveToNext()) {
                        Tour tour = getTourByCursor(query, tourDb, db);
                        result.add(tour);
                      }
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                //close connection to db
                if ( query != null ) {
                    query.close();
                }
                if ( tourDb !=  null ) {
                    tourDb.close();
                }
                if ( db != null ) {
                    db.close();
                }
            }

            return result;
    }

            /**
             * Every custom sight (soundFilePath '-1'), flagged for backup or not.
             */
            public List<Sight> getCsSights() {
        List<Sight> result = new ArrayList<>();
            TourDatabaseHelper tourDb = null;
            SQLiteDatabase db = null;
            Cursor query = null;

            try {
                tourDb = new TourDatabaseHelper(context, "iWTData.sqlite");
                db = tourDb.openDataBase();

                query = db.query("sights", null,
                        "soundFilePath = '-1' ", new String[]{}, null, null, null);
                if ( query.getCount() > 0 ) {
                    // If query is not empty
                    while (query.moveToNext()) {
                        Sight sight = getSightByCursor(query);
                        result.add(sight);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                //close connection to db
                if ( query != null ) {
                    query.close();
                }
                if ( tourDb !=  null ) {
                    tourDb.close();
                }
                if ( db != null ) {
                    db.close();
                }
            }

            return result;
    }
        
          /**
           * Maps a city row. cityId takes the row's Id and locationId the city_id column; loadCity
           * afterwards replaces cityId with the guide form of the id. A missing float or int
           * column becomes 0 through the column helpers.
           */
          public City getCityByCursor(Cursor cursor) {
        City city = new City();
        city.setCityId(getIntColumn(cursor, "Id"));
        city.setCityName(cursor.getString(cursor.getColumnIndex("name")));
        city.setLat1(getFloatColumn(cursor, "lat1"));
        city.setLon1(getFloatColumn(cursor, "lon1"));
        city.setLat2(getFloatColumn(cursor, "lat2"));
        city.setLon2(getFloatColumn(cursor, "lon2"));
        city.setImage(cursor.getString(cursor.getColumnIndex("Image")));
        city.setCenterLon(cursor.getString(cursor.getColumnIndex("centerLon")));
        city.setCenterLat(cursor.getString(cursor.getColumnIndex("centerLat")));
        city.setCenterZoom(getIntColumn(cursor, "centerZoom"));
        city.setAppTitle(cursor.getString(cursor.getColumnIndex("appTitle")));
        city.setLocationId(getIntColumn(cursor, "city_id"));
        return city;
    }

        /**
         * Every row of the sights table, built-in and custom.
         */
        public List<Sight> getAllSights() {
           List<Sight> result = new ArrayList<>();
            TourDatabaseHelper tourDb = null;
            SQLiteDatabase db = null;
            Cursor query = null;

            try {
                tourDb = new TourDatabaseHelper(context, "iWTData.sqlite");
                db = tourDb.openDataBase();

                query = db.query("sights", null,
                         null, new String[]{}, null, null, null);
                if ( query.getCount() > 0 ) {
                    // If query is not empty
                    while (query.moveToNext()) {
                        Sight sight = getSightByCursor(query);
                        result.add(sight);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                //close connection to db
                if ( query != null ) {
                    query.close();
                }
                if ( tourDb !=  null ) {
                    tourDb.close();
                }
                if ( db != null ) {
                    db.close();
                }
            }

            return result;
    }
         
          /**
           * Sights with stamped '1', whatever their backup flag.
           */
          public List<Sight> getAllStampedSights() {
           List<Sight> result = new ArrayList<>();
            TourDatabaseHelper tourDb = null;
            SQLiteDatabase db = null;
            Cursor query = null;

            try {
                tourDb = new TourDatabaseHelper(context, "iWTData.sqlite");
                db = tourDb.openDataBase();

                query = db.query("sights", null,
                         "stamped = \'1\' ", new String[]{}, null, null, null);
                if ( query.getCount() > 0 ) {
                    // If query is not empty
                    while (query.moveToNext()) {
                        Sight sight = getSightByCursor(query);
                        result.add(sight);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                //close connection to db
                if ( query != null ) {
                    query.close();
                }
                if ( tourDb !=  null ) {
                    tourDb.close();
                }
                if ( db != null ) {
                    db.close();
                }
            }

            return result;
    }

    /**
     * Gets discovery gallery by tour id from the tour data database.
     */
    public List<DiscoveryAnnotation> getDiscoveryWalkGallery(int tourId) {

        SQLiteDatabase iDatabase = null;

        List<DiscoveryAnnotation> discoveryAnnotatons = new ArrayList<>();

        TourDatabaseHelper databaseHelper = null;
        Cursor sightsCursor = null;

        try {
            databaseHelper = new TourDatabaseHelper(context, "iWTData.sqlite");
            iDatabase = databaseHelper.openDataBase();
            String[] args = new String[1];
            args[0] = "" + tourId;
            sightsCursor = iDatabase.query("ctw_gallery", null, "tourId = ? ", args, null, null, null);

            if (sightsCursor.getCount() > 0) {
                while (sightsCursor.moveToNext()) {
                    // The uniqueID is the row Id plus 9999, so row 5 gets 10004 while the plain id
                    // keeps 5. g_lat and g_lon also become the annotation's location.
                    DiscoveryAnnotation discoveryAnnotation = new DiscoveryAnnotation(getIntColumn(sightsCursor, "Id"));
                    discoveryAnnotation.setUniqueID(getIntColumn(sightsCursor, "Id") + 9999);
                    discoveryAnnotation.setId(getIntColumn(sightsCursor, "Id"));
                    discoveryAnnotation.setTourId(getIntColumn(sightsCursor, "tourId"));
                    discoveryAnnotation.setG_name(sightsCursor.getString(sightsCursor.getColumnIndex("g_name")));
                    discoveryAnnotation.setG_direction(getIntColumn(sightsCursor, "g_direction"));
                    discoveryAnnotation.setG_flag(sightsCursor.getString(sightsCursor.getColumnIndex("g_flag")));
                    discoveryAnnotation.setG_lat(getFloatColumn(sightsCursor, "g_lat"));
                    discoveryAnnotation.setG_lon(getFloatColumn(sightsCursor, "g_lon"));
                    discoveryAnnotation.setG_img_file(sightsCursor.getString(sightsCursor.getColumnIndex("g_img_file")));
                    discoveryAnnotation.setG_imag_author(sightsCursor.getString(sightsCursor.getColumnIndex("g_img_author")));
                    discoveryAnnotation.setLocation(new SKCoordinate(discoveryAnnotation.getG_lat(), discoveryAnnotation.getG_lon()));
                    // A null g_img_file makes Uri.parse throw, which the catch prints and which
                    // ends the list at that row.
                    discoveryAnnotation.setImageuri(Uri.parse(sightsCursor.getString(sightsCursor.getColumnIndex("g_img_file"))));
                    discoveryAnnotatons.add(discoveryAnnotation);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (sightsCursor != null)
                sightsCursor.close();
            if (databaseHelper != null)
                databaseHelper.close();

            if (iDatabase != null)
                iDatabase.close();
        }
        return discoveryAnnotatons;
    }

    /**
     * Gets a list of all the discovery walk-based tours.
     *
     * @return List of all the discovery walk-based tours
     */
    public List<Tour> getDiscoveryWalkTours() {
        // Maps every ctw_tours row through getDiscoveryTourByCursor; an error keeps the tours
        // mapped before it.
        List<Tour> discoveryTours = new ArrayList<Tour>();
        SQLiteDatabase iDatabase = null;
        TourDatabaseHelper databaseHelper = null;
        Cursor ctwCursor = null;

        try {

            databaseHelper = new TourDatabaseHelper(context, "iWTData.sqlite");
            iDatabase = databaseHelper.openDataBase();

            ctwCursor = iDatabase.query("ctw_tours", null, null, null, null, null, null);

            if (ctwCursor.getCount() > 0) {
                while (ctwCursor.moveToNext()) {
                    Tour discoveryTour = getDiscoveryTourByCursor(ctwCursor, databaseHelper, iDatabase);
                    discoveryTours.add(discoveryTour);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (ctwCursor != null)
                ctwCursor.close();
            if (databaseHelper != null)
                databaseHelper.close();
            if (iDatabase != null)
                iDatabase.close();
        }

        return discoveryTours;
    }

    /**
     * Gets downloaded city guides.
     */
    public List<City> getDownloadedCityGuides() {
        List<City> downloadedCities = new ArrayList<City>();
        SQLiteDatabase catalogDatabase = null;
        TourDatabaseHelper databaseHelper = null;
        Cursor cursor = null;

        try {
            databaseHelper = new TourDatabaseHelper(context, "catalog.sqlite");
            catalogDatabase = databaseHelper.openDataBase();


            // The first half lists each catalog guide with its dateTime; the second adds the
            // newest restore row, with guide_id read as id. UNION drops a row whose id and
            // dateTime both equal one already present, and with no outer ORDER BY the inner sort
            // does not fix the order of the result.
            String query ="select id, dateTime from (select * from catalog ORDER BY dateTime desc) union select guide_id as id, dateTime from (select * from restore ORDER BY dateTime desc limit 1)";

            cursor = catalogDatabase.rawQuery(query, null);

            if (cursor.getCount() > 0) {
                while (cursor.moveToNext()) {

                    City cityGuide = new City();
                    cityGuide.setCityId(getIntColumn(cursor, "id"));
                    // Only the id and the dateTime text are filled on each City.
                    cityGuide.setBk_unix_date(cursor.getString(cursor.getColumnIndex("dateTime")));
                    downloadedCities.add(cityGuide);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }

            if (databaseHelper != null) {
                databaseHelper.close();
            }

            if (catalogDatabase != null) {
                catalogDatabase.close();
            }
        }
        return downloadedCities;
    }

    /**
     * Gets restore item json of a given pack from catalog database.
     */
    public List<Restore> getItemForRestore(int packId) {
        // Returns the restore rows of one guide whose restore_status is 1, each with its stored
        // JSON text and json_type; deleteRestoredItem removes them.
        List<Restore> restoreItems = new ArrayList<Restore>();
        SQLiteDatabase catalogDatabase = null;
        TourDatabaseHelper databaseHelper = null;
        Cursor cursor = null;
        try {
            databaseHelper = new TourDatabaseHelper(context, "catalog.sqlite");
            catalogDatabase = databaseHelper.openDataBase();
            String condition = "guide_id = ? AND restore_status = ?";
            String conditionArgs[] = new String[2];
            conditionArgs[0] = packId + "";
            conditionArgs[1] = "1";
            cursor = catalogDatabase.query("restore", null, condition, conditionArgs, null, null, null);
            if (cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    Restore restore = new Restore();
                    restore.setPack_id(getIntColumn(cursor, "guide_id"));
                    restore.setJsonObject(cursor.getString(cursor.getColumnIndex("restore_item_json")));
                    restore.setType(cursor.getString(cursor.getColumnIndex("json_type")));
                    restoreItems.add(restore);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (databaseHelper != null) {
                databaseHelper.close();
            }
            if (catalogDatabase != null) {
                catalogDatabase.close();
            }
        }
        return restoreItems;
    }

    /**
     * Gets the last backup time.
     */
    public long getLastBackupTime() {

        SQLiteDatabase catalogDatabase = null;

        TourDatabaseHelper databaseHelper = null;

        Cursor cursor = null;

        try {

            databaseHelper = new TourDatabaseHelper(context, "catalog.sqlite");

            catalogDatabase = databaseHelper.openDataBase();

            cursor = catalogDatabase.query("auto_backup", null, null, null, null, null, null);

            // Only the first auto_backup row is read, and its text must parse as a long. A null or
            // non-numeric value throws, is printed and yields 0, the same as an empty table;
            // returning inside the try still runs the finally block.
            if (cursor.moveToFirst()) {

                long lastTime = Long.parseLong(cursor.getString(cursor.getColumnIndex("last_autobackup_time")));

                return lastTime;

            }

        } catch (Exception e) {

            e.printStackTrace();

        } finally {

            if (cursor != null)

                cursor.close();

            if (databaseHelper != null)

                databaseHelper.close();

            if (catalogDatabase != null)

                catalogDatabase.close();

        }

        return 0;

    }

    /**
     * Returns location by cursor from locationsDatabase.
     */
    public CustomAnnotation getLocationByCursor(Cursor cursor, SKCoordinate mapCenterCoordinate) {
        CustomAnnotation annotation = null;

        // The id serves as both the annotation id and its unique id. lat and long are text parsed
        // with Double.parseDouble, so a null or non-numeric value throws out of this method, and
        // the callers' catch blocks, which take only SQLException, do not stop it.
        int id = getIntColumn(cursor, "id");
        String latitude = cursor.getString(cursor.getColumnIndex("lat"));
        String longitude = cursor.getString(cursor.getColumnIndex("long"));
        annotation = new CustomAnnotation(id);
        annotation.setUniqueID(id);
        annotation.mId = id;
        annotation.mCategory = cursor.getString(cursor.getColumnIndex("superType"));
        annotation.mType = cursor.getString(cursor.getColumnIndex("type"));
        annotation.mName = cursor.getString(cursor.getColumnIndex("name"));
        SKCoordinate skCoordinate = new SKPosition(Double.parseDouble(latitude), Double.parseDouble(longitude)).getCoordinate();
        annotation.setLocation(skCoordinate);

        return annotation;
    }

    /**
     * Gets a list of locations that match the search terms.
     */
    public ArrayList<CustomAnnotation> getLocationsBySearch(String searchTerms, SKCoordinate mapCenterCoordinate) {
        ArrayList<CustomAnnotation> locations = new ArrayList<CustomAnnotation>();
        SQLiteDatabase iDatabase = null;
        TourDatabaseHelper databaseHelper = null;
        Cursor cursor = null;
        try {
            databaseHelper = new TourDatabaseHelper(context, "iWTLocation.sqlite");
            iDatabase = databaseHelper.openDataBase();
            // The search text is bound as a parameter and wrapped in %, so quotes in it are
            // matched literally while % and _ inside it still act as wildcards; an empty string
            // matches every row with a non-null name. Results come sorted by name.
            cursor = iDatabase.rawQuery("select * from locations where name like ? order by name", new String[]{"%" + searchTerms + "%"});
            if (cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    CustomAnnotation annotation = getLocationByCursor(cursor, mapCenterCoordinate);
                    locations.add(annotation);
                }
            }

        } catch (SQLException sqlException) {
            sqlException.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
            if (databaseHelper != null)
                databaseHelper.close();
            if (iDatabase != null)
                iDatabase.close();
        }
        return locations;
    }

    /**
     * Gets a list of locations of a specific type from locationsDatabase.
     */
    public ArrayList<CustomAnnotation> getLocationsByType(String type, SKCoordinate mapCenterCoordinate) {
        ArrayList<CustomAnnotation> locations = new ArrayList<CustomAnnotation>();
        SQLiteDatabase iDatabase = null;
        TourDatabaseHelper databaseHelper = null;
        Cursor cursor = null;
        try {
            databaseHelper = new TourDatabaseHelper(context, "iWTLocation.sqlite");
            iDatabase = databaseHelper.openDataBase();
            // Each named group expands to a fixed list of type values, for example "medical" to
            // hospital and pharmacy; any other string is matched exactly through a bound
            // parameter. A null type makes the switch throw NullPointerException, which the
            // SQLException catch does not handle.
            switch (type) {
                case "public_transport":
                    cursor = iDatabase.rawQuery("SELECT * FROM locations WHERE type IN(\"bus_station\", \"bus_stop\", \"station\", \"tram_stop\", \"subway_entrance\")", null);
                    break;
                case "accomodation":
                    cursor = iDatabase.rawQuery("SELECT * FROM locations WHERE type IN(\"hotel\", \"hostel\", \"motel\")", null);
                    break;
                case "restaurant":
                    cursor = iDatabase.rawQuery("SELECT * FROM locations WHERE type IN(\"cafe\", \"fast_food\", \"restaurant\", \"pub\")", null);
                    break;
                case "car_rentals_and_others":
                    cursor = iDatabase.rawQuery("SELECT * FROM locations WHERE type IN(\"fuel\", \"parking\", \"car_rental\", \"taxi\", \"bike_rental\", \"ferry\")", null);
                    break;
                case "medical":
                    cursor = iDatabase.rawQuery("SELECT * FROM locations WHERE type IN(\"hospital\", \"pharmacy\")", null);
                    break;
                case "public_services":
                    cursor = iDatabase.rawQuery("SELECT * FROM locations WHERE type IN(\"police\", \"information\", \"post_office\", \"toilets\", \"bank\", \"atm\", \"currency_exchange\")", null);
                    break;
                case "convenience":
                    cursor = iDatabase.rawQuery("SELECT * FROM locations WHERE type IN(\"bakery\", \"supermarket\", \"convenience\", \"grocery\")", null);
                    break;
                case "recreation":
                    cursor = iDatabase.rawQuery("SELECT * FROM locations WHERE type IN(\"museum\", \"cinema\", \"theatre\", \"zoo\", \"viewpoint\", \"park\", \"nightclub\")", null);
                    break;
                case "historical":
                    cursor = iDatabase.rawQuery("SELECT * FROM locations WHERE type IN(\"archaeological_site\", \"battlefield\", \"castle\", \"memorial\", \"place_of_worship\")", null);
                    break;
                case "education":
                    cursor = iDatabase.rawQuery("SELECT * FROM locations WHERE type IN(\"university\", \"college\", \"library\", \"arts_centre\", \"stadium\")", null);
                    break;
                default:
                    String args[] = new String[1];
                    args[0] = type;
                    cursor = iDatabase.query("locations", null, "type = ?", args, null, null, null);
                    break;
            }
            if (cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    CustomAnnotation annotation = getLocationByCursor(cursor, mapCenterCoordinate);
                    locations.add(annotation);
                }
            }
        } catch (SQLException sqlException) {
            sqlException.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
            if (databaseHelper != null)
                databaseHelper.close();
            if (iDatabase != null)
                iDatabase.close();
        }
        return locations;
    }

    /**
     * Gets sights matching the search terms.
     */
    public List<Sight> getMatchingSights(String searchtext) {
        SQLiteDatabase iDatabase = null;
        List<Sight> sights = new ArrayList<Sight>();
        TourDatabaseHelper databaseHelper = null;
        Cursor sightsCursor = null;
        try {

            databaseHelper = new TourDatabaseHelper(context, "iWTData.sqlite");
            iDatabase = databaseHelper.openDataBase();
            // Same LIKE rule as getLocationsBySearch, applied to sightName in iWTData.sqlite and
            // sorted by name.
            sightsCursor = iDatabase.rawQuery("select * from sights where sightName like ? order by sightName", new String[]{"%" + searchtext + "%"});

            if (sightsCursor.getCount() > 0) {
                while (sightsCursor.moveToNext()) {
                    Sight sight = getSightByCursor(sightsCursor);
                    sights.add(sight);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (sightsCursor != null)
                sightsCursor.close();
            if (databaseHelper != null)
                databaseHelper.close();
            if (iDatabase != null)
                iDatabase.close();
        }
        return sights;
    }

    public JSONObject stampVisitsJson;

    public Route getRoute(final int tourId) {
        final Route route = new Route();
        Cursor cursor = null;
        TourDatabaseHelper databaseHelper = null;
        SQLiteDatabase sqLiteDatabase = null;
        try {
            databaseHelper = new TourDatabaseHelper(BackupManager.context, "iWTData.sqlite");
            sqLiteDatabase = databaseHelper.openDataBase();
            // Only routes rows with sightId 0 and direction 0 are read. When several match, each
            // pass overwrites the same Route, so the last row wins; with none, an empty Route is
            // returned rather than null. routePoints is parsed by parseCoordinates.
            cursor = sqLiteDatabase.query("routes", null, "tourId = ? AND sightId= 0 AND direction = 0", new String[] { "" + tourId }, null, null, null);
            if (cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    route.setId(getIntColumn(cursor, "Id"));
                    route.setDistance(getIntColumn(cursor, "distance"));
                    route.setDuration(getIntColumn(cursor, "duration"));
                    route.setStartPoint(cursor.getString(cursor.getColumnIndex("startPoint")));
                    route.setEndPoint(cursor.getString(cursor.getColumnIndex("endPoint")));
                    route.setRoutePoints(this.parseCoordinates(cursor.getString(cursor.getColumnIndex("routePoints"))));
                }
            }
            databaseHelper.close();
        }
        catch (SQLException e) {
            // An SQLException is rethrown after finally closes everything; other exceptions, such
            // as one from parseCoordinates, also leave the method, since only SQLException is
            // caught.
            throw e;
        }
        finally {
            if (cursor != null) {
                cursor.close();
            }
            if (databaseHelper != null) {
                databaseHelper.close();
            }
            if (sqLiteDatabase != null) {
                sqLiteDatabase.close();
            }
        }
        return route;
    }

    public City getSelectedCity(final String tourCity) {
        TourDatabaseHelper databaseHelper = null;
        SQLiteDatabase sqLiteDatabase = null;
        Cursor cursor = null;
        City selectedCity = null;
        try {
            // The argument is a guide id, and dropping its last character gives the city row Id,
            // so "121" looks up Id 12. An empty string makes substring throw, which the catch
            // turns into a null result, the same as a missing row.
            final String strTourCityRmv = tourCity.substring(0, tourCity.length() - 1);
            databaseHelper = new TourDatabaseHelper(BackupManager.context, "iWTData.sqlite");
            sqLiteDatabase = databaseHelper.openDataBase();
            cursor = sqLiteDatabase.query("city", null, "Id = ? ", new String[] { "" + strTourCityRmv }, null, null, null);
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                selectedCity = this.getCityByCursor(cursor);
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        finally {
            if (cursor != null) {
                cursor.close();
            }
            if (databaseHelper != null) {
                databaseHelper.close();
            }
            if (sqLiteDatabase != null) {
                sqLiteDatabase.close();
            }
        }
        return selectedCity;
    }

    public Sight getSight(final int sightId) {
        Utils.printMsg("getSight#" + sightId);
        TourDatabaseHelper databaseHelper = null;
        SQLiteDatabase sqLiteDatabase = null;
        Cursor cursor = null;
        try {
            databaseHelper = new TourDatabaseHelper(BackupManager.context, "iWTData.sqlite");
            sqLiteDatabase = databaseHelper.openDataBase();
            cursor = sqLiteDatabase.query("sights", null, "sightId = ? ", new String[] { "" + sightId }, null, null, null);
            // Returns the first sights row with this sightId, or null when none matches or on
            // error. The finally block still runs after the return inside the try, so the cursor
            // is closed before the caller uses the Sight.
            if (cursor.moveToFirst()) {
                return this.getSightByCursor(cursor);
            }
            return null;
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        finally {
            if (cursor != null) {
                cursor.close();
            }
            if (databaseHelper != null) {
                databaseHelper.close();
            }
            if (sqLiteDatabase != null) {
                sqLiteDatabase.close();
            }
        }
        return null;
    }

    public Sight getSightDeatilsForTranslation(final int sightId, final int languageId) {
        TourDatabaseHelper databaseHelper = null;
        SQLiteDatabase sqLiteDatabase = null;
        Cursor cursor = null;
        try {
            final Sight sight = new Sight();
            databaseHelper = new TourDatabaseHelper(BackupManager.context, "iWTData.sqlite");
            sqLiteDatabase = databaseHelper.openDataBase();
            // Returns a Sight holding only the name and description from sights_lng for this sight
            // and language; when several rows match, the last one read wins. null means no
            // translation row, or an error.
            cursor = sqLiteDatabase.query("sights_lng", new String[] { "sightName", "sightDescription" }, "sightId = ? AND lngId = ?", new String[] { "" + sightId, "" + languageId }, null, null, null);
            if (cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    sight.setName(cursor.getString(cursor.getColumnIndex("sightName")));
                    sight.setSightDesc(cursor.getString(cursor.getColumnIndex("sightDescription")));
                }
                return sight;
            }
            return null;
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        finally {
            if (cursor != null) {
                cursor.close();
            }
            if (databaseHelper != null) {
                databaseHelper.close();
            }
            if (sqLiteDatabase != null) {
                sqLiteDatabase.close();
            }
        }
        return null;
    }

    //   Returns all sights that have a sound file
    public List<Sight> getSights() {
        final ArrayList<Sight> sightsList = new ArrayList<Sight>();
        TourDatabaseHelper databaseHelper = null;
        SQLiteDatabase sqLiteDatabase = null;
        Cursor cursor = null;
        try {
            databaseHelper = new TourDatabaseHelper(BackupManager.context, "iWTData.sqlite");
            sqLiteDatabase = databaseHelper.openDataBase();
            // Rows with a NULL soundFilePath are left out too, because comparing NULL with !=
            // gives NULL rather than true in SQL; the result is the sights whose path is set and
            // differs from '-1', the custom-sight marker.
            cursor = sqLiteDatabase.query("sights", null, "soundFilePath != '-1' ", new String[0], null, null, null);
            if (cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    sightsList.add(this.getSightByCursor(cursor));
                }
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        finally {
            if (cursor != null) {
                cursor.close();
            }
            if (databaseHelper != null) {
                databaseHelper.close();
            }
            if (sqLiteDatabase != null) {
                sqLiteDatabase.close();
            }
        }
        return sightsList;
    }

    //   Returns the sights of getSights() without duplicates
    public List<Sight> getSightsSfg() {
        final List<Sight> sightsList = this.getSights();
        // Duplicates are judged by Sight's equals and hashCode, and the returned order follows the
        // HashSet, not the query.
        return new ArrayList<Sight>(new HashSet<Sight>(sightsList));
    }

    //   Returns stamped sights whose isBackedUp flag is set
    public List<Sight> getStampedSightsReadyForBackup() {
        final ArrayList<Sight> sightsList = new ArrayList<Sight>();
        TourDatabaseHelper databaseHelper = null;
        SQLiteDatabase sqLiteDatabase = null;
        Cursor cursor = null;
        try {
            databaseHelper = new TourDatabaseHelper(BackupManager.context, "iWTData.sqlite");
            sqLiteDatabase = databaseHelper.openDataBase();
            // isBackedUp is shared by stamping, bookmarking and editing, so a stamped sight whose
            // flag was set again by updateSightAsBookMarked is returned here as well.
            cursor = sqLiteDatabase.query("sights", null, "isBackedUp = ? AND stamped = ? ", new String[] { Integer.toString(1), "1" }, null, null, null);
            if (cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    sightsList.add(this.getSightByCursor(cursor));
                }
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        finally {
            if (cursor != null) {
                cursor.close();
            }
            if (databaseHelper != null) {
                databaseHelper.close();
            }
            if (sqLiteDatabase != null) {
                sqLiteDatabase.close();
            }
        }
        return sightsList;
    }

    //   Returns taken tours whose isBackedUp flag is set
    public List<Tour> getTakenToursReadyForBackup() {
        final ArrayList<Tour> tourList = new ArrayList<Tour>();
        TourDatabaseHelper databaseHelper = null;
        SQLiteDatabase sqLiteDatabase = null;
        Cursor cursor = null;
        try {
            databaseHelper = new TourDatabaseHelper(BackupManager.context, "iWTData.sqlite");
            sqLiteDatabase = databaseHelper.openDataBase();
            // Tours with taken 1 that are still flagged; markTourAsWalked sets taken and
            // isBackedUp to the same value for non-discovery tours.
            cursor = sqLiteDatabase.query("tours", null, "taken = ? AND isBackedUp = ? ", new String[] { "1", Integer.toString(1) }, null, null, null);
            if (cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    tourList.add(this.getTourByCursor(cursor, databaseHelper, sqLiteDatabase));
                }
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        finally {
            if (cursor != null) {
                cursor.close();
            }
            if (databaseHelper != null) {
                databaseHelper.close();
            }
            if (sqLiteDatabase != null) {
                sqLiteDatabase.close();
            }
        }
        return tourList;
    }

    //   Returns a single tour instance
    public Tour getTour(final int tourId) {
        Cursor cursor = null;
        TourDatabaseHelper databaseHelper = null;
        SQLiteDatabase sqLiteDatabase = null;
        try {
            databaseHelper = new TourDatabaseHelper(BackupManager.context, "iWTData.sqlite");
            sqLiteDatabase = databaseHelper.openDataBase();
            // Matches on tourId, the shared id, not the local id; the first row is mapped, and
            // null comes back when none matches or on error.
            cursor = sqLiteDatabase.query("tours", null, "tourId = ?", new String[] { "" + tourId }, null, null, null);
            if (cursor.getCount() > 0 && cursor.moveToNext()) {
                return this.getTourByCursor(cursor, databaseHelper, sqLiteDatabase);
            }
            return null;
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        finally {
            if (cursor != null) {
                cursor.close();
            }
            if (databaseHelper != null) {
                databaseHelper.close();
            }
            if (sqLiteDatabase != null) {
                sqLiteDatabase.close();
            }
        }
        return null;
    }

    public Tour getTourByCursor(Cursor cursor, TourDatabaseHelper databaseHelper, SQLiteDatabase sqLiteDatabase) {
        Tour tour = new Tour();
        tour.setId(getIntColumn(cursor, "Id"));
        tour.setTourId(getIntColumn(cursor, "tourId"));
        tour.setTourName(cursor.getString(cursor.getColumnIndex("tourName")));
        // Loads the tour's sights through the caller's open handle in localIndex order, so this
        // must run before that handle closes; sights missing from the sights table are skipped.
        tour.setTourSights(loadTourSights(databaseHelper, sqLiteDatabase, getIntColumn(cursor, "tourId")));
        tour.setTourImagePath(cursor.getString(cursor.getColumnIndex("image")));
        tour.setTourDescription(cursor.getString(cursor.getColumnIndex("tourDescription")));
        tour.setDurationInMinutes(getDoubleColumn(cursor, "durationInMinutes"));
        tour.setDistanceInMeters(getDoubleColumn(cursor, "distanceInMeters"));
        int taken = getIntColumn(cursor, "taken");
        boolean isCustomTour = false;
        tour.setWalked(taken == 1);
        tour.setVoted(getIntColumn(cursor, "voted") == 1);
        if (getIntColumn(cursor, "customTour") == 1) {
            isCustomTour = true;
        }
        tour.setCustomTour(isCustomTour);
        // Only non-custom tours take their image column as the image URI
        if (!isCustomTour) {
            String image = cursor.getString(cursor.getColumnIndex("image"));
            if (image != null) {
                tour.setImageUri(Uri.parse(image));
            }
        }
        tour.setIsBackedUp(getIntColumn(cursor, "isBackedUp"));
        tour.setDateTime(cursor.getString(cursor.getColumnIndex("dateTime")));
        // guideId is kept as text in strGuideId; prepareBackupData sends it as pack_id for custom
        // tours.
        tour.setStrGuideId(cursor.getString(cursor.getColumnIndex("guideId")));
        return tour;
    }

    //   Returns all tours in db
    public List<Tour> getTours() {
        // Every tour, each with its sights loaded through getTourByCursor.
        final ArrayList<Tour> tourList = new ArrayList<Tour>();
        TourDatabaseHelper databaseHelper = null;
        SQLiteDatabase sqLiteDatabase = null;
        Cursor cursor = null;
        try {
            databaseHelper = new TourDatabaseHelper(BackupManager.context, "iWTData.sqlite");
            sqLiteDatabase = databaseHelper.openDataBase();
            cursor = sqLiteDatabase.query("tours", null, null, null, null, null, null);
            if (cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    tourList.add(this.getTourByCursor(cursor, databaseHelper, sqLiteDatabase));
                }
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        finally {
            if (cursor != null) {
                cursor.close();
            }
            if (databaseHelper != null) {
                databaseHelper.close();
            }
            if (sqLiteDatabase != null) {
                sqLiteDatabase.close();
            }
        }
        return tourList;
    }

    public Tour getTrackByCursor(Cursor cursor) {
        Tour tour = new Tour();
        tour.setId(getIntColumn(cursor, "Id"));
        tour.setTrackId(getIntColumn(cursor, "trackId"));
        tour.setTourName(cursor.getString(cursor.getColumnIndex("trackName")));
        // The trackDuration column fills the Tour's distance, and setTrack(true) marks the Tour as
        // a track.
        tour.setDistanceInMeters(getDoubleColumn(cursor, "trackDuration"));
        tour.setStrGuideId(cursor.getString(cursor.getColumnIndex("guideId")));
        tour.setDateTime(cursor.getString(cursor.getColumnIndex("dateTime")));
        tour.setIsBackedUp(getIntColumn(cursor, "isBackedUp"));
        tour.setTrack(true);
        String trackRoute = cursor.getString(cursor.getColumnIndex("trackRoute"));
        if (trackRoute != null) {
            // trackRoute is read with parseTrackRoute, which swaps each pair; trackSights stays as
            // raw JSON text, which Utils.parseTrackSights reads later.
            tour.setPath(parseTrackRoute(trackRoute));
        }
        String trackSights = cursor.getString(cursor.getColumnIndex("trackSights"));
        if (trackSights != null) {
            tour.setTrackSights(trackSights);
        }
        return tour;
    }

    public JSONObject personalPhotosJson;
    public JSONObject userTracksJson;

    /**
     * One list per backup section, filled by prepareBackupData: pathsList holds custom tours
     * (post_cs_tours) and userTracksList holds user tracks. initilizePostObjects replaces each one
     * before a run.
     */
    public LinkedList<JSONObject> takenToursList;
    public LinkedList<JSONObject> customLocationsList;
    public LinkedList<JSONObject> stampVisitsList;
    public LinkedList<JSONObject> userTracksList;
    public LinkedList<JSONObject> bookmarkItems;
    public LinkedList<JSONObject> personalPhotosList;
    public LinkedList<JSONObject> pathsList;


    /**
     * Every tracks row in iWTData.sqlite, for any guide.
     */
    public List<Tour> getTracks() {
        List<Tour> tracks = new ArrayList<Tour>();

        Cursor cursor = null;
        TourDatabaseHelper tourDatabaseHelper = null;
        SQLiteDatabase database = null;

        try {

            tourDatabaseHelper = new TourDatabaseHelper(context, "iWTData.sqlite");

            database = tourDatabaseHelper.openDataBase();
            cursor = database.query("tracks", null, null, null, null, null, null);

            if (cursor.getCount() > 0) {

                while (cursor.moveToNext()) {
                    tracks.add(getTrackByCursor(cursor));
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (tourDatabaseHelper != null) {
                tourDatabaseHelper.close();
            }
            if (database != null) {
                database.close();
            }

        }

        return tracks;
    }

    public List<Tour> getTracksReadyForBackup(City city) {
        List<Tour> tracks = new ArrayList<Tour>();

        Cursor cursor = null;
        TourDatabaseHelper tourDatabaseHelper = null;
        SQLiteDatabase database = null;

        try {

            tourDatabaseHelper = new TourDatabaseHelper(context, "iWTData.sqlite");

            database = tourDatabaseHelper.openDataBase();
            // Only tracks of this guide still flagged isBackedUp 1, with the guide matched on the
            // city's locationId.
            cursor = database.query("tracks", null, "guideId = ? AND isBackedUp = ?", new String[]{city.getLocationId() + "", Integer.toString(1)}, null, null, null);

            if (cursor.getCount() > 0) {

                while (cursor.moveToNext()) {

                    String trackSights = cursor.getString(cursor.getColumnIndex("trackSights"));

                    // Listing has a side effect: each track's trackSights text goes to
                    // PhotoFileHelper.backUpTrackImages before the Tour is built, so both
                    // getBackUpItems and prepareBackupData trigger it.
                    PhotoFileHelper.backUpTrackImages(trackSights);

                    tracks.add(getTrackByCursor(cursor));
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (tourDatabaseHelper != null) {
                tourDatabaseHelper.close();
            }
            if (database != null) {
                database.close();
            }

        }

        return tracks;
    }

    public final List<SKCoordinate> parseCoordinates(String coordinates) {

        // Pairs are separated by ';' and values by ',', and the second value is passed first:
        // "1.5,2.5;3,4" gives SKCoordinate(2.5, 1.5) and SKCoordinate(4, 3). Values go through
        // Float.parseFloat, so they keep only float precision. A null string, or a pair without a
        // comma (an empty string splits into one such pair), throws, and nothing here catches it.
        String[] latLon = coordinates.split(";");

        List<SKCoordinate> coordinatesList = new ArrayList<SKCoordinate>();
        for (String s : latLon) {

            String cord[] = s.split(",");

            String latitude = cord[1];
            String longitude = cord[0];


            SKCoordinate coordinate = new SKCoordinate(Float.parseFloat(latitude), Float.parseFloat(longitude));
            coordinatesList.add(coordinate);
        }

        return coordinatesList;
    }


    public final Sight getSightByCursor(Cursor cursor) {
        Sight sight = new Sight();

        sight.setId(getIntColumn(cursor, "Id"));
        sight.setSightId(getIntColumn(cursor, "sightId"));
        sight.setName(cursor.getString(cursor.getColumnIndex("sightName")));
        sight.setSightDesc(cursor.getString(cursor.getColumnIndex("sightDescription")));
        sight.setLocationLat(getFloatColumn(cursor, "locationLat"));
        sight.setLocationLon(getFloatColumn(cursor, "locationLon"));

        sight.setImageCopyright(cursor.getString(cursor.getColumnIndex("imageCopyright")));
        sight.setSoundFilePath(cursor.getString(cursor.getColumnIndex("soundFilePath")));

        sight.setMustSee(getIntColumn(cursor, "mustSee"));
        sight.setStamped(getIntColumn(cursor, "stamped"));
        sight.setBookMarked(getIntColumn(cursor, "bookmarked"));
        sight.setIsBackedUp(getIntColumn(cursor, "isBackedUp"));
        sight.setDateTime(cursor.getString(cursor.getColumnIndex("dateTime")));

        // Any voted value other than 1 counts as not liked, so 2 gives 0.
        sight.setLiked(getIntColumn(cursor, "voted") != 1 ? 0 : 1);

        //Custom sights get no cached type
        if (!sight.isCustomSight()) {
            sight.setType(getCachedSightType(getIntColumn(cursor, "sightType")));
        }

        sight.setTourName("");

        // image1 and image2 are set only when non-null and non-empty, so an empty column leaves
        // the Sight's default value.
        String image1 = cursor.getString(cursor.getColumnIndex("image1"));
        if (image1 != null && !"".equals(image1)) {
            sight.setImage1(Uri.parse(image1));
        }

        String image2 = cursor.getString(cursor.getColumnIndex("image2"));
        if (image2 != null && !"".equals(image2)) {
            sight.setImage2(Uri.parse(image2));
        }

        return sight;
    }




    /**
     * Replaces every section object and list, so a new prepareBackupData run does not resend items
     * gathered by an earlier run; the fields keep the last run's data until then.
     */
    public void initilizePostObjects(){
        tourJson = new JSONObject();
        takenToursList = new LinkedList<JSONObject>();

        customLocationsJson = new JSONObject();
        customLocationsList = new LinkedList<JSONObject>();

        takenToursJson = new JSONObject();
        stampVisitsList = new LinkedList<JSONObject>();

        stampVisitsJson = new JSONObject();
        userTracksList = new LinkedList<JSONObject>();

        bookmarksJson = new JSONObject();
        bookmarkItems = new LinkedList<JSONObject>();

        personalPhotosJson = new JSONObject();
        personalPhotosList = new LinkedList<JSONObject>();

        userTracksJson = new JSONObject();
        pathsList = new LinkedList<JSONObject>();
    }





    /**
     * Applies a downloaded backup section by section, skipping null sections; each item opens and
     * closes its own connection. Custom locations are written before custom tours because
     * updatingTourSightBackup looks each custom sight up with getSight and writes no tour_sights
     * row when it is missing.
     */
    public void insertBackup(RetrieveBackupEntity retrieveBackupEntity){

        ArrayList<PostTakenVisit> post_taken_visits = retrieveBackupEntity.getPost_taken_visits();
        if(post_taken_visits !=null){
            for (PostTakenVisit post_taken_visit : post_taken_visits) {
                updateTakenVisitBackup(post_taken_visit);
            }
        }

        ArrayList<PostCustomSightLocation> post_cs_locations = retrieveBackupEntity.getPost_cs_locations();
        if(post_cs_locations!=null){
            for (PostCustomSightLocation post_cs_location : post_cs_locations) {
                updateCustomLocationsBackup(post_cs_location);
            }
        }

        ArrayList<PostCustomSightTour> post_cs_tours = retrieveBackupEntity.getPost_cs_tours();
        if(post_cs_tours !=null){
            for (PostCustomSightTour post_cs_tour : post_cs_tours) {
                updateTourBackup(post_cs_tour);
            }
        }

        ArrayList<PostStampVisit> post_stamp_visits = retrieveBackupEntity.getPost_stamp_visits();
        if(post_stamp_visits !=null){
            for (PostStampVisit post_stamp_visit : post_stamp_visits) {
                updateStampVisitedBackup(post_stamp_visit);
            }
        }

        ArrayList<PostBookmark> post_bookmarks = retrieveBackupEntity.getPost_bookmarks();
        if(post_bookmarks !=null){
            for (PostBookmark post_bookmark : post_bookmarks) {
                updateBookmarkBackup(post_bookmark);
            }
        }

        ArrayList<PostUserTrack> post_user_tracks = retrieveBackupEntity.getPost_user_tracks();
        if(post_user_tracks!=null){
            for (PostUserTrack post_user_track : post_user_tracks) {
                updateTrackBackup(post_user_track);
            }
        }

        ArrayList<PostPersonalPhotos> post_personal_photos = retrieveBackupEntity.getPost_personal_photos();
        if(post_personal_photos != null){
            for (PostPersonalPhotos post_personal_photo : post_personal_photos) {
                updatePhotosBackup(post_personal_photo);
            }
        }

    }

    public boolean isTrackExist(String trackName){

        Cursor cursor = null;
        TourDatabaseHelper tourDatabaseHelper = null;
        SQLiteDatabase database = null;

        try {

            tourDatabaseHelper = new TourDatabaseHelper(context, "iWTData.sqlite");
            database = tourDatabaseHelper.openDataBase();


            // Exact match on trackName, case-sensitive under SQLite's default comparison; true
            // when at least one row has the name, false when none does or on error.
            cursor = database.query("tracks", null, "trackName = ? ", new String[] {"" + trackName}, null, null, null);

            return cursor.getCount() > 0 ? true : false;

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (tourDatabaseHelper != null) {
                tourDatabaseHelper.close();
            }
            if (database != null) {
                database.close();
            }

        }

        return false;
    }


    public final double getPhotosTotalSize(){

        Cursor cursor = null;
        TourDatabaseHelper tourDatabaseHelper = null;
        SQLiteDatabase database = null;

        double size = 0;

        try {

            tourDatabaseHelper = new TourDatabaseHelper(context, "collection.sqlite");
            database = tourDatabaseHelper.openDataBase();


            // Sums the size column of the current guide's photos still flagged for backup, so
            // after resetPhotosForBackup the total is 0. Each value goes through getIntColumn,
            // which drops the fraction: sizes 1.7 and 2.2 add up to 3. Any error returns 0.
            cursor = database.query("photoes", null, "guideId = ?  AND isBackedUp = ? ", new String[] { "" + getCurrentGuideId(), Integer.toString(1) }, null, null, null);

            if (cursor.getCount() > 0) {

                while (cursor.moveToNext()) {
                    size = size + getIntColumn(cursor, "size");
                }

            }


        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (tourDatabaseHelper != null) {
                tourDatabaseHelper.close();
            }
            if (database != null) {
                database.close();
            }

        }

        return size;
    }



    /**
     * Writes a sight through the caller's open handle. A positive local id updates that row;
     * otherwise the sight is inserted and the new row id (-1 if refused) is stored on it. visited
     * mirrors stamped, and isBackedUp 0 keeps the row out of the next backup.
     */
    public final void upsertSight(Sight sight, SQLiteDatabase database) {

        ContentValues values = new ContentValues();
        values.put("sightId", sight.getSightId());
        values.put("sightName", sight.getName());
        values.put("sightDescription", sight.getSightDesc());
        values.put("locationLon", sight.getLocationLon());
        values.put("locationLat", sight.getLocationLat());

        try {
            // A null image URI throws inside this try, so the column is not written; on an update
            // that leaves the stored value unchanged.
            values.put("image1", sight.getImage1().getEncodedPath());
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            values.put("image2", sight.getImage2().getEncodedPath());
        } catch (Exception e) {
            e.printStackTrace();
        }

        values.put("soundFilePath", sight.getSoundFilePath());
        values.put("stamped", sight.getStamped());
        values.put("bookmarked", sight.getBookMarked());
        values.put("visited", sight.getStamped());
        values.put("isBackedUp",0);

        if (sight.getId() > 0) {
            database.update("sights", values, "id = ?", new String[] { "" + sight.getId() });
        } else {
            long id = database.insert("sights", "", values);
            sight.setId((int) id);
        }

    }
    public final Sight loadSight(SQLiteDatabase database, int sightId) {
        Cursor cursor = null;
        Sight sight = null;

        try {
            // Uses the caller's handle and closes only its own cursor; returns null when no row
            // matches or when mapping throws.
            cursor = database.query("sights", null, "sightId = ? ", new String[] { "" + sightId }, null, null, null);
            if (cursor.moveToFirst()) {
                sight = getSightByCursor(cursor);
            } else {
                return null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }

        }

        return sight;
    }


    public City loadCity() {

        Cursor cursor = null;
        TourDatabaseHelper tourDatabaseHelper = null;
        SQLiteDatabase database = null;

        City city = null;


        try {

            tourDatabaseHelper = new TourDatabaseHelper(context, "iWTData.sqlite");

            database = tourDatabaseHelper.openDataBase();

            cursor = database.query("city", null, null, null, null, null, null);

            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                city = getCityByCursor(cursor);
                // The guide id is the city row Id with the digit 1 appended as text: Id 12 gives
                // 121. When the result no longer fits an int, for example Id 300000000, parseInt
                // throws and the catch returns the City with the raw Id set by getCityByCursor.
                // Only the first city row is read.
                city.setCityId(Integer.parseInt(getIntColumn(cursor, "Id") + "1"));

            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {

            if (cursor != null) {
                cursor.close();
            }
            if (tourDatabaseHelper != null) {
                tourDatabaseHelper.close();
            }
            if (database != null) {
                database.close();
            }

        }

        return city;
    }

    public Tour loadDiscoveryTour(int tourId) {

        Cursor cursor = null;
        TourDatabaseHelper tourDatabaseHelper = null;
        SQLiteDatabase database = null;

        try {
            tourDatabaseHelper = new TourDatabaseHelper(context, "iWTData.sqlite");

            database = tourDatabaseHelper.openDataBase();
            // Returns the first ctw_tours row for this tourId through getDiscoveryTourByCursor;
            // the return inside the loop means later rows are never read. null when none matches
            // or on error.
            cursor = database.query("ctw_tours", null, "tourId = ?", new String[] { "" + tourId }, null, null, null);

            if (cursor.getCount() > 0) {

                while (cursor.moveToNext()) {
                    return getDiscoveryTourByCursor(cursor, tourDatabaseHelper, database);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (tourDatabaseHelper != null) {
                tourDatabaseHelper.close();
            }
            if (database != null) {
                database.close();
            }

        }

        return null;
    }

    //get backed up and downloaded cities
    public ArrayList<City> loadGuides()
    {
        ArrayList<City> list = new ArrayList<>();
        TourDatabaseHelper dbHelper = null;
        SQLiteDatabase db = null;
        Cursor cursor = null;
        City city;
        try
        {
            dbHelper = new TourDatabaseHelper(context, "catalog.sqlite");
            db = dbHelper.openDataBase();
            // Only catalog rows with isBackedUp and downloaded both '1' come back. locationId
            // takes the catalog id, the guide id the other per-guide queries match, and the size
            // text and dateTime are copied as stored.
            cursor = db.query("catalog", null, "isBackedUp = ? AND  downloaded = ? ",
                    new String[]{"1","1"}, null, null, null);
            if(cursor.getCount() > 0)
            {
                while(cursor.moveToNext())
                {
                    city = new City();
                    city.setLocationId(getIntColumn(cursor, "id"));
                    city.setLocationName(cursor.getString(cursor.getColumnIndex("app_location")));
                    city.setData_size(cursor.getString(cursor.getColumnIndex("size")));
                    city.setIsBackedUp(getIntColumn(cursor, "isBackedUp"));
                    city.setBk_unix_date(cursor.getString(cursor.getColumnIndex("dateTime")));
                    list.add(city);
                }
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            if(cursor != null) {
                cursor.close();
            }
            if(dbHelper != null) {
                dbHelper.close();
            }
            if(db != null) {
                db.close();
            }
        }
        return list;
    }

    //Load the name of a language by its id
    public String loadLanguagesById(int languageId)
    {
        String language = "";
        TourDatabaseHelper dbHelper = null;
        SQLiteDatabase db = null;
        Cursor cursor = null;
        try
        {
            dbHelper = new TourDatabaseHelper(context, "iWTData.sqlite");
            db = dbHelper.openDataBase();
            cursor = db.query("languages", new String[]{"lngName"},
                    "lngId = ? ", new String[]{ languageId + "" }, null, null, null);
            if(cursor.getCount() > 0)
            {
                while(cursor.moveToNext())
                {
                    // The name from the last matching row is kept; "" when the language is unknown
                    // or on error.
                    language = cursor.getString(cursor.getColumnIndex("lngName"));
                }
            }

        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            if(cursor != null) {
                cursor.close();
            }
            if(dbHelper != null) {
                dbHelper.close();
            }
            if(db != null) {
                db.close();
            }
        }
        return language;
    }


    //Load languages for a particular sight
    public List<String> loadLanguagesForSight(int sightId)
    {
        List<String> languages = new ArrayList<String>();
        TourDatabaseHelper dbHelper = null;
        SQLiteDatabase db = null;
        Cursor cursor = null;

        try
        {
            dbHelper = new TourDatabaseHelper(context, "iWTData.sqlite");
            db = dbHelper.openDataBase();
            cursor = db.query("sights_lng", new String[]{"lngId"}, "sightId = ? ", new String[]{ sightId + ""}, null, null, null);
            if(cursor.getCount() > 0)
            {
                while(cursor.moveToNext())
                {
                    // Each language id is resolved by its own loadLanguagesById call, and an id
                    // with no languages row adds an empty string to the list.
                    String language = loadLanguagesById(cursor.getInt(0));
                    languages.add(language);
                }
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            if(cursor != null) {
                cursor.close();
            }
            if(dbHelper != null) {
                dbHelper.close();
            }
            if(db != null) {
                db.close();
            }
        }
        return languages;
    }

    // get photos attached to a sight
    public List<Photo> loadPhotos(Sight sight)
    {
        ArrayList<Photo> list = new ArrayList<>();
        TourDatabaseHelper dbHelper = null;
        SQLiteDatabase db = null;
        Cursor cursor = null;
        Photo photo;
        try
        {
            dbHelper = new TourDatabaseHelper(context, "collection.sqlite");

            db = dbHelper.openDataBase();

            // Same split as addPhoto: photos of custom sights are matched on locationId and others
            // on attrId, always within the current guide.
            if(sight.isCustomSight())
            {
                cursor = db.query("photoes", null, "guideId = ? AND locationId = ?", new String[]{(getCurrentGuideId()) +"", sight.getSightId()+""}, null, null, null);
            }
            else
            {
                cursor = db.query("photoes", null, "guideId = ? AND attrId = ? ", new String[]{(getCurrentGuideId()) + "", sight.getSightId() + ""}, null, null, null);
            }

            if(cursor.getCount() > 0)
            {
                while (cursor.moveToNext())
                {
                    photo = new Photo();
                    long id = 0;
                    try
                    {
                        // A failed id read is swallowed and leaves 0.
                        id = cursor.getLong(cursor.getColumnIndex("id"));
                    }
                    catch (Exception e)
                    {}
                    photo.setId(id);
                    photo.setDescription(cursor.getString(cursor.getColumnIndex("description")));
                    photo.setPhoto_file(cursor.getString(cursor.getColumnIndex("photo_file")));
                    photo.setGuideId(getIntColumn(cursor, "guideId"));
                    photo.setDate_time(cursor.getString(cursor.getColumnIndex("dateTime")));
                    photo.setIsBackedUp(getIntColumn(cursor, "isBackedUp"));
                    photo.setLocationId(getIntColumn(cursor, "locationId"));
                    list.add(photo);
                }
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            if(dbHelper != null)
                dbHelper.close();
            if(cursor != null)
                cursor.close();
            if(db != null)
                db.close();
        }

        return list;
    }

    /** Load tour sights using a tour id */
    public List<Sight> loadTourSights(TourDatabaseHelper dbHelper, SQLiteDatabase db, int tourId)
    {
        List<Sight> sights = new ArrayList<Sight>();
        Cursor cursor = null;
        try {
            // Runs on the caller's handle and closes only its cursor. Rows come in localIndex
            // order and each sight gets its localIndex copied; a sightId with no sights row is
            // skipped, so the indexes can have gaps such as 1 and 3.
            cursor = db.query("tour_sights", null, "tourId = ? ", new String[]{ tourId + "" }, null, null, "localIndex");
            if (cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    int sightId = getIntColumn(cursor, "sightId");
                    Sight sight = loadSight(db, sightId);
                    if(sight != null) {
                        sight.setLocalIndex(getIntColumn(cursor, "localIndex"));
                        sights.add(sight);
                    }
                }
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            if(cursor != null) {
                cursor.close();
            }
        }
        return sights;
    }

    //Get track details by track id
    public Tour loadTrack(int track_id)
    {
        Tour track = null;
        TourDatabaseHelper dbHelper = null;
        SQLiteDatabase db = null;
        Cursor cursor = null;
        try
        {
            dbHelper = new TourDatabaseHelper(context, "iWTData.sqlite");
            db = dbHelper.openDataBase();
            // Maps the first tracks row with this trackId through getTrackByCursor; null when none
            // matches or on error.
            cursor = db.query("tracks", null, "trackId = ?",
                    new String[]{track_id + ""}, null, null, null);
            if(cursor.getCount() > 0)
            {
                cursor.moveToNext();
                track = getTrackByCursor(cursor);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            if(cursor != null) {
                cursor.close();
            }
            if(dbHelper != null) {
                dbHelper.close();
            }
            if(db != null) {
                db.close();
            }
        }
        return track;
    }

    //Check if location with passed name exists in the database
    public boolean locationExists(String sName, int sightId)
    {
        Cursor cursor = null;
        TourDatabaseHelper dbHelper = null;
        SQLiteDatabase db = null;
        // Any sightId below 1, such as 0 or -5, becomes 0, so a new name is checked against every
        // row except those with sightId 0. For an existing sight its own row is excluded, so
        // keeping sight 42's current name returns false. The name is trimmed before the exact
        // comparison, and the int appended to the SQL adds only digits.
        if(sightId < 1) {
            sightId = 0;
        }
        try
        {
            dbHelper = new TourDatabaseHelper(context, "iWTData.sqlite");
            db = dbHelper.openDataBase();
            cursor = db.rawQuery("SELECT * FROM sights WHERE sightName = ? AND sightId != " + sightId, new String[]{ sName.trim() });
            if(cursor != null && cursor.getCount() > 0)
            {
                return true;
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        finally
        {
            if(cursor != null) {
                cursor.close();
            }
            if(dbHelper != null) {
                dbHelper.close();
            }
            if(db != null) {
                db.close();
            }
        }
        return false;
    }

    /**
     * Sets the photo's flag, then calls markCityBackedUpStatus with the same status; that call
     * acts only for 1, so clearing the flag here leaves the catalog row as it was.
     */
    public final void setPhotoBackedUp(long id, int status)
    {
        TourDatabaseHelper dbHelper = null;
        SQLiteDatabase db = null;
        try
        {
            dbHelper = new TourDatabaseHelper(context, "collection.sqlite");
            db = dbHelper.openDataBase();

            ContentValues values = new ContentValues();
            values.put("isBackedUp", status);
            /** Updating row */
            db.update("photoes", values, "id = ?", new String[]{id + ""});

            markCityBackedUpStatus(status);

        } catch (Exception e) {
            e.printStackTrace();
        }
        finally
        {
            if(dbHelper != null)
                dbHelper.close();

            if(db != null)
                db.close();
        }
    }

    /**
     * Flags the current guide's catalog row for backup. Any status other than 1 returns before the
     * database is opened, so the catalog flag is cleared only by resetCityBackedUpStatus and
     * updateCityBackupTime.
     */
    public void markCityBackedUpStatus(int status)
    {
        Utils.printMsg("markCityBackedUpStatus()"+status);

        if(status != 1)
        {
            return;
        }
        TourDatabaseHelper dbHelper = null;
        SQLiteDatabase db = null;
        try
        {
            dbHelper = new TourDatabaseHelper(context, "catalog.sqlite");
            db = dbHelper.openDataBase();

            ContentValues values = new ContentValues();
            values.put("isBackedUp", status);
            /** Updating row */
            db.update("catalog", values, "id = ?", new String[]{getCurrentGuideId() + ""});

        } catch (Exception e) {
            e.printStackTrace();
        }
        finally
        {
            if(dbHelper != null)
                dbHelper.close();
            if(db != null)
                db.close();
        }
    }

    /** Marks a sight as bookmarked and flags the current city for backup */
    public boolean markSightAsBookMarked(int sightId, int bookmarked)
    {
        try
        {
            // updateSightAsBookMarked returns true whenever its update runs, even when no sights
            // row has this id, so the catalog flag can still be set. Passing 0 clears the sight's
            // flag but leaves the catalog flag alone.
            if(updateSightAsBookMarked(sightId, bookmarked))
            {
                markCityBackedUpStatus(bookmarked);
                return true;
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return false;
    }


    /** Marks a sight as stamped and flags the current city for backup */
    public boolean markSightAsStamped(int sightId, int visited)
    {
        try
        {
            // Same rules as markSightAsBookMarked, working through updateSightAsStamped.
            if(updateSightAsStamped(sightId, visited))
            {
                markCityBackedUpStatus(visited);
                return true;
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return false;
    }

    /** Use this to mark tour as liked */
    public boolean markTourAsLiked(Tour tour, boolean isLiked)
    {
        // Stores voted 1 or 0 in ctw_tours for discovery tours and in tours otherwise, matched on
        // tourId, and sets no backup flag. Returns true once the update runs, even if nothing
        // matched, and false only on an exception.
        TourDatabaseHelper dbHelper = null;
        SQLiteDatabase db = null;
        try
        {
            dbHelper = new TourDatabaseHelper(context, "iWTData.sqlite");
            db = dbHelper.openDataBase();
            int voted = 0;
            if(isLiked)
            {
                voted = 1;
            }
            int tourId =  tour.getTourId();
            ContentValues values = new ContentValues();
            if(tour.isDiscovery())
            {
                values.put("voted", voted);
                /** Updating row */
                db.update("ctw_tours", values, "tourId = ?", new String[]{tourId + ""});
            }
            else
            {
                values.put("voted", voted);
                /** Updating row */
                db.update("tours", values, "tourId = ?", new String[]{tourId + ""});
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
            return false;
        }
        finally
        {
            if(dbHelper != null)
                dbHelper.close();
            if(db != null)
                db.close();
        }
        return true;
    }

    /** Use this to mark tour as taken/walked */
    public boolean markTourAsWalked(Tour tour, boolean isTaken)
    {
        // For discovery tours only taken changes. For other tours taken, isBackedUp and dateTime
        // change together, so un-walking (0) also takes the tour out of
        // getTakenToursReadyForBackup, and markCityBackedUpStatus then does nothing.
        TourDatabaseHelper dbHelper = null;
        SQLiteDatabase db = null;
        try
        {
            dbHelper = new TourDatabaseHelper(context, "iWTData.sqlite");
            db = dbHelper.openDataBase();
            int taken = 0;
            if(isTaken)
            {
                taken = 1;
            }
            int tourId =  tour.getTourId();
            ContentValues values = new ContentValues();
            if(tour.isDiscovery())
            {
                values.put("taken", taken);
                /** Updating row */
                db.update("ctw_tours", values, "tourId = ?", new String[]{tourId + ""});
            }
            else
            {
                values.put("taken", taken);
                values.put("isBackedUp", taken);
                values.put("dateTime", Utils.getUnixTime());
                /** Updating row */
                db.update("tours", values, "tourId = ?", new String[]{tourId + ""});

                markCityBackedUpStatus(taken);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
            return false;
        }
        finally
        {
            if(dbHelper != null)
                dbHelper.close();
            if(db != null)
                db.close();
        }
        return true;
    }

    /** Builds path json based on points on the path */
    public final String buildPathJson(float[][] path)
    {
        List<SKCoordinate> coords = new ArrayList<SKCoordinate>();
        String pathJson = "";
        JSONObject json = new JSONObject();
        for(int i=0;i<path.length;i++)
        {
            // Each input pair is reversed: path[i] = {x, y} becomes SKCoordinate(y, x).
            SKCoordinate coordinate = new SKCoordinate(path[i][1], path[i][0]);
            coords.add(coordinate);
        }
        if(coords.size() > 0)
        {
            try
            {
                // The array is made by parsing coords.toString(), so the output depends on how the
                // list and SKCoordinate print. If that text is not JSON, the error is printed and
                // the result is "{}"; an empty path returns "".
                JSONArray jsonArray = new JSONArray(coords.toString());
                json.put("path", jsonArray);
            }
            catch (JSONException e)
            {
                e.printStackTrace();
            }
            pathJson = json.toString();
        }
        return pathJson;
    }

    /** Builds track json from the track images and their coordinates */
    public final String buildTrackJson(TrackImages[] images)
    {
        List<TrackSight> trackSights = new ArrayList<TrackSight>();
        for(int i=0;i<images.length;i++)
        {
            // Here coordinates keep their order, unlike buildPathJson: coord[0] is passed first.
            // Gson writes the TrackSight list as a JSON array, "[]" when images is empty.
            SKCoordinate coordinate = new SKCoordinate(images[i].getCoord()[0], images[i].getCoord()[1]);
            TrackSight trackSight = new TrackSight(images[i].getDev_fname(), coordinate);
            trackSights.add(trackSight);
        }
        Gson gson = new Gson();
        String trackJson = gson.toJson(trackSights);
        return trackJson;
    }

	/**
	 * Builds the upload body from seven sections (custom tours, custom locations, stamp visits,
	 * taken tours, bookmarks, photos, user tracks) as one JSON string, or null when all are empty.
	 * It reads rows flagged isBackedUp 1, and they stay flagged until resetBackupItems clears
	 * them, so a second call returns the same items. json-simple's JSONObject is a raw map, hence
	 * the unchecked suppression.
	 */
	@SuppressWarnings("unchecked")
	public String prepareBackupData(List<City> guidesReadyForBackup) {


		// Starts from fresh lists; without this, items collected by an earlier run would be sent
		// again.
		initilizePostObjects();

		for (City city : guidesReadyForBackup) {
			// These rows are not kept per guide, so they go out once, in the current guide's pass;
			// the same holds for the five sections after this one.
			if (city.getLocationId() != getCurrentGuideId()) {
				continue;
			}

			// get paths (tours)
			List<Tour> pathsPost = getCustomToursReadyForBackup(true);

			// if there are paths to send
			for (Tour path : pathsPost) {

				// One entry per flagged custom tour: cs_id is the shared tourId and pack_id the
				// tour's guideId text.
				JSONObject tmpPath = new JSONObject();
				JSONObject tmpCs_info = new JSONObject();

				tmpPath.put("cs_id", path.getTourId());
				tmpPath.put("pack_id", path.getStrGuideId());

				tmpCs_info.put("cs_name", path.getTourName());
				tmpCs_info.put("cs_description", path.getTourDescription());
				LinkedList<JSONObject> attrList = new LinkedList<JSONObject>();
				List<Sight> sights = path.getTourSights();
				int s = 0;
				while (s < sights.size()) {
					JSONObject tmpSight = new JSONObject();
					tmpSight.put("id", sights.get(s).getSightId());
					// Flag 2 marks a custom sight and 1 a built-in one; updatingTourSightBackup
					// reads 2 the same way on restore.
					tmpSight.put("flag", (sights.get(s).isCustomSight()) ? 2 : 1);
					attrList.add(tmpSight);
					s++;
				}

				// attr_info follows the localIndex order from loadTourSights, and updateTourBackup
				// numbers the sights 1, 2, 3 in that order on restore, so the order survives a
				// round trip.
				tmpCs_info.put("attr_info", attrList);
				tmpPath.put("cs_info", tmpCs_info);
				tmpPath.put("unix_time", path.getDateTime());

				pathsList.add(tmpPath);
			}

		}

		// store custom tours
		JSONObject toursPost;
		// A section with no items becomes null and is left out of the merge, so the payload
		// carries no empty keys.
		if (pathsList.size() != 0) {
			tourJson.put("post_cs_tours", pathsList);
			tourJson.toJSONString();
			toursPost = tourJson;
		} else {
			toursPost = null;
		}

		for (City city : guidesReadyForBackup) {
			if (city.getLocationId() != getCurrentGuideId()) {
				continue;
			}

			// get custom locations
			List<Sight> customLocationsPost = getCustomLocationsReadyForBackup(true);

			// if there are locations to send
			for (Sight c_loc : customLocationsPost) {

				JSONObject tmpLocation = new JSONObject();
				// pack_id is the loop city's locationId, which the filter above makes equal to the
				// current guide id.
				tmpLocation.put("pack_id", city.getLocationId());
				tmpLocation.put("cs_id", c_loc.getSightId());
				tmpLocation.put("cs_name", c_loc.getName());
				tmpLocation.put("cs_description", c_loc.getSightDesc());
				tmpLocation.put("cs_lat", String.valueOf(c_loc.getLocationLat()));
				tmpLocation.put("cs_lon", String.valueOf(c_loc.getLocationLon()));
				tmpLocation.put("cs_geometry", "");
				// stamp_flag is 2 for a stamped location and 0 otherwise;
				// updateCustomLocationsBackup writes this value into stamped unchanged on restore.
				tmpLocation.put("stamp_flag", (c_loc.isStamped()) ? 2 : 0);

				tmpLocation.put("unix_time", c_loc.getDateTime());

				customLocationsList.add(tmpLocation);

			}

		}

		// store custom locations
		JSONObject locationsPost;
		if (customLocationsList.size() != 0) {
			customLocationsJson.put("post_cs_locations", customLocationsList);
			customLocationsJson.toJSONString();
			locationsPost = customLocationsJson;
		} else {
			locationsPost = null;
		}

		for (City city : guidesReadyForBackup) {
			if (city.getLocationId() != getCurrentGuideId()) {
				continue;
			}

			// get stamped visits
			List<Sight> stampedVisits = getStampedSightsReadyForBackup();

			// if there are stamped visits to send
			for (Sight ss : stampedVisits) {
								
				if (ss.isStamped() && ss.getIsBackedUp() == 1) {
					
					JSONObject tmpStampVisit = new JSONObject();
					tmpStampVisit.put("pack_id", city.getLocationId());
					tmpStampVisit.put("attr_cs_id", ss.getSightId());
					tmpStampVisit.put("attr_cs_flag", (ss.isCustomSight()) ? 2 : 1);
					tmpStampVisit.put("stamp_flag", (ss.isStamped()) ? 2 : 0);
					tmpStampVisit.put("us_name", ss.getName());
					tmpStampVisit.put("us_description", ss.getSightDesc());
					tmpStampVisit.put("us_geometry", "");
					tmpStampVisit.put("us_lat", String.valueOf(ss.getLocationLat()));
					tmpStampVisit.put("us_lon", String.valueOf(ss.getLocationLon()));
					tmpStampVisit.put("unix_time", ss.getDateTime());
					stampVisitsList.add(tmpStampVisit);
				}
				
			}

		}

		// store stamped items
		JSONObject stampVisitsPost;
		if (stampVisitsList.size() != 0) {
			stampVisitsJson.put("post_stamp_visits", stampVisitsList);
			stampVisitsJson.toJSONString();
			stampVisitsPost = stampVisitsJson;
		} else {
			stampVisitsPost = null;
		}

		for (City city : guidesReadyForBackup) {
			if (city.getLocationId() != getCurrentGuideId()) {
				continue;
			}

			List<Tour> tours = getTakenToursReadyForBackup();

			for (Tour ss : tours) {
				
				if (ss.isWalked() && ss.getIsBackedUp() == 1) {
					
					final Location calculatedCenterLocation = ss.getCenterLocation();
					JSONObject tmpTakenVisit = new JSONObject();
					tmpTakenVisit.put("pack_id", city.getLocationId());
					// tour_cs_flag 2 marks a custom tour and 1 a built-in one;
					// updateTakenVisitBackup turns 2 back into customTour 1.
					tmpTakenVisit.put("tour_cs_flag", (ss.isCustomTour()) ? 2 : 1);
					tmpTakenVisit.put("tour_cs_id", ss.getTourId());
					tmpTakenVisit.put("taken_flag", (ss.isWalked()) ? 1 : 0);
					tmpTakenVisit.put("ut_name", ss.getTourName());
					tmpTakenVisit.put("ut_description", ss.getTourDescription());
					tmpTakenVisit.put("ut_lat", calculatedCenterLocation.getLatitude());
					tmpTakenVisit.put("ut_lon", calculatedCenterLocation.getLongitude());
					tmpTakenVisit.put("ut_distance", ss.getDistanceInMeters());
					tmpTakenVisit.put("ut_duration", ss.getDurationInMinutes());
					// ut_items_count is the number of sights loaded for the tour, which leaves out
					// tour_sights rows whose sight no longer exists.
					tmpTakenVisit.put("ut_items_count", ss.getTourSights().size());
					tmpTakenVisit.put("unix_time", ss.getDateTime());
					takenToursList.add(tmpTakenVisit);
				}
				
			}

		}

		// store taken tours
		JSONObject takenToursPost;
		if (takenToursList.size() != 0) {
			takenToursJson.put("post_taken_visits", takenToursList);
			takenToursJson.toJSONString();
			takenToursPost = takenToursJson;
		} else {
			takenToursPost = null;
		}

		for (City city : guidesReadyForBackup) {
			if (city.getLocationId() != getCurrentGuideId()) {
				continue;
			}

			// get bookmarks
			List<Sight> bookmarks = getBookmarkReadyForBackup();

			// if there are bookmarks to send
			for (Sight ss : bookmarks) {
				if (ss.isBookMarked() && ss.getIsBackedUp() == 1) {
					
					JSONObject tmpBookmark = new JSONObject();
					tmpBookmark.put("pack_id", city.getLocationId());
					tmpBookmark.put("attr_cs_flag", (ss.isCustomSight()) ? 2 : 1); // 1: attraction_id ; 2: cs_id
					tmpBookmark.put("attr_cs_id", ss.getSightId());
					tmpBookmark.put("bk_flag", ss.getBookMarked()); // normal bookmark value

					tmpBookmark.put("us_name", ss.getName());
					tmpBookmark.put("us_description", ss.getSightDesc());
					tmpBookmark.put("us_lon", String.valueOf(ss.getLocationLon()));
					tmpBookmark.put("us_lat", String.valueOf(ss.getLocationLat()));
					tmpBookmark.put("us_geometry", "");
					tmpBookmark.put("unix_time", ss.getDateTime());
					bookmarkItems.add(tmpBookmark);
					
				}
			}

		}

		// store bookmarks
		JSONObject bookmarksPost;
		if (bookmarkItems.size() != 0) {
			bookmarksJson.put("post_bookmarks", bookmarkItems);
			bookmarksJson.toJSONString();
			bookmarksPost = bookmarksJson;
		} else {
			bookmarksPost = null;
		}

		for (City city : guidesReadyForBackup) {
			if (city.getLocationId() != getCurrentGuideId()) {
				continue;
			}

			List<Photo> offlinePhotoList = backupPhotos();

			for (Photo photo : offlinePhotoList) {

				JSONObject tmpPhoto = new JSONObject();

				// Photos without a file name are left out. Each photo that is sent also has its
				// file copied by PhotoFileHelper while the JSON is built, so this step writes to
				// storage.
				if (photo.getPhoto_file() != null && photo.getPhoto_file().length() != 0) {
					tmpPhoto.put("pack_id", city.getLocationId());

					tmpPhoto.put("img_id", "" + photo.getId());
					tmpPhoto.put("img_fname", photo.getPhoto_file());
					tmpPhoto.put("img_comment", photo.getDescription());

					// A non-zero locationId marks a custom-sight photo. Example: locationId 0 and
					// attrId 77 send attr_cs_flag "1" and attr_cs_id "77". Ids and flags in this
					// section are strings; updatePhotosBackup stores flag 1 in attrId and any
					// other flag in locationId.
					if (photo.getLocationId() != 0) {
						tmpPhoto.put("attr_cs_flag", "2");
						tmpPhoto.put("attr_cs_id", "" + photo.getLocationId());
					} else {
						
						tmpPhoto.put("attr_cs_flag", "1");
						tmpPhoto.put("attr_cs_id", "" + photo.getSightId());
						
					}

					tmpPhoto.put("unix_time", photo.getDate_time());
					personalPhotosList.add(tmpPhoto);
					PhotoFileHelper.copyPhotoSourceToBackupDirectory(photo);
				}

			}

		}
		// store personal photos
		JSONObject photosPost;
		if (personalPhotosList.size() != 0) {
			personalPhotosJson.put("post_personal_photos", personalPhotosList);
			personalPhotosJson.toJSONString();
			photosPost = personalPhotosJson;
		} else {
			photosPost = null;
		}


		// Unlike the sections above, tracks are not limited to the current guide: each guide in
		// the list adds its own flagged tracks, queried by its locationId, and
		// getTracksReadyForBackup copies their images again.
		for (City city : guidesReadyForBackup) {
			// get user tracks
			List<Tour> userTracks = getTracksReadyForBackup(city);

			// if there are guides (tracks) to send
			for (Tour track : userTracks) {

				JSONObject tmpPath = new JSONObject();
				tmpPath.put("pack_id", city.getLocationId());
				tmpPath.put("tr_id", track.getTrackId());

				JSONObject tmpCs_info = new JSONObject();
				// path is the coordinate list parsed from trackRoute; how each coordinate appears
				// in the output depends on how json-simple writes an SKCoordinate.
				tmpCs_info.put("path", track.getPath());
				tmpCs_info.put("tr_name", track.getTrackName());
				tmpCs_info.put("tr_description", track.getTourDescription());

				String sights = track.getTrackSights();
				ArrayList<TrackSight> trackSights = (ArrayList<TrackSight>) Utils.parseTrackSights(sights);
				LinkedList<JSONObject> attrList = new LinkedList<JSONObject>();
				int s = 0;

				if (trackSights != null) {
					while (s < trackSights.size()) {
						JSONObject tmpSight = new JSONObject();
						// dev_fname and loc_fname both carry the image name; on restore,
						// buildTrackJson builds TrackSight entries from dev_fname and coord.
						tmpSight.put("coord", trackSights.get(s).getSkCoordinate());
						tmpSight.put("dev_fname", trackSights.get(s).getImgName());
						tmpSight.put("loc_fname", trackSights.get(s).getImgName());
						attrList.add(tmpSight);
						s++;
					}
				}

				tmpCs_info.put("images", attrList);
				tmpPath.put("tr_info", tmpCs_info);
				tmpPath.put("unix_time", track.getDateTime());

				userTracksList.add(tmpPath);

			}
		}

		JSONObject tracksPost;
		if (userTracksList.size() != 0) {
			userTracksJson.put("post_user_tracks", userTracksList);
			userTracksJson.toJSONString();
			tracksPost = userTracksJson;
		} else {
			tracksPost = null;
		}

		// add all json
		JSONObject result = new JSONObject();

		// Each section holds a different key, so putAll never overwrites one section with another.
		if (toursPost != null) {
			result.putAll(toursPost);
		}
		if (locationsPost != null) {
			result.putAll(locationsPost);
		}
		if (stampVisitsPost != null) {
			result.putAll(stampVisitsPost);
		}
		if (takenToursPost != null) {
			result.putAll(takenToursPost);
		}
		if (bookmarksPost != null) {
			result.putAll(bookmarksPost);
		}
		if (photosPost != null) {
			result.putAll(photosPost);
		}
		if (tracksPost != null) {
			result.putAll(tracksPost);
		}

		// null tells the caller there is nothing to upload.
		if (result.size() == 0) {
			
			return null;
			
		}

		return result.toJSONString();

	}

	/**
	 * Clears the flags the save and mark methods set, for tours and sights, the current guide's
	 * photos, tracks and the current guide's catalog row, and calls
	 * PhotoFileHelper.removePhotoFromDir. Photos and the catalog row are cleared for the current
	 * guide only; tours, sights and tracks are cleared for every guide.
	 */
	public void resetBackupItems() {

		resetTourBackupStatus();
		resetStampVisitedForBackup();
		resetPhotosForBackup();
		PhotoFileHelper.removePhotoFromDir();
		resetTrackForBackup();
		resetCityBackedUpStatus();

	}


	public void resetCityBackedUpStatus() {
		Utils.printMsg("resetCityBackedUpStatus()");
		TourDatabaseHelper dbTours = null;
		SQLiteDatabase db = null;

		try {

			dbTours = new TourDatabaseHelper(context, "catalog.sqlite");
			db = dbTours.openDataBase();
			ContentValues values;
			values = new ContentValues();
			// Clears the current guide's flag, stamps dateTime with the current time and writes
			// the fixed size text "50 KB" in place of a computed size.
			values.put("isBackedUp", 0);
			values.put("size", "50" + " KB");
			values.put("dateTime", Utils.getUnixTime());
			db.update("catalog", values, "id = ?", new String[]{getCurrentGuideId() + ""});
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// closing to prevent leaked memory
			if (dbTours != null) {
				dbTours.close();
			}
			if (db != null) {
				db.close();
			}
		}

	}

	public void resetPhotosForBackup() {

		TourDatabaseHelper dbTours = null;
		SQLiteDatabase db = null;

		try {

			dbTours = new TourDatabaseHelper(context, "collection.sqlite");
			db = dbTours.openDataBase();
			ContentValues values;
			values = new ContentValues();
			values.put("isBackedUp", 0);
			// Only the current guide's photos are cleared; rows of other guides keep isBackedUp 1.
			db.update("photoes", values, "guideId = ?", new String[]{getCurrentGuideId() + ""});
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// closing to prevent leaked memory
			if (dbTours != null) {
				dbTours.close();
			}
			if (db != null) {
				db.close();
			}
		}

	}

	public void resetTourBackupStatus() {

		TourDatabaseHelper dbTours = null;
		SQLiteDatabase db = null;

		try {

			dbTours = new TourDatabaseHelper(context, "iWTData.sqlite");
			db = dbTours.openDataBase();
			ContentValues values;
			values = new ContentValues();
			values.put("isBackedUp", 0);
			// Clears the flag on every flagged tour of every guide, then calls
			// resetSightBackupStatus for the sights.
			db.update("tours", values, "isBackedUp = ?", new String[]{"1"});
			resetSightBackupStatus();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// closing to prevent leaked memory
			if (dbTours != null) {
				dbTours.close();
			}
			if (db != null) {
				db.close();
			}
		}

	}

	public void resetStampVisitedForBackup() {

		TourDatabaseHelper dbTours = null;
		SQLiteDatabase db = null;

		try {

			dbTours = new TourDatabaseHelper(context, "iWTData.sqlite");
			db = dbTours.openDataBase();
			ContentValues values;
			values = new ContentValues();
			values.put("isBackedUp", 0);
			// Clears isBackedUp on every flagged sights row, whether a stamp, a bookmark or an
			// edit set it.
			db.update("sights", values, "isBackedUp = ?", new String[]{"1"});
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// closing to prevent leaked memory
			if (dbTours != null) {
				dbTours.close();
			}
			if (db != null) {
				db.close();
			}
		}

	}

	public void resetSightBackupStatus() {

		TourDatabaseHelper dbTours = null;
		SQLiteDatabase db = null;

		try {

			dbTours = new TourDatabaseHelper(context, "iWTData.sqlite");
			db = dbTours.openDataBase();
			ContentValues values;
			values = new ContentValues();
			values.put("isBackedUp", 0);
			// Clears isBackedUp on every flagged sight, custom ones included.
			db.update("sights", values, "isBackedUp = ?", new String[]{"1"});
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// closing to prevent leaked memory
			if (dbTours != null) {
				dbTours.close();
			}
			if (db != null) {
				db.close();
			}
		}

	}

	public void resetTrackForBackup() {

		TourDatabaseHelper dbTours = null;
		SQLiteDatabase db = null;

		try {

			dbTours = new TourDatabaseHelper(context, "iWTData.sqlite");
			db = dbTours.openDataBase();
			ContentValues values;
			values = new ContentValues();
			values.put("isBackedUp", 0);
			// Clears the flag on every flagged track of every guide.
			db.update("tracks", values, "isBackedUp = ?", new String[]{"1"});
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// closing to prevent leaked memory
			if (dbTours != null) {
				dbTours.close();
			}
			if (db != null) {
				db.close();
			}
		}

	}

	/**
	 * Adds or updates the catalog row whose id is the city's id, marking it downloaded with
	 * version "0" and an empty lite value. An existing row is updated and true is returned only if
	 * exactly one row changed; saveCityInfo runs only after a fresh insert.
	 */
	public boolean saveCityGuide(City newCity) {

		TourDatabaseHelper dbTours = null;
		SQLiteDatabase db = null;
		Cursor cursor = null;

		try {

			dbTours = new TourDatabaseHelper(context, "catalog.sqlite");
			db = dbTours.openDataBase();
			final int guideInt = newCity.getCityId();

			ContentValues values = new ContentValues();
			values.put("id", guideInt);
			values.put("app_name", newCity.getCityName());
			values.put("image_file", newCity.getImage());
			values.put("version", "0");
			values.put("lite", "");
			values.put("downloaded", 1);
			values.put("app_location", newCity.getCityName());
			values.put("lastDownloadDate", Utils.getUnixTime());
			values.put("lat", newCity.getCenterLat());
			values.put("lon", newCity.getCenterLon());
			values.put("hasMapUpgrade", 0);

			cursor = db.query("catalog", null, "id = ?", new String[]{guideInt + ""}, null, null, null);
			boolean itemExists = cursor.getCount() > 0;

			if (itemExists) {

				int updated = db.update("catalog", values, "id = ?", new String[]{guideInt + ""});
				return updated == 1;

			} else {

				final long _id = db.insert("catalog", null, values);

				if (_id != -1) {

					dbTours.close();
					saveCityInfo(guideInt + "");
					return true;
				}
				return false;
			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// closing cursor to prevent leaked memory
			if (cursor != null) {
				cursor.close();
			}
			// closing to prevent leaked memory
			if (dbTours != null) {
				dbTours.close();
			}
			if (db != null) {
				db.close();
			}
		}

		return false;
	}

    public void saveCityInfo(String cityUnixId) {
        TourDatabaseHelper toursDbHelperCatalog = null, toursDbHelper = null;
        SQLiteDatabase db = null, toursDb = null;
        Cursor cur = null, cur2 = null;
        try {
            toursDbHelper = new TourDatabaseHelper(context, "iWTData.sqlite");
            toursDb = toursDbHelper.openDataBase();

            // The city id is the guide id without its last character.
            String cityId=cityUnixId.substring(0, cityUnixId.length()-1);
            // Example: guide id "121" looks up city row Id "12". Without a matching row the method
            // returns at once and the finally block still closes the first connection; an empty
            // string throws in substring and is printed.
            cur2 = toursDb.query("city", null, "Id = ? ", new String[]{cityId}, null, null, null);
            if (cur2.getCount() <= 0) {
                return;
            }
            cur2.moveToFirst();

            // The city_id from iWTData.sqlite is linked to the guide id in catalog.sqlite's city
            // table, updating the row that already has this guide_id or inserting a new one.
            int cityIntId = getIntColumn(cur2, "city_id");

            ContentValues values = new ContentValues();
            values.put("guide_id", cityUnixId);
            values.put("city_id", cityIntId);
            toursDbHelperCatalog = new TourDatabaseHelper(context,
                    "catalog.sqlite");
            db = toursDbHelperCatalog.openDataBase();
            cur = db.query("city", null, "guide_id = ?",
                    new String[]{cityUnixId}, null, null, null);
            if (cur.getCount() > 0) {
                db.update("city", values, "guide_id = ?", new String[]{cityUnixId});
            } else {
                db.insert("city", null, values);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cur2 != null) {
                cur2.close();
            }
            if (toursDbHelper != null) {
                toursDbHelper.close();
            }
            if (toursDb != null) {
                toursDb.close();
            }
            if (cur != null) {
                cur.close();
            }
            if (toursDbHelperCatalog != null) {
                toursDbHelperCatalog.close();
            }
            if (db != null) {
                db.close();
            }
        }
    }


    /**
     * Inserts a new custom sight flagged for backup and returns its sightId, or 0 when the insert
     * is refused or throws.
     */
    public int saveSight(Sight sight){
        TourDatabaseHelper toursDbHelper = null;
        SQLiteDatabase db = null;
        int id = 0;
        try {
            toursDbHelper=new TourDatabaseHelper(context,"iWTData.sqlite");
            db=toursDbHelper.openDataBase();

            Long unixTime=Utils.getUnixTime();
            ContentValues values = new ContentValues();
            // The sightId is a fresh Utils.getUnixTime value. The column gets the full long while
            // the Sight keeps intValue(), so the two match only while the value fits in an int.
            values.put("sightId", unixTime);
            values.put("sightName", sight.getName());
            values.put("sightDescription", sight.getSightDesc());
            values.put("locationLat", sight.getLocationLat());
            values.put("locationLon", sight.getLocationLon());
            // "-1" is the marker every custom-sight query in this class filters on.
            values.put("soundFilePath", "-1");
            values.put("dateTime", unixTime);
            values.put("isBackedUp", 1);

            long res=db.insert("sights", "", values);
            sight.setSightId(unixTime.intValue());
            // The catalog flag is set before the insert result is checked, so a refused row still
            // flags the guide.
            markCityBackedUpStatus(1);
            if (res != -1) {
                id = sight.getSightId();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }finally {
            if(toursDbHelper!=null){
                toursDbHelper.close();
            }
            if(db!=null){
                db.close();
            }
        }
        return id;
    }

    /**
     * Saves a custom tour and rebuilds its sights. A positive local id updates the row and deletes
     * its tour_sights rows; otherwise the tour gets a tourId from Utils.getUnixTime cast to int,
     * is inserted and takes back both ids. insertTourSights then writes localIndex 1..n and the
     * guide is flagged; dateTime is whole seconds from the system clock.
     */
    public boolean saveTour(Tour tour) {
        TourDatabaseHelper toursDbHelper = null;
        SQLiteDatabase db = null;
        boolean tourSaved = false;
        try {
            toursDbHelper = new TourDatabaseHelper(context, "iWTData.sqlite");
            db = toursDbHelper.openDataBase();
            int tourId = tour.getTourId();
            Location center = tour.getCenterLocation();

            ContentValues values = new ContentValues();
            values.put("tourName", tour.getTourName());
            values.put("tourDescription", tour.getTourDescription());
            values.put("durationInMinutes", tour.getDurationInMinutes());
            values.put("distanceInMeters", tour.getDistanceInMeters());
            values.put("centerLat", center.getLatitude());
            values.put("centerLon", center.getLongitude());
            values.put("customTour", 1);
            values.put("isBackedUp", 1);
            values.put("guideId", getCurrentGuideId());
            values.put("dateTime", TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis()));

            if (tour.getId() > 0) {
                db.update("tours", values, "id = ?", new String[]{tour.getId() + ""});
                db.delete("tour_sights", "tourId = ?", new String[]{String.valueOf(tourId)});
            } else {
                tourId = (int) Utils.getUnixTime();
                values.put("tourId", tourId);
                long res = db.insert("tours", null, values);
                // A refused insert returns false before any sight rows are written; the finally
                // block still closes the connection.
                if (res == -1) {
                    return false;
                }
                tour.setTourId(tourId);
                tour.setId((int) res);
            }
            insertTourSights(tour, db);
            markCityBackedUpStatus(1);
            toursDbHelper.close();
            tourSaved = true;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (toursDbHelper != null) {
                toursDbHelper.close();
            }
            if (db != null) {
                db.close();
            }
        }
        return tourSaved;
    }

    /**
     * Saves a user track flagged for backup under the current guide. Without a positive trackId
     * the track gets one from Utils.getUnixTime, stored as a long in the row and cast to int on
     * the Tour; otherwise the row with its trackId is updated. The catalog size is then recomputed
     * with cachedImagesSize added and the guide is flagged.
     */
    public boolean saveTrack(Tour track, double cachedImagesSize) {
        TourDatabaseHelper toursDbHelper = null;
        SQLiteDatabase db = null;
        boolean trackSaved = false;
        try {
            toursDbHelper = new TourDatabaseHelper(context, "iWTData.sqlite");
            db = toursDbHelper.openDataBase();
            ContentValues values = new ContentValues();
            long unixTime = Utils.getUnixTime();
            values.put("trackName", track.getTrackName());
            values.put("trackRoute", track.getTrackRoute());
            values.put("trackSights", track.getTrackSights());
            values.put("trackDuration", track.getDurationInMinutes());
            values.put("trackImagesSize", cachedImagesSize);
            values.put("isBackedUp", 1);
            values.put("guideId", getCurrentGuideId());
            values.put("dateTime", unixTime);
            if (track.getTrackId() < 1) {
                track.setTrackId((int) unixTime);
                values.put("trackId", unixTime);
                db.insert("tracks", null, values);
            } else {
                db.update("tracks", values, "trackId = ?", new String[]{track.getTrackId() + ""});
            }
            updateTrackSize(cachedImagesSize, getCurrentGuideId());
            markCityBackedUpStatus(1);
            trackSaved = true;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (toursDbHelper != null) {
                toursDbHelper.close();
            }
            if (db != null) {
                db.close();
            }
        }
        return trackSaved;
    }

    public void setDownloadedSharedItem(Share item) {
        SQLiteDatabase db = null;
        try {
            // Each call adds a row to catalog.sqlite's shared table; no earlier row is looked up
            // first, so the same share id can be added again unless the table refuses it.
            db = new TourDatabaseHelper(context, "catalog.sqlite").openDataBase();
            ContentValues vals = new ContentValues();
            vals.put("shared_id", item.getShare_id());
            vals.put("pack_id", item.getPack_id());
            vals.put("name", item.getLocation_name());

            db.insert("shared", "", vals);


        } catch (Exception e) {
            e.printStackTrace();

        } finally {
            if (db != null) {
                db.close();
            }
        }

    }

    /**
     * Restores a bookmark onto an existing sights row matched by sightId; with no matching row
     * nothing is written. A bk_flag of 0 or less leaves the stored bookmarked value as it was, and
     * isBackedUp is not touched.
     */
    public void updateBookmarkBackup(PostBookmark bookmark) {
        TourDatabaseHelper toursDbHelper = null;
        SQLiteDatabase db = null;
        try {
            toursDbHelper = new TourDatabaseHelper(context, "iWTData.sqlite");
            db = toursDbHelper.openDataBase();
            ContentValues values = new ContentValues();
            values.put("sightId", bookmark.getAttr_cs_id());
            values.put("sightName", bookmark.getUs_name());
            values.put("sightDescription", bookmark.getUs_description());
            values.put("locationLat", (float) bookmark.getUs_lat());
            values.put("locationLon", (float) bookmark.getUs_lon());
            if (bookmark.getBk_flag() > 0) {
                values.put("bookmarked", 1);
            }
            values.put("dateTime", bookmark.getUnix_time());
            db.update("sights", values, "sightId = ?", new String[]{bookmark.getAttr_cs_id() + ""});
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (toursDbHelper != null) {
                toursDbHelper.close();
            }
            if (db != null) {
                db.close();
            }
        }
    }

    public void updateCityBackupTime(List<City> citiesToReset, String bk_unix_date) {
        Utils.printMsg("updateCityBackupTime(List<City> citiesToReset, String bk_unix_date):"+bk_unix_date);
        // Applies the single-guide overload to each city by its locationId, clearing each catalog
        // flag and storing the given date.
        for (City city:citiesToReset){
            updateCityBackupTime(city.getLocationId(), bk_unix_date);
        }
    }

    public void updateCustomLocationsBackup(PostCustomSightLocation customSightLocation) {
        TourDatabaseHelper toursDbHelper = null;
        SQLiteDatabase db = null;
        try {
            toursDbHelper = new TourDatabaseHelper(context, "iWTData.sqlite");
            db = toursDbHelper.openDataBase();

            ContentValues values = new ContentValues();
            values.put("sightId", customSightLocation.getCs_id());
            values.put("sightName", customSightLocation.getCs_name());
            values.put("sightDescription", customSightLocation.getCs_description());
            values.put("locationLat", (float) customSightLocation.getCs_lat());
            values.put("locationLon", (float) customSightLocation.getCs_lon());
            values.put("stamped", customSightLocation.getStamp_flag());
            values.put("soundFilePath", "-1");
            values.put("dateTime", customSightLocation.getUnix_time());
            values.put("isBackedUp", 0);
            // replace inserts the row or, when it collides with a unique constraint of the table,
            // deletes the old row first, so columns not set here, such as bookmarked, fall back to
            // their defaults. soundFilePath "-1" keeps it a custom sight, and isBackedUp 0 keeps
            // it out of the next backup.
            db.replace("sights", "", values);

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (toursDbHelper != null) {
                toursDbHelper.close();
            }
            if (db != null) {
                db.close();
            }
        }
    }

    public void updateGuidesSize(){
        TourDatabaseHelper toursDbHelper = null;
        SQLiteDatabase db = null;
        try {
            // The size text is the formatted total of the current guide's flagged photos; an
            // unknown guide id updates no catalog row.
            String sized = Utils.getFileSize(getPhotosTotalSize());
            toursDbHelper = new TourDatabaseHelper(context, "catalog.sqlite");
            db = toursDbHelper.openDataBase();
            ContentValues values = new ContentValues();
            values.put("size", sized);
            db.update("catalog", values, "id = ?", new String[]{getCurrentGuideId() + ""});
        }catch (Exception e){
            e.printStackTrace();
        }finally {
            if (toursDbHelper != null) {
                toursDbHelper.close();
            }
            if (db != null) {
                db.close();
            }
        }
    }

    /**
     * Restores one photo row. attr_cs_flag 1 fills attrId, any other value fills locationId, and
     * the flag itself goes to photoStatus; a null comment is stored as "".
     */
    public void updatePhotosBackup(PostPersonalPhotos newPhoto){
        TourDatabaseHelper toursDbHelper = null;
        SQLiteDatabase db = null;
        Cursor cursor=null;

        try {
            toursDbHelper = new TourDatabaseHelper(context,
                    "collection.sqlite");
            db = toursDbHelper.openDataBase();

            ContentValues values = new ContentValues();
            values.put("guideId", newPhoto.getPack_id());

            values.put("attrId", 0);
            values.put("locationId", 0);

            if (newPhoto.getAttr_cs_flag() == 1) {
                values.put("attrId", newPhoto.getAttr_cs_id());
            } else {
                values.put("locationId", newPhoto.getAttr_cs_id());

            }
            values.put("photo_file", newPhoto.getImg_fname());

            values.put("description", (newPhoto.getImg_comment()==null)?"":newPhoto.getImg_comment());
            values.put("photoStatus", newPhoto.getAttr_cs_flag());
            values.put("dateTime", newPhoto.getUnix_time());

            cursor = db.query("photoes", null,
                    "guideId = ? AND photo_file = ?",
                    new String[] { newPhoto.getPack_id() + "", newPhoto.getImg_fname() + "" },
                    null, null, null);

            // A row with the same guide and file name means the photo is already present, so
            // nothing is inserted; running the same restore twice adds each photo once.
            if(cursor.getCount()>0){
                return;
            }
            db.insert("photoes", "", values);
        }catch (Exception e){
            e.printStackTrace();
        }finally {
            if(cursor!=null){
                cursor.close();
            }
            if (toursDbHelper != null) {
                toursDbHelper.close();
            }
            if (db != null) {
                db.close();
            }
        }

    }
    /**
     * For each retrieved city that also appears in the list from setTempBackupList, matched by
     * locationId, the temp city's backup date is written to the current guide's catalog row, and
     * only when that guide id is positive. setTempBackupList must have run, or iterating the null
     * list throws.
     */
    public void updateRetrievedItemStatus(List<City> retrievedCitiesList){
        List<City> realTempBackupList  = getTempBackupList();

        for (City city:retrievedCitiesList) {
            for(City cit:realTempBackupList){
                if(city.getLocationId()==cit.getLocationId()){
                    int currentGuideId=getCurrentGuideId();
                    if(currentGuideId>0){
                        updateCityBackupTime(currentGuideId, cit.getBk_unix_date());
                    }
                }
            }


        }
    }


    public void updateRetrievedItemStatusInCaseOfRestoreItem(List<City> retrievedCitiesList,int chosenCityId){
        for (City city:retrievedCitiesList) {
            // getSelectedCity drops the last digit of the chosen id and reads the city row, once
            // per retrieved city; a city whose locationId equals that row's city_id sets the
            // chosen guide's backup date. A missing city row makes getSelectedCity return null,
            // and the comparison then throws.
            if (getInstance().getSelectedCity(chosenCityId + "").getLocationId() == city.getLocationId()) {
                updateCityBackupTime(chosenCityId, city.getBk_unix_date());
            }

        }
    }

    /**
     * Updates the name and description of the sight with this sightId and flags it and the current
     * guide for backup. Returns the sightId when a row changed and 0 otherwise, though the guide
     * is flagged either way.
     */
    public int updateSight(Sight sight){
        TourDatabaseHelper toursDbHelper = null;
        SQLiteDatabase db = null;
        int id = 0;
        try {
            toursDbHelper=new TourDatabaseHelper(context,"iWTData.sqlite");
            db=toursDbHelper.openDataBase();

            ContentValues values = new ContentValues();
            values.put("sightName", sight.getName());
            values.put("sightDescription", sight.getSightDesc());
            values.put("dateTime",Utils.getUnixTime());
            values.put("isBackedUp", 1);

            int result=db.update("sights", values, "sightId = ?", new String[]{String.valueOf(sight.getSightId())});
            markCityBackedUpStatus(1);
            if (result != 0) {
                id = sight.getSightId();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }finally {
            if(toursDbHelper!=null){
                toursDbHelper.close();
            }
            if(db!=null){
                db.close();
            }
        }
        return id;
    }

	/**
	 * Replaces the shared context on every call, then creates the instance once; later calls
	 * return the same object working with the new context.
	 */
	public static BackupManager getInstance(Context ctx) {
		context = ctx;
		if(instance == null) {
			instance = new BackupManager();
		}
		return instance;
	}	
		
	
	/**
	 * Restores a stamp visit: updates the sights row with this sightId and inserts the same values
	 * when no row matched. A stamp_flag above 0 sets visited and stamped to 1; otherwise those
	 * columns are not written. isBackedUp is not set.
	 */
	public void updateStampVisitedBackup(PostStampVisit stampVisit){
		SQLiteDatabase db = null;
		TourDatabaseHelper tourDB = null;
		try {

			tourDB = new TourDatabaseHelper(context, "iWTData.sqlite");
			db = tourDB.openDataBase();

			ContentValues cvSights = new ContentValues();
			cvSights.put("sightId",(stampVisit.getAttr_cs_id()));
			cvSights.put("sightName",stampVisit.getUs_name());
			cvSights.put("sightDescription",stampVisit.getUs_description());
			cvSights.put("locationLat",(stampVisit.getUs_lat()));
			cvSights.put("locationLon",(stampVisit.getUs_lon()));
			if(stampVisit.getStamp_flag() > 0){
				cvSights.put("visited", (1));
				cvSights.put("stamped",(1));
			}
			cvSights.put("dateTime",(stampVisit.getUnix_time()));
			// Insert the sight if it does not exist in the local database yet
			if((db.update("sights", cvSights, "sightId" + " = ?" , new String[]{""+stampVisit.getAttr_cs_id()}))==0) {
				db.insert("sights", "", cvSights);
			}
			
		} 
		catch (Exception e) {
			e.printStackTrace();
		} 
		finally {
			if (tourDB != null)
				tourDB.close();
			if (db != null)
				db.close();
		}
	}
	
	/**
	 * Sets visited, stamped and isBackedUp to the given value, so stamping (1) queues the sight
	 * and unstamping (0) drops it from the backup list. Returns true once the update runs, whether
	 * or not a row matched, and false only on an exception.
	 */
	public boolean updateSightAsStamped(int sightId , int stamped){
		SQLiteDatabase db = null;
		TourDatabaseHelper tourDB = null;
		try {
			tourDB = new TourDatabaseHelper(context, "iWTData.sqlite");
			db = tourDB.openDataBase();
			
			ContentValues cvSights = new ContentValues();
			cvSights.put("visited",stamped);
			cvSights.put("stamped",stamped);
			cvSights.put("dateTime",Utils.getUnixTime());
			cvSights.put("isBackedUp", stamped);
			db.update("sights", cvSights, "sightId" + " = ?" , new String[]{String.valueOf(sightId)});	
			
			return true;
		}catch(Exception e){
			e.printStackTrace();
		} 
		finally {
			if (tourDB != null)
				tourDB.close();
			if (db != null)
				db.close();
		}		
		return false;
	}
	
		
	/**
	 * Same pattern for bookmarked: the flag and isBackedUp take the same value, which is why a
	 * bookmark change can also put a stamped sight back into getStampedSightsReadyForBackup.
	 */
	public boolean updateSightAsBookMarked(int sightId , int isBookMarked){
		SQLiteDatabase db = null;
		TourDatabaseHelper tourDB = null;
		try {
			tourDB = new TourDatabaseHelper(context, "iWTData.sqlite");
			db = tourDB.openDataBase();
			
			ContentValues cvSights = new ContentValues();
			cvSights.put("bookmarked", isBookMarked);
			cvSights.put("dateTime",Utils.getUnixTime());
			cvSights.put("isBackedUp", isBookMarked);
			db.update("sights", cvSights, "sightId" + " = ?" , new String[]{String.valueOf(sightId)});	
			
			return true;
		}catch(Exception e){
			e.printStackTrace();
		} 
		finally {
			if (tourDB != null)
				tourDB.close();
			if (db != null)
				db.close();
		}		
		return false;
	}
	
	public void updatingTourSightBackup(int guideId,int tourId,AttractionInfo attractionInfo,int sightLocalId){
		SQLiteDatabase db = null;
		TourDatabaseHelper tourDB = null;
		try {
			tourDB = new TourDatabaseHelper(context, "iWTData.sqlite");
			db = tourDB.openDataBase();
			
			int sightId = attractionInfo.getId();
			
			// A custom sight (flag 2) must already exist locally: getSight looks it up on its own
			// connection, and when it is missing the method returns without writing the
			// tour_sights row. upsertSight then rewrites it by its local id with isBackedUp 0;
			// built-in sights go straight to the join row.
			if(attractionInfo.getFlag() == 2) { // custom sight
				Sight sight = getSight(sightId);
				if(sight == null) {
					return;
				}
				
				upsertSight(sight, db);
			}
			
			ContentValues cvSights = new ContentValues();
			cvSights.put("tourId", tourId);
			cvSights.put("sightId", sightId);
			cvSights.put("localIndex", sightLocalId);
			// localIndex comes from the caller's counter, so sights keep their payload order.
			db.insert("tour_sights", "", cvSights);
			
		}catch(Exception e){
			e.printStackTrace();
		} finally {
			if (tourDB != null)
				tourDB.close();
			if (db != null)
				db.close();
		}		
	}
	
	/**
	 * Stores the upgrade id and version. checkUpgrade reads the table on its own connection: if
	 * any row exists, the row with this id is updated, and an id with no row changes nothing yet
	 * still returns true; otherwise the values are inserted, and a refused insert returns false.
	 */
	public boolean updateUpgradeTable(Upgrade upgrade) {
		SQLiteDatabase db = null;
		TourDatabaseHelper tourDB = null;
		try {
			tourDB = new TourDatabaseHelper(context, "upgrade.sqlite");
			db = tourDB.openDataBase();
			
			ContentValues cvUpgrade = new ContentValues();
			cvUpgrade.put("id", upgrade.getId());
			cvUpgrade.put("version",upgrade.getVersion());
			boolean hasData = checkUpgrade();
			if(hasData) {
				db.update("upgrade", cvUpgrade, "id" + " = ?" , new String[]{upgrade.getId()+""});
			} else {
				long returnValue = db.insert("upgrade", null, cvUpgrade);
				if(returnValue == -1 ){
					return false;
				} else {
					db.update("upgrade", cvUpgrade, "id" + " = ?" , new String[]{upgrade.getId()+""});
				}
			}
			return true;
		}catch(Exception e){
			e.printStackTrace();
		} 
		finally {
			if (tourDB != null)
				tourDB.close();
			if (db != null)
				db.close();
		}		
		return false;
	}
	/**
	 * Restores the taken state onto a tours row matched by tourId. Rows are only updated, never
	 * inserted, so a tour absent locally gains nothing. tour_cs_flag 2 sets customTour 1 and any
	 * other value sets 0.
	 */
	public void updateTakenVisitBackup(PostTakenVisit takenVisit){
		SQLiteDatabase db = null;
		TourDatabaseHelper tourDB = null;
		Cursor guidesCursor = null;
		String GUIDES_CONTAIN_TOUR = "SELECT * FROM tours WHERE guideId" + " = '" + takenVisit.getPack_id() + "'";
		try {
			tourDB = new TourDatabaseHelper(context, "iWTData.sqlite");
			db = tourDB.openDataBase();
										
			// Update tours info
			ContentValues cvTours = new ContentValues();
			cvTours.put("guideId",(takenVisit.getPack_id()));
			cvTours.put("tourId",(takenVisit.getTour_cs_id()));
			cvTours.put("tourName",(takenVisit.getUt_name()));
			cvTours.put("tourDescription",(takenVisit.getUt_description()));
			cvTours.put("taken",(takenVisit.getTaken_flag()));	
			if(takenVisit.getTour_cs_flag() == 2)
			{	
			  cvTours.put("customTour", 1);
			} else
			{
			  cvTours.put("customTour", 0);
			}
			cvTours.put("dateTime",(takenVisit.getUnix_time()));
			guidesCursor = db.rawQuery(GUIDES_CONTAIN_TOUR, null);       
			db.update("tours", cvTours, "tourId" + " = ?" , new String[]{""+takenVisit.getTour_cs_id()});
		}
		catch (Exception e) {
			e.printStackTrace();
		} 
		finally {
			if (guidesCursor != null)
				guidesCursor.close();
			if (tourDB != null)
				tourDB.close();
			if (db != null)
				db.close();
		}
		
	}
	
	/**
	 * Restores a custom tour, looked up by guide and tourId: an existing row is updated and its
	 * tour_sights rows are cleared, otherwise the tour is inserted. Each attraction is then passed
	 * on with localIndex 1, 2, 3 in payload order.
	 */
	public void updateTourBackup(PostCustomSightTour customTour){
		SQLiteDatabase db = null;
		TourDatabaseHelper tourDB = null;
		int sightIndex = 1;		
		Cursor toursCursor = null;					
		 
				try {
					tourDB = new TourDatabaseHelper(context, "iWTData.sqlite");
					db = tourDB.openDataBase();
										
					// Insert the custom tour, or update it and clear its sights if it exists
					ContentValues cvTours = new ContentValues();
					cvTours.put("guideId",(customTour.getPack_id()));
					cvTours.put("tourId",(customTour.getCs_id()));
					cvTours.put("tourName", customTour.getCs_info().getCs_name());
					cvTours.put("tourDescription", customTour.getCs_info().getCs_description());
					// image and the center columns are stored as 0 for restored tours.
					cvTours.put("image",(0));
					cvTours.put("centerLon",(0));
					cvTours.put("centerLat",(0));
					cvTours.put("customTour", 1);
					cvTours.put("dateTime",(customTour.getUnix_time()));	
					toursCursor = db.query("tours", null, "guideId" + " = ?" + " AND " + "tourId" + " = ?", new String[] {""+customTour.getPack_id(),""+customTour.getCs_id()}, null, null, null);
		            if(toursCursor.getCount()>0) {
		            	db.update("tours", cvTours, "guideId" + " = ?" + " AND " + "tourId" + " = ?" , new String[]{""+customTour.getPack_id(),""+customTour.getCs_id()});
		            	db.delete("tour_sights", "tourId" + " = ?" , new String[]{""+customTour.getCs_id()});
		            }
		            else{
		            	db.insert("tours", "", cvTours);
		            }
				
					for(AttractionInfo attractionInfo : customTour.getCs_info().getAttr_info()) {
						updatingTourSightBackup(customTour.getPack_id(),customTour.getCs_id(), attractionInfo, sightIndex++);
					}
	
				}
		 catch (Exception e) {
			e.printStackTrace();
		} 
		finally {
			if (toursCursor != null)
				toursCursor.close();
			if (tourDB != null)
				tourDB.close();
			if (db != null)
				db.close();
		}
	}
	
	public void updateTrackBackup(PostUserTrack userTrack){
		SQLiteDatabase db = null;
		TourDatabaseHelper tourDB = null;
		Cursor tracksCursor = null;
		try {
			tourDB = new TourDatabaseHelper(context, "iWTData.sqlite");
			db = tourDB.openDataBase();
			
			// buildPathJson turns the payload path into route JSON and buildTrackJson turns the
			// images into TrackSight JSON; the value stored in trackDuration comes from
			// MapUtils.getTrackDistance over that route parsed back with parseTrackRoute.
			String trackRoute = buildPathJson(userTrack.getTr_info().getPath());
			String trackSights = buildTrackJson(userTrack.getTr_info().getImages());
			ContentValues cvTracks = new ContentValues();
			cvTracks.put("trackId", userTrack.getTr_id());
			cvTracks.put("trackName", userTrack.getTr_info().getTr_name());
			cvTracks.put("trackDuration", MapUtils.getTrackDistance(parseTrackRoute(trackRoute)));
			cvTracks.put("trackSights", trackSights);
			cvTracks.put("trackRoute", trackRoute);
			cvTracks.put("guideId", userTrack.getPack_id());
			cvTracks.put("dateTime", userTrack.getUnix_time());
			// A track whose trackId is already present is left untouched, so a restore does not
			// overwrite local changes to it.
			tracksCursor = db.query("tracks", null, "trackId" + " = ?", new String[]{""+userTrack.getTr_id()}, null, null, null);
			// Existing tracks are left unchanged
			if(tracksCursor.getCount() == 0) {
				db.insert("tracks", "", cvTracks);
			}
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		finally {
			if (tracksCursor != null)
				tracksCursor.close();
			if (tourDB != null)
				tourDB.close();
			if (db != null)
				db.close();
		}
	}
			
	
	/* Catalog backup */	
	public void updateCityBackupTime(int guideId ,String bk_unix_date)
	{
		// Clears the catalog flag for one guide and stores the backup date as its dateTime.
		Utils.printMsg("updateCityBackupTime(int guideId, String bk_unix_date):" +bk_unix_date );
		SQLiteDatabase db = null;
		TourDatabaseHelper tourDB = null;		
		try {
			
			tourDB = new TourDatabaseHelper(context, "catalog.sqlite");
			db = tourDB.openDataBase();
			
				ContentValues cvCities = new ContentValues();  
				cvCities.put("isBackedUp", 0);
				cvCities.put("dateTime",bk_unix_date);
				db.update("catalog", cvCities, "id" + " = ?" , new String[]{""+guideId});
			
		}  catch (Exception e) {
			e.printStackTrace();
		} 
		finally {
			if (tourDB != null)
				tourDB.close();
			if (db != null)
				db.close();
		}
	}
	
    
	/**
	 * Writes the formatted sum of the flagged photo sizes and trackSize as the catalog size text.
	 * Example: photos totalling 300 and a track of 200 pass 500 to Utils.getFileSize. The photo
	 * total is always the current guide's, whatever cityId is, and a missing catalog row is
	 * inserted holding only id and size.
	 */
	public void updateTrackSize(double trackSize, int cityId)
	{ 
	    SQLiteDatabase db = null; 
	    TourDatabaseHelper tourDB = null; 
	    Cursor citiesCursor =null;
	    double photosTotal=0;
    
	    try 
	    { 
	    	photosTotal = getPhotosTotalSize();
	    	String photoSize="";
	    	if(photosTotal >0)
	    	 photoSize = Utils.getFileSize(photosTotal+trackSize);
	    	else photoSize = Utils.getFileSize(trackSize);
	    	
	    	tourDB = new TourDatabaseHelper(context, "catalog.sqlite"); 

	    	db = tourDB.openDataBase(); 

	    	ContentValues cvCities = new ContentValues();

	    	cvCities.put("size",photoSize); 
	 		citiesCursor = db.query("catalog", null, "id" + " = ?" , new String[]{""+cityId}, null, null, null);
            if(citiesCursor.getCount()>0) {
            	db.update("catalog", cvCities, "id" + " = ?" , new String[]{""+cityId});
            }
            else{
            	cvCities.put("id", cityId);
            	db.insert("catalog", null, cvCities);
            }

	    } 

	    catch (Exception e) { 

	     e.printStackTrace(); 

	    } 

	    finally { 
	     
	    	if(citiesCursor!=null )  
	    		citiesCursor.close();
	    	
	    	if (tourDB != null) 

	     tourDB.close(); 

	    

	    	if(db!=null)  
	    		db.close(); 
	    } 
	}

}
