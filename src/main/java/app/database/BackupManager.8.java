package app.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.location.Location;
import com.calvaza.android.account.entity.PostBookmark;
import com.calvaza.android.account.entity.PostCustomSightLocation;
import com.calvaza.android.account.entity.PostPersonalPhotos;
import com.calvaza.android.account.entity.Share;
import com.calvaza.android.entity.City;
import com.calvaza.android.entity.Sight;
import com.calvaza.android.entity.Tour;
import com.calvaza.android.util.Utils;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import org.json.simple.JSONObject;

// Writes tour, sight, track, bookmark, photo and city data into the local SQLite databases
// and updates their backup status afterwards.
public class BackupManager {


    /**
     * Every database helper in this class is built from this static context, so it has to be
     * assigned before these methods run.
     */
    public static Context context;

    public JSONObject tourJson;
    public JSONObject cityJson2;
    public static List<City> tempBackupList=null;
    public JSONObject bookmarksJson;
    public JSONObject trackJson;
    public LinkedList<JSONObject> pathsList;

    /**
     * This map is static, so all instances share one cache.
     */
    public static HashMap<Integer, String> cachedSightTypes = new HashMap<Integer, String>();

    public void saveCityInfo(String cityUnixId) {
        TourDatabaseHelper toursDbHelperCatalog = null, toursDbHelper = null;
        SQLiteDatabase db = null, toursDb = null;
        Cursor cur = null, cur2 = null;
        try {
            toursDbHelper = new TourDatabaseHelper(context, "iWTData.sqlite");
            toursDb = toursDbHelper.openDataBase();

            // The city id is the guide id without its last character.
            String cityId=cityUnixId.substring(0, cityUnixId.length()-1);
            cur2 = toursDb.query("city", null, "Id = ? ", new String[]{cityId}, null, null, null);
            // With no matching city row the method returns early, and the finally block still
            // closes both cursors and databases.
            if (cur2.getCount() <= 0) {
                return;
            }
            cur2.moveToFirst();

            int cityIntId = getIntColumn(cur2, "city_id");

            ContentValues values = new ContentValues();
            values.put("guide_id", cityUnixId);
            values.put("city_id", cityIntId);
            toursDbHelperCatalog = new TourDatabaseHelper(context,
                    "catalog.sqlite");
            db = toursDbHelperCatalog.openDataBase();
            cur = db.query("city", null, "guide_id = ?",
                    new String[]{cityUnixId}, null, null, null);
            // This is an upsert keyed on guide_id, so calling it again for the same guide updates
            // the existing catalog row instead of adding a second one.
            if (cur.getCount() > 0) {
                db.update("city", values, "guide_id = ?", new String[]{cityUnixId});
            } else {
                db.insert("city", null, values);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Each cursor is closed before its database and helper.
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


    public int saveSight(Sight sight){
        TourDatabaseHelper toursDbHelper = null;
        SQLiteDatabase db = null;
        int id = 0;
        try {
            toursDbHelper=new TourDatabaseHelper(context,"iWTData.sqlite");
            db=toursDbHelper.openDataBase();

            Long unixTime=Utils.getUnixTime();
            ContentValues values = new ContentValues();
            // sightId and dateTime share one timestamp, so a sight's id is also its creation time
            // in seconds.
            values.put("sightId", unixTime);
            values.put("sightName", sight.getName());
            values.put("sightDescription", sight.getSightDesc());
            values.put("locationLat", sight.getLocationLat());
            values.put("locationLon", sight.getLocationLon());
            values.put("soundFilePath", "-1");
            values.put("dateTime", unixTime);
            values.put("isBackedUp", 1);

            long res=db.insert("sights", "", values);
            // The object gets the same id as the row, narrowed to int.
            sight.setSightId(unixTime.intValue());
            markCityBackedUpStatus(1);
            if (res != 0) {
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
            // This stores seconds, truncated rather than rounded: 5,999 ms becomes 5.
            values.put("dateTime", TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis()));

            // A positive row id means the tour already exists. Its tour_sights rows are deleted
            // before insertTourSights runs, so the stored sight list is always rewritten in full
            // rather than merged.
            if (tour.getId() > 0) {
                db.update("tours", values, "id = ?", new String[]{tour.getId() + ""});
                db.delete("tour_sights", "tourId = ?", new String[]{String.valueOf(tourId)});
            } else {
                // A new tour takes the current unix time as its tourId, so two tours created
                // within the same second would get the same tourId.
                tourId = (int) Utils.getUnixTime();
                values.put("tourId", tourId);
                long res = db.insert("tours", null, values);
                // An insert failure returns false before the Tour object is changed, so its ids
                // stay as they were.
                if (res == -1) {
                    return false;
                }
                tour.setTourId(tourId);
                // id holds the SQLite row id, which is what later calls test with getId() > 0.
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
            // A trackId below 1 marks a new track. It gets the current unix time as its id, and
            // both the object and the row share that value.
            if (track.getTrackId() < 1) {
                track.setTrackId((int) unixTime);
                values.put("trackId", unixTime);
                db.insert("tracks", null, values);
            } else {
                db.update("tracks", values, "trackId = ?", new String[]{track.getTrackId() + ""});
            }
            // The track size update runs after both the insert path and the update path.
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
            // The coordinates are narrowed to float before they are stored.
            values.put("locationLat", (float) bookmark.getUs_lat());
            values.put("locationLon", (float) bookmark.getUs_lon());
            // The bookmarked column is only ever set to 1 here. A flag of 0 leaves the stored
            // value unchanged.
            if (bookmark.getBk_flag() > 0) {
                values.put("bookmarked", 1);
            }
            values.put("dateTime", bookmark.getUnix_time());
            // This is an update only: if no sight has this id, nothing is written.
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
        for (City city:citiesToReset){
            // An empty list writes nothing.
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
            // replace inserts the row, or overwrites any row that conflicts on a unique key. This
            // path writes isBackedUp 0, while the local save methods write 1.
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
            // The size is computed and formatted before the catalog database is opened, and is
            // stored as text.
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

            // Both ids default to 0. Only one of them is then filled, depending on whether the
            // flag equals 1.
            values.put("attrId", 0);
            values.put("locationId", 0);

            if (newPhoto.getAttr_cs_flag() == 1) {
                values.put("attrId", newPhoto.getAttr_cs_id());
            } else {
                values.put("locationId", newPhoto.getAttr_cs_id());

            }
            values.put("photo_file", newPhoto.getImg_fname());

            // A null comment is stored as an empty string.
            values.put("description", (newPhoto.getImg_comment()==null)?"":newPhoto.getImg_comment());
            values.put("photoStatus", newPhoto.getAttr_cs_flag());
            values.put("dateTime", newPhoto.getUnix_time());

            cursor = db.query("photoes", null,
                    "guideId = ? AND photo_file = ?",
                    new String[] { newPhoto.getPack_id() + "", newPhoto.getImg_fname() + "" },
                    null, null, null);

            // A photo is identified by guideId plus photo_file. If a match already exists, the row
            // is left as it is and the prepared values are discarded.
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
    public void updateRetrievedItemStatus(List<City> retrievedCitiesList){
        List<City> realTempBackupList  = getTempBackupList();

        for (City city:retrievedCitiesList) {
            // Each retrieved city is matched against the temporary backup list by location id.
            // Every match writes to the current guide, so with several matches the last date wins.
            for(City cit:realTempBackupList){
                if(city.getLocationId()==cit.getLocationId()){
                    int currentGuideId=getCurrentGuideId();
                    // A guide id of 0 or less means no current guide, and nothing is written.
                    if(currentGuideId>0){
                        updateCityBackupTime(currentGuideId, cit.getBk_unix_date());
                    }
                }
            }


        }
    }


    public void updateRetrievedItemStatusInCaseOfRestoreItem(List<City> retrievedCitiesList,int chosenCityId){
        for (City city:retrievedCitiesList) {
            // The selected city is looked up again on every pass of the loop and compared by
            // location id.
            if (getInstance().getSelectedCity(chosenCityId + "").getLocationId() == city.getLocationId()) {
                updateCityBackupTime(chosenCityId, city.getBk_unix_date());
            }

        }
    }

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

            // Only the name, description, timestamp and backup flag change; the coordinates are
            // kept. If no row matches sightId, the method returns 0.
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

}
