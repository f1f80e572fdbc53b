package app.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import com.calvaza.android.account.entity.AttractionInfo;
import com.calvaza.android.account.entity.PostCustomSightTour;
import com.calvaza.android.account.entity.PostStampVisit;
import com.calvaza.android.account.entity.PostTakenVisit;
import com.calvaza.android.account.entity.PostUserTrack;
import com.calvaza.android.entity.Sight;
import com.calvaza.android.entity.Upgrade;
import com.calvaza.android.util.MapUtils;
import com.calvaza.android.util.Utils;
import java.util.LinkedList;
import org.json.simple.JSONObject;

public class BackupManager {

	public static BackupManager instance = null;
	public static Context context;
	public JSONObject bookmarksJson;
	public JSONObject guideJson;
	public JSONObject tourJson;
	public JSONObject trackJson;
	public LinkedList<JSONObject> pendingSights;
	public LinkedList<JSONObject> pendingPhotos;

	/**
	 * The static context is replaced on every call, even when the instance already exists, so all
	 * methods below open databases with the most recently passed context.
	 */
	public static BackupManager getInstance(Context ctx) {
		context = ctx;
		if(instance == null) {
			instance = new BackupManager();
		}
		return instance;
	}	
		
	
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
			// When the stamp flag is 0, visited and stamped are not written. An existing row keeps
			// its values, and a new row gets the column defaults.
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
	 * isBackedUp is set to the same value as stamped. Returns true even when no row matched
	 * sightId; false only when an exception is thrown.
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
	 * Like updateSightAsStamped: isBackedUp mirrors the bookmark value, and true is returned
	 * whether or not a row matched.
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
	
	/**
	 * Opens its own connection, even when called from updateTourBackup while that method's
	 * connection is still open. A custom sight whose getSight lookup returns null is skipped
	 * entirely, so no tour_sights row is written for it.
	 */
	public void updatingTourSightBackup(int guideId,int tourId,AttractionInfo attractionInfo,int sightLocalId){
		SQLiteDatabase db = null;
		TourDatabaseHelper tourDB = null;
		try {
			tourDB = new TourDatabaseHelper(context, "iWTData.sqlite");
			db = tourDB.openDataBase();
			
			int sightId = attractionInfo.getId();
			
			// Flag 2 marks a custom sight. It is copied into the sights table before the
			// tour_sights link so the link points at a local row.
			if(attractionInfo.getFlag() == 2) { // custom sight
				Sight sight = getSight(sightId);
				if(sight == null) {
					return;
				}
				
				saveSight2(sight, db);
			}
			
			ContentValues cvSights = new ContentValues();
			cvSights.put("tourId", tourId);
			cvSights.put("sightId", sightId);
			cvSights.put("localIndex", sightLocalId);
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
	
	public boolean updateUpgradeTable(Upgrade upgrade) {
		SQLiteDatabase db = null;
		TourDatabaseHelper tourDB = null;
		try {
			tourDB = new TourDatabaseHelper(context, "upgrade.sqlite");
			db = tourDB.openDataBase();
			
			ContentValues cvSights = new ContentValues();
			cvSights.put("id", upgrade.getId());
			cvSights.put("version",upgrade.getVersion());
			// checkUpgrade chooses between update and insert. An insert result of -1 means the row
			// was not written and yields false.
			boolean hasData = checkUpgrade();
			if(hasData) {
				db.update("upgrade", cvSights, "id" + " = ?" , new String[]{upgrade.getId()+""});
			} else {
				long returnValue = db.insert("upgrade", null, cvSights);
				if(returnValue == -1 ){
					return false;
				} else {
					db.update("upgrade", cvSights, "id" + " = ?" , new String[]{upgrade.getId()+""});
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
			// Only an existing tour row is changed, matched by tourId alone; no row is inserted
			// when none matches.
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
	
	public void updateTourBackup(PostCustomSightTour customTour){
		SQLiteDatabase db = null;
		TourDatabaseHelper tourDB = null;
		// Sight positions are 1-based: a tour with three sights gets localIndex 1, 2 and 3.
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
					cvTours.put("image",(0));
					cvTours.put("centerLon",(0));
					cvTours.put("centerLat",(0));
					cvTours.put("customTour", 1);
					cvTours.put("dateTime",(customTour.getUnix_time()));	
					toursCursor = db.query("tours", null, "guideId" + " = ?" + " AND " + "tourId" + " = ?", new String[] {""+customTour.getPack_id(),""+customTour.getCs_id()}, null, null, null);
		            if(toursCursor.getCount()>0) {
		            	db.update("tours", cvTours, "guideId" + " = ?" + " AND " + "tourId" + " = ?" , new String[]{""+customTour.getPack_id(),""+customTour.getCs_id()});
		            	// An existing tour has all tour_sights rows with this tourId removed. Its
		            	// sights are then re-added below, so repeated backups do not pile up
		            	// duplicate links.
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
			
			// The path is serialised first, and the stored distance is computed from that same
			// string parsed back, so both columns come from one route.
			String trackRoute = pathToString(userTrack.getTr_info().getPath());
			String trackSights = imagesToString(userTrack.getTr_info().getImages());
			ContentValues cvTracks = new ContentValues();
			cvTracks.put("trackId", userTrack.getTr_id());
			cvTracks.put("trackName", userTrack.getTr_info().getTr_name());
			// The trackDuration column receives the value of MapUtils.getTrackDistance.
			cvTracks.put("trackDuration", MapUtils.getTrackDistance(parseTrackRoute(trackRoute)));
			cvTracks.put("trackSights", trackSights);
			cvTracks.put("trackRoute", trackRoute);
			cvTracks.put("guideId", userTrack.getPack_id());
			cvTracks.put("dateTime", userTrack.getUnix_time());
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
		Utils.printMsg("updateCityBackupTime(int guideId, String bk_unix_date):" +bk_unix_date );
		SQLiteDatabase db = null;
		TourDatabaseHelper tourDB = null;		
		try {
			
			tourDB = new TourDatabaseHelper(context, "catalog.sqlite");
			db = tourDB.openDataBase();
			
				ContentValues cvCities = new ContentValues();  
				// Recording a backup time clears the isBackedUp flag for this catalog entry.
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
	
    
	public void updateTrackSize(double trackSize, int cityId)
	{ 
	    SQLiteDatabase db = null; 
	    TourDatabaseHelper tourDB = null; 
	    Cursor citiesCursor =null;
	    double photosTotal=0;
    
	    try 
	    { 
	    	// The stored size is a formatted string of track size plus total photo size. Photos
	    	// are added only when their total is positive, so a total of 0 gives the track size
	    	// alone.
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
