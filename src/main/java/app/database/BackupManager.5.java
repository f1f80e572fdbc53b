package app.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import app.util.PhotoFileHelper;
import com.calvaza.android.account.entity.PostBookmark;
import com.calvaza.android.account.entity.PostCustomSightLocation;
import com.calvaza.android.account.entity.PostCustomSightTour;
import com.calvaza.android.account.entity.PostPersonalPhotos;
import com.calvaza.android.account.entity.PostStampVisit;
import com.calvaza.android.account.entity.PostTakenVisit;
import com.calvaza.android.account.entity.PostUserTrack;
import com.calvaza.android.account.entity.RetrieveBackupEntity;
import com.calvaza.android.entity.City;
import com.calvaza.android.entity.Sight;
import com.calvaza.android.entity.Tour;
import com.zentatec.ngx.SKCoordinate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import org.json.simple.JSONObject;

// Local database access for tracks, sights and cities, plus the objects collected for backup.
public class BackupManager {

    /**
     * Must be set before any method that opens a database. It is shared by all instances.
     */
    public static Context context;

    /**
     * Shared by every instance and filled outside this class. Custom sights never read it.
     */
    public static HashMap<Integer, String> cachedSightTypes = new HashMap<Integer, String>();


    public JSONObject tourJson;
    public JSONObject cityJson;
    public JSONObject cityJson2;
    public JSONObject stampVisitsJson;
    public JSONObject bookmarksJson;
    public JSONObject trackJson;
    public JSONObject guideJson;

    public LinkedList<JSONObject> pendingSights;
    public LinkedList<JSONObject> customLocationsList;
    public LinkedList<JSONObject> pendingPhotos;
    public LinkedList<JSONObject> pendingGuides;
    public LinkedList<JSONObject> bookmarkItems;
    public LinkedList<JSONObject> pendingTracks;
    public LinkedList<JSONObject> pathsList;


