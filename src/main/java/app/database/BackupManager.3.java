package app.database;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import com.calvaza.android.account.entity.Restore;
import com.calvaza.android.entity.City;
import com.calvaza.android.entity.CustomAnnotation;
import com.calvaza.android.entity.DiscoveryAnnotation;
import com.calvaza.android.entity.Sight;
import com.calvaza.android.entity.Tour;
import com.zentatec.ngx.SKCoordinate;
import com.zentatec.ngx.positioner.SKPosition;
import java.util.ArrayList;
import java.util.List;
import org.json.simple.JSONObject;

/**
 * Every query method opens its own TourDatabaseHelper and database and closes them in finally. On
 * a caught failure, a method returns whatever it has built so far: a possibly partial list, or 0
 * for the backup time.
 */
public class BackupManager {

    /**
     * Must be set before any query method runs, since every method passes it to
     * TourDatabaseHelper.
     */
    public static Context context;
    public JSONObject bookmarksJson;
    public JSONObject tourJson;
    public JSONObject cityJson;
    public JSONObject cityJson2;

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
            // tourId is bound as a string selection argument.
            args[0] = "" + tourId;
            sightsCursor = iDatabase.query("ctw_gallery", null, "tourId = ? ", args, null, null, null);

            // With no rows the list stays empty; moveToNext alone would also skip the loop.
            if (sightsCursor.getCount() > 0) {
                while (sightsCursor.moveToNext()) {
                    DiscoveryAnnotation discoveryAnnotation = new DiscoveryAnnotation(getIntColumn(sightsCursor, "Id"));
                    // Unique IDs for gallery items are offset from the row Id; for example, Id 1
                    // gives 10000. Location annotations use their raw id instead.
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
                    // Built from the lat/lon set just above, so this must stay after those two
                    // setters.
                    discoveryAnnotation.setLocation(new SKCoordinate(discoveryAnnotation.getG_lat(), discoveryAnnotation.getG_lon()));
                    // Parses the same g_img_file column stored as the image file name.
                    discoveryAnnotation.setImageuri(Uri.parse(sightsCursor.getString(sightsCursor.getColumnIndex("g_img_file"))));
                    discoveryAnnotatons.add(discoveryAnnotation);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The cursor is closed before its database, and the helper before the database it
            // opened.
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
                    // The open helper and database are passed in and stay open until the loop
                    // ends; the finally block closes them afterwards.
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


            // Returns every catalog row plus at most one restore row, the newest by dateTime, with
            // guide_id renamed to id. UNION drops a restore row whose id and dateTime both equal a
            // catalog row. The ORDER BY inside the catalog subquery does not fix the order of the
            // combined result.
            String query ="select id, dateTime from (select * from catalog ORDER BY dateTime desc) union select guide_id as id, dateTime from (select * from restore ORDER BY dateTime desc limit 1)";

            cursor = catalogDatabase.rawQuery(query, null);

            if (cursor.getCount() > 0) {
                while (cursor.moveToNext()) {

                    City cityGuide = new City();
                    cityGuide.setCityId(getIntColumn(cursor, "id"));
                    // dateTime comes from either catalog or restore, whichever row the union
                    // produced.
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
        List<Restore> restoreItems = new ArrayList<Restore>();
        SQLiteDatabase catalogDatabase = null;
        TourDatabaseHelper databaseHelper = null;
        Cursor cursor = null;
        try {
            databaseHelper = new TourDatabaseHelper(context, "catalog.sqlite");
            catalogDatabase = databaseHelper.openDataBase();
            String condition = "guide_id = ? AND restore_status = ?";
            String conditionArgs[] = new String[2];
            // packId is bound as text to match guide_id.
            conditionArgs[0] = packId + "";
            // Only restore rows with restore_status 1 for this guide are returned.
            conditionArgs[1] = "1";
            cursor = catalogDatabase.query("restore", null, condition, conditionArgs, null, null, null);
            if (cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    Restore restore = new Restore();
                    restore.setPack_id(getIntColumn(cursor, "guide_id"));
                    // The stored JSON text is passed on unparsed, along with its json_type.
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

            if (cursor.moveToFirst()) {

                // Only the first auto_backup row is read. A null or non-numeric value makes
                // parseLong throw, which is caught below and ends in returning 0.
                long lastTime = Long.parseLong(cursor.getString(cursor.getColumnIndex("last_autobackup_time")));

                // Returning here still runs the finally block, so the cursor and database are
                // closed.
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

        // Reached when auto_backup has no rows or any step above failed.
        return 0;

    }

    /**
     * Returns location by cursor from locationsDatabase.
     */
    public CustomAnnotation getLocationByCursor(Cursor cursor, SKCoordinate mapCenterCoordinate) {
        CustomAnnotation annotation = null;

        int id = getIntColumn(cursor, "id");
        String latitude = cursor.getString(cursor.getColumnIndex("lat"));
        String longitude = cursor.getString(cursor.getColumnIndex("long"));
        annotation = new CustomAnnotation(id);
        annotation.setUniqueID(id);
        annotation.mId = id;
        annotation.mCategory = cursor.getString(cursor.getColumnIndex("superType"));
        annotation.mType = cursor.getString(cursor.getColumnIndex("type"));
        annotation.mName = cursor.getString(cursor.getColumnIndex("name"));
        // lat and long are stored as text and parsed here; null or non-numeric values throw.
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
            // The terms are bound as a parameter, but % or _ inside them still act as LIKE
            // wildcards. SQLite's LIKE ignores case only for ASCII letters.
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
            // Category names expand to fixed lists of type values. Any other string is matched
            // exactly against the type column.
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
            // Same substring match as the location search, bound as a parameter. Wildcard
            // characters in searchtext are not escaped.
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

}
