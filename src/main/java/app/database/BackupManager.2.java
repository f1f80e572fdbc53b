package app.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import com.calvaza.android.account.entity.BackUpItems;
import com.calvaza.android.entity.City;
import com.calvaza.android.entity.CityCatalog;
import com.calvaza.android.entity.Photo;
import com.calvaza.android.entity.Sight;
import com.calvaza.android.entity.Tour;
import com.calvaza.android.util.Utils;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import org.json.simple.JSONObject;

/**
 * Holds the static sight-type cache and the context shared by every lookup. Each lookup opens its
 * own helper and database and closes them before it returns.
 */
public class BackupManager {

      /**
       * Filled by getCachedSightType on first use. Because it is static, every instance shares it,
       * and it is never cleared here.
       */
      public static HashMap<Integer, String> cachedSightTypes = new HashMap<Integer, String>();

    /**
     * Every lookup builds its helper from this static field, so it must be set before any method
     * here runs.
     */
    public static Context context;

    public JSONObject cityJson;
    public JSONObject cityJson2;
    public JSONObject tourJson;
    public JSONObject bookmarksJson;

    /**
     * Reads every row of the app_list table from its own database file. On any exception it
     * returns whatever rows were read before the failure, never null.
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
                // The failure is only printed. The caller cannot tell an empty table from a failed
                // read.
                e.printStackTrace();
            } finally {
                //close connection to database
                if ( tourDb != null ) {
                    // Runs whether or not the query threw. Each resource is closed only if it was
                    // actually created.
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
      * Starts with every guide and keeps a city only if at least one of the seven lists below is
      * non-empty.
      */
     public BackUpItems getBackUpItems() {
           BackUpItems backupItems = new BackUpItems();
        List<City> cities = loadGuides();
        
        // Removing through the iterator avoids a ConcurrentModificationException while looping
        // over the same list.
        Iterator<City> it = cities.iterator();
        while(it.hasNext()){
          City city = it.next();
          // Only getTracksReadyForBackup takes the city. The other six lookups are re-queried on
          // each pass and return the same rows for every city.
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
              // Dropped only when all seven lists are empty. One non-empty list keeps the city.
              it.remove();

          } 
        }
        backupItems.setCities(cities);

        return backupItems;
    }
     
      /**
       * Returns sights that are both bookmarked and have isBackedUp = 1. Both values are bound as
       * the string "1".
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
        // Loads only while the cache is empty. If sights_type has no rows or the read fails, the
        // next call queries again.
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
                        // If a typeId appears twice, the later row's typeName overwrites the
                        // earlier one.
                        cachedSightTypes.put(getIntColumn(query, "typeId"),
                                query.getString(query.getColumnIndex("typeName")));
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
        // An unknown or null typeId gives "", never null, so callers can use the result directly.
        return cachedSightTypes.containsKey(typeId) ? cachedSightTypes.get(typeId) : "";
    }

       /**
        * Maps one cursor row to a tour and always marks it as a discovery tour.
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
        // Only the value 1 counts as true. 0, 2 or any other number leaves the flag false.
        tour.setWalked(getIntColumn(cursor, "taken") == 1);
        tour.setVoted(getIntColumn(cursor, "voted") == 1);
        tour.setDiscovery(true);
        // The image URI is parsed from the same image1 column stored just above.
        tour.setImageUri(Uri.parse(cursor.getString(cursor.getColumnIndex("image1"))));
        String json = cursor.getString(cursor.getColumnIndex("json_data"));
        tour.setPath(parseJsonData(json));

        return tour;
    }

         /**
          * Returns sights whose soundFilePath is the literal '-1'. With true, only rows with
          * isBackedUp = 1 are kept. With false, rows are returned whatever their backup flag.
          */
         public List<Sight> getCustomLocationsReadyForBackup(boolean addDiscoveryCheckIns) {
        List<Sight> result = new ArrayList<>();
            TourDatabaseHelper tourDb = null;
            SQLiteDatabase db = null;
            Cursor query = null;

            try {
                tourDb = new TourDatabaseHelper(context, "iWTData.sqlite");
                db = tourDb.openDataBase();
                if ( addDiscoveryCheckIns ) {
                    query = db.query("sights",
                            null,
                            "soundFilePath = '-1' AND isBackedUp = ? ",
                            new String[]{Integer.toString(1)},
                            null,
                            null,
                            null);
                } else {
                    // The empty argument array matches a selection that has no placeholders.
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
            * Returns tours with customTour = 1. With true, the result is further limited to
            * isBackedUp = 1. With false, every custom tour is returned.
            */
           public List<Tour> getCustomToursReadyForBackup(boolean addFlexToursCheckIns) {
        List<Tour> result = new ArrayList<>();
            TourDatabaseHelper tourDb = null;
            SQLiteDatabase db = null;
            Cursor query = null;

            try {
                tourDb = new TourDatabaseHelper(context, "iWTData.sqlite");
                db = tourDb.openDataBase();
                if ( addFlexToursCheckIns ) {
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
                        // The open helper and database are passed along so the row can be mapped
                        // while the connection is still open.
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
             * Uses the same soundFilePath '-1' filter as getCustomLocationsReadyForBackup(false),
             * so the two return the same rows.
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
           * Two separate ids are read: "Id" goes to cityId and "city_id" goes to locationId. The
           * center coordinates stay strings, while the bounding corners are floats.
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
         * Returns every sight row with no filter. An exception partway through leaves only the
         * rows added before it.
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
         
          public List<Sight> getAllStampedSights() {
           List<Sight> result = new ArrayList<>();
            TourDatabaseHelper tourDb = null;
            SQLiteDatabase db = null;
            Cursor query = null;

            try {
                tourDb = new TourDatabaseHelper(context, "iWTData.sqlite");
                db = tourDb.openDataBase();

                // The quoted literal '1' is compared directly, with no bound argument.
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

}