    public List<Tour> getTracks() {
        List<Tour> tracks = new ArrayList<Tour>();

        Cursor cursor = null;
        TourDatabaseHelper tourDatabaseHelper = null;
        SQLiteDatabase database = null;

        try {

            tourDatabaseHelper = new TourDatabaseHelper(context, "iWTData.sqlite");

            database = tourDatabaseHelper.openDataBase();
            cursor = database.query("tracks", null, null, null, null, null, null);

            // An error part-way through returns the tracks read so far.
            if (cursor.getCount() > 0) {

                while (cursor.moveToNext()) {
                    tracks.add(getTrackByCursor(cursor));
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Each resource is null-checked because opening can fail before it is assigned.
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
            // Only tracks of this city's guide that are flagged isBackedUp = 1 are returned.
            cursor = database.query("tracks", null, "guideId = ? AND isBackedUp = ?", new String[]{city.getLocationId() + "", Integer.toString(1)}, null, null, null);

            if (cursor.getCount() > 0) {

                while (cursor.moveToNext()) {

                    String trackSights = cursor.getString(cursor.getColumnIndex("trackSights"));

                    // Each track's images are backed up before the track is mapped. An exception
                    // stops the loop, and the tracks collected so far are still returned.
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

        // Expects "lon,lat" pairs joined by ';', longitude first. "24.1,56.9;24.2,56.95" gives two
        // coordinates with latitudes 56.9 and 56.95. An empty string or a pair without a comma
        // throws ArrayIndexOutOfBoundsException, and nothing here catches it.
        String[] latLon = coordinates.split(";");

        List<SKCoordinate> coordinatesList = new ArrayList<SKCoordinate>();
        for (String s : latLon) {

            String cord[] = s.split(",");

            String latitude = cord[1];
            String longitude = cord[0];


            // Latitude is passed as the first argument even though it is the second field of the
            // pair. Values go through float, so precision is limited to about seven significant
            // digits.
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

        // Only a stored value of exactly 1 counts as liked. Null or any other value gives 0.
        sight.setLiked(getIntColumn(cursor, "voted") != 1 ? 0 : 1);

        //Custom sights get no cached type
        if (!sight.isCustomSight()) {
            sight.setType(getCachedSightType(getIntColumn(cursor, "sightType")));
        }

        sight.setTourName("");

        String image1 = cursor.getString(cursor.getColumnIndex("image1"));
        // A null or empty path leaves the image unset rather than storing an empty Uri.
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
     * Replaces every collector, discarding anything gathered before. The fields stay null until
     * this has run.
     */
    public void initilizePostObjects(){
        tourJson = new JSONObject();
        pendingSights = new LinkedList<JSONObject>();

        cityJson = new JSONObject();
        customLocationsList = new LinkedList<JSONObject>();

        cityJson2 = new JSONObject();
        pendingPhotos = new LinkedList<JSONObject>();

        stampVisitsJson = new JSONObject();
        pendingGuides = new LinkedList<JSONObject>();

        bookmarksJson = new JSONObject();
        bookmarkItems = new LinkedList<JSONObject>();

        trackJson = new JSONObject();
        pendingTracks = new LinkedList<JSONObject>();

        guideJson = new JSONObject();
        pathsList = new LinkedList<JSONObject>();
    }





    /**
     * Each list is applied in this fixed order. A null list is skipped, and an empty one does
     * nothing.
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


            cursor = database.query("tracks", null, "trackName = ? ", new String[] {"" + trackName}, null, null, null);

            // The result is taken before finally closes the resources. The name must match
            // exactly, and any error reports the track as absent.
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


            // Reads from collection.sqlite, not iWTData.sqlite, and only counts rows of the
            // current guide already flagged isBackedUp = 1.
            cursor = database.query("photoes", null, "guideId = ?  AND isBackedUp = ? ", new String[] { "" + getCurrentGuideId(), Integer.toString(1) }, null, null, null);

            if (cursor.getCount() > 0) {

                while (cursor.moveToNext()) {
                    size = size + getIntColumn(cursor, "size");
                }

            }


        } catch (Exception e) {
            e.printStackTrace();
            // On any error this returns 0, not the partial sum. Sizes are read per row as int and
            // summed into a double.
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



    public final void saveSight2(Sight sight, SQLiteDatabase database) {

        ContentValues values = new ContentValues();
        values.put("sightId", sight.getSightId());
        values.put("sightName", sight.getName());
        values.put("sightDescription", sight.getSightDesc());
        values.put("locationLon", sight.getLocationLon());
        values.put("locationLat", sight.getLocationLat());

        try {
            // A missing image makes this throw. The catch leaves the column out, so an update
            // keeps the stored value and an insert gets the column default.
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
        // visited mirrors stamped. Every save resets isBackedUp to 0, so the sight is picked up
        // again by the next backup.
        values.put("visited", sight.getStamped());
        values.put("isBackedUp",0);

        // A positive local id updates that row. Otherwise the row is inserted and the new row id
        // is written back. insert returns -1 on failure, and that -1 is stored as the id.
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
            // Matches on the external sightId, not the local Id, and maps the first hit only. The
            // caller owns the database, so only the cursor is closed here.
            cursor = database.query("sights", null, "sightId = ? ", new String[] { "" + sightId }, null, null, null);
            if (cursor.moveToFirst()) {
                sight = getSightByCursor(cursor);
            } else {
                // The finally block still closes the cursor on this early return. An exception
                // also leads to a null result.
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

            // Only the first row is used, and null is returned when the table is empty.
            cursor = database.query("city", null, null, null, null, null, null);

            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                city = getCityByCursor(cursor);
                // The id is built by appending the digit 1 to the row's Id as text, so Id 42
                // becomes 421. If the result passes the int range, parseInt throws. The catch
                // below then returns the city without this id applied.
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
            cursor = database.query("ctw_tours", null, "tourId = ?", new String[] { "" + tourId }, null, null, null);

            if (cursor.getCount() > 0) {

                while (cursor.moveToNext()) {
                    // Only the first matching row is mapped, because the loop returns on its first
                    // pass. The helper and database passed in are closed in the finally block
                    // right after, so the mapper must finish its reads before returning.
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

}
