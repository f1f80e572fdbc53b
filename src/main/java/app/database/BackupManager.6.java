package app.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.google.gson.Gson;
import com.calvaza.android.account.entity.TrackImages;
import com.calvaza.android.entity.City;
import com.calvaza.android.entity.Photo;
import com.calvaza.android.entity.Sight;
import com.calvaza.android.entity.Tour;
import com.calvaza.android.entity.TrackSight;
import com.calvaza.android.util.Utils;
import com.zentatec.ngx.SKCoordinate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.simple.JSONObject;

/**
 * Reads and writes backup-related state across the catalog, tour data and photo databases. Each
 * public method opens and closes its own connection, except loadTourSights. Errors are printed and
 * turned into empty, partial or false results rather than thrown.
 */
public class BackupManager {

    /**
     * This must be assigned before any method runs, since every database helper here is built from
     * it.
     */
    public static Context context;

    public static HashMap<Integer, String> cachedSightTypes = new HashMap<>();

    public JSONObject bookmarksJson, cityJson2, tourJson;

    public LinkedList<JSONObject> pendingPhotos;
    public LinkedList<JSONObject> pendingSights;
    public LinkedList<JSONObject> customLocationsList;
    public LinkedList<JSONObject> pathsList;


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
            // Only cities that are both backed up and downloaded are listed.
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
            // On failure, the cities read so far are still returned.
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
                    // If several rows match, the last one read wins. The result is "" when none
                    // match or the query fails.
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
                    // Each language row opens and closes its own connection while this cursor is
                    // still open on the same file.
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
        Photo app;
        try
        {
            dbHelper = new TourDatabaseHelper(context, "collection.sqlite");

            db = dbHelper.openDataBase();

            // Custom sights are matched by locationId, others by attrId. Both are limited to the
            // current guide.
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
                    app = new Photo();
                    // If the id column cannot be read, the photo keeps id 0 instead of aborting
                    // the whole load.
                    long id = 0;
                    try
                    {
                        id = cursor.getLong(cursor.getColumnIndex("id"));
                    }
                    catch (Exception e)
                    {}
                    app.setId(id);
                    app.setDescription(cursor.getString(cursor.getColumnIndex("description")));
                    app.setPhoto_file(cursor.getString(cursor.getColumnIndex("photo_file")));
                    app.setGuideId(getIntColumn(cursor, "guideId"));
                    app.setDate_time(cursor.getString(cursor.getColumnIndex("dateTime")));
                    app.setIsBackedUp(getIntColumn(cursor, "isBackedUp"));
                    app.setLocationId(getIntColumn(cursor, "locationId"));
                    list.add(app);
                }
            }
        }
        catch (Exception e)
        {
            // On failure, the photos read so far are still returned.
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
            // The caller owns dbHelper and db, and only the cursor is closed here. Rows come back
            // in localIndex order. Sights for which loadSight returns null are skipped, so the
            // kept localIndex values can have gaps.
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
            cursor = db.query("tracks", null, "trackId = ?",
                    new String[]{track_id + ""}, null, null, null);
            if(cursor.getCount() > 0)
            {
                // Only the first matching row is used; any further rows with the same trackId are
                // ignored.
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
        // Ids below 1 are folded to 0, so the exclusion in the query is either "!= 0" or the
        // caller's positive id.
        if(sightId < 1) {
            sightId = 0;
        }
        try
        {
            dbHelper = new TourDatabaseHelper(context, "iWTData.sqlite");
            db = dbHelper.openDataBase();
            // A null sName throws inside the try. The exception is printed and the method reports
            // false.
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

            // This runs only if the update did not throw, so a failed photo update never flags the
            // city.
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

    public void markCityBackedUpStatus(int status)
    {
        Utils.printMsg("markCityBackedUpStatus()"+status);

        // Only a status of 1 reaches the catalog. Callers that pass 0 (unbookmarking, unstamping,
        // un-walking) leave the city's isBackedUp flag as it was, so this can set the flag but
        // never clear it.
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
            if(updateSightAsBookMarked(sightId, bookmarked))
            {
                // The bookmark value doubles as the backup status, so only bookmarking (1) flags
                // the city.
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
            // False is returned only when an exception is thrown. An update that matches no row
            // still returns true.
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
                // The tour's isBackedUp follows taken, so un-walking resets it to 0 on the tour
                // row while the catalog flag stays set.
                values.put("isBackedUp", taken);
                // Walking or un-walking a regular tour stamps it with the current unix time.
                values.put("dateTime", Long.valueOf(Utils.getUnixTime()));
                /** Updating row */
                db.update("tours", values, "tourId = ?", new String[]{tourId + ""});

                // Only non-discovery tours flag the city. Rows in ctw_tours never touch backup
                // flags.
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
            // Each point row is read index 1 first, then index 0, the reverse of the order
            // buildTrackJson uses. A row with fewer than two entries throws
            // ArrayIndexOutOfBoundsException, which is not caught here.
            SKCoordinate coordinate = new SKCoordinate(path[i][1], path[i][0]);
            coords.add(coordinate);
        }
        // An empty path returns "" rather than an empty JSON object.
        if(coords.size() > 0)
        {
            try
            {
                // The array is parsed from the text of coords.toString(). If that text does not
                // parse, the exception is printed, "path" is never added, and the method returns
                // "{}".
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
            // The coordinate array is passed in its own order and must hold at least two entries.
            SKCoordinate coordinate = new SKCoordinate(images[i].getCoord()[0], images[i].getCoord()[1]);
            TrackSight trackSight = new TrackSight(images[i].getDev_fname(), coordinate);
            trackSights.add(trackSight);
        }
        Gson gson = new Gson();
        // An empty images array serialises to "[]".
        String trackJson = gson.toJson(trackSights);
        return trackJson;
    }
}
