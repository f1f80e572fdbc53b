package app.database;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import com.calvaza.android.entity.City;
import com.calvaza.android.entity.Route;
import com.calvaza.android.entity.Sight;
import com.calvaza.android.entity.Tour;
import com.calvaza.android.util.Utils;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import org.json.simple.JSONObject;

/**
 * Reads tours, sights, routes and cities from the local "iWTData.sqlite" database. The static
 * context must be set before any method runs, because every method opens its own
 * TourDatabaseHelper with it.
 */
public class BackupManager {
    public static Context context;
    public JSONObject tourJson;
    public JSONObject cityJson;
    public JSONObject bookmarksJson;
    public JSONObject stampVisitsJson;

    /**
     * Builds the route of a tour from the row with sightId 0 and direction 0. If several rows
     * match, the last one's values win. If none match, an empty Route is returned rather than
     * null.
     */
    public Route getRoute(final int tourId) {
        final Route route = new Route();
        Cursor cursor = null;
        TourDatabaseHelper databaseHelper = null;
        SQLiteDatabase sqLiteDatabase = null;
        try {
            databaseHelper = new TourDatabaseHelper(BackupManager.context, "iWTData.sqlite");
            sqLiteDatabase = databaseHelper.openDataBase();
            cursor = sqLiteDatabase.query("routes", (String[])null, "tourId = ? AND sightId= 0 AND direction = 0", new String[] { "" + tourId }, (String)null, (String)null, (String)null);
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

    /**
     * Looks up a city by id and returns null when no row matches or any exception occurs.
     */
    public City getSelectedCity(final String tourCity) {
        TourDatabaseHelper databaseHelper = null;
        SQLiteDatabase sqLiteDatabase = null;
        Cursor cursor = null;
        City selectedCity = null;
        try {
            // The last character of tourCity is dropped before the lookup, so "12x" queries id
            // "12". An empty or null tourCity throws here and ends in the catch, giving null.
            final String strTourCityRmv = tourCity.substring(0, tourCity.length() - 1);
            databaseHelper = new TourDatabaseHelper(BackupManager.context, "iWTData.sqlite");
            sqLiteDatabase = databaseHelper.openDataBase();
            cursor = sqLiteDatabase.query("city", (String[])null, "Id = ? ", new String[] { "" + strTourCityRmv }, (String)null, (String)null, (String)null);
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

    /**
     * Returns the first sight row with this sightId. It returns null when there is none, and also
     * on any exception, so callers cannot tell the two apart.
     */
    public Sight getSight(final int sightId) {
        Utils.printMsg("getSight#" + sightId);
        TourDatabaseHelper databaseHelper = null;
        SQLiteDatabase sqLiteDatabase = null;
        Cursor cursor = null;
        try {
            databaseHelper = new TourDatabaseHelper(BackupManager.context, "iWTData.sqlite");
            sqLiteDatabase = databaseHelper.openDataBase();
            cursor = sqLiteDatabase.query("sights", (String[])null, "sightId = ? ", new String[] { "" + sightId }, (String)null, (String)null, (String)null);
            if (cursor.moveToFirst()) {
                final Sight sight = this.getSightByCursor(cursor);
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

    /**
     * Only the translated name and description are filled in, and all other Sight fields keep
     * their defaults. If several rows share the sight and language ids, the last one wins. It
     * returns null when no translation exists.
     */
    public Sight getSightDeatilsForTranslation(final int sightId, final int languageId) {
        TourDatabaseHelper databaseHelper = null;
        SQLiteDatabase sqLiteDatabase = null;
        Cursor cursor = null;
        try {
            final Sight sight = new Sight();
            databaseHelper = new TourDatabaseHelper(BackupManager.context, "iWTData.sqlite");
            sqLiteDatabase = databaseHelper.openDataBase();
            cursor = sqLiteDatabase.query("sights_lng", new String[] { "sightName", "sightDescription" }, "sightId = ? AND lngId = ?", new String[] { "" + sightId, "" + languageId }, (String)null, (String)null, (String)null);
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
            // A SQL comparison with NULL is never true, so sights whose soundFilePath is NULL are
            // left out as well as those holding '-1'.
            cursor = sqLiteDatabase.query("sights", (String[])null, "soundFilePath != '-1' ", new String[0], (String)null, (String)null, (String)null);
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
        final List<Sight> list = new ArrayList<Sight>(new HashSet<Sight>(sightsList));
        return list;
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
            // Integer.toString(1) yields "1", so both arguments bind the same text.
            cursor = sqLiteDatabase.query("sights", (String[])null, "isBackedUp = ? AND stamped = ? ", new String[] { Integer.toString(1), "1" }, (String)null, (String)null, (String)null);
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
            cursor = sqLiteDatabase.query("tours", (String[])null, "taken = ? AND isBackedUp = ? ", new String[] { "1", Integer.toString(1) }, (String)null, (String)null, (String)null);
            if (cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    // getTourByCursor receives the open helper and database. Both stay open until
                    // the finally block, after every row has been built.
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
    public Tour getTour(final int strTourId) {
        Cursor cursor = null;
        try {
            final TourDatabaseHelper databaseHelper = new TourDatabaseHelper(BackupManager.context, "iWTData.sqlite");
            final SQLiteDatabase sqLiteDatabase = databaseHelper.openDataBase();
            cursor = sqLiteDatabase.query("tours", (String[])null, "tourId = ?", new String[] { "" + strTourId }, (String)null, (String)null, (String)null);
            if (cursor.getCount() > 0 && cursor.moveToNext()) {
                final Tour tour = this.getTourByCursor(cursor, databaseHelper, sqLiteDatabase);
                return tour;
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
        }
        return null;
    }

    /**
     * The cursor must already be positioned on a row of the tours table, and columns are read by
     * name. The helper and database are handed on to loadTourSights with the tour's tourId.
     */
    public Tour getTourByCursor(Cursor cursor, TourDatabaseHelper databaseHelper, SQLiteDatabase sqLiteDatabase) {
        Tour tour = new Tour();
        tour.setId(getIntColumn(cursor, "Id"));
        tour.setTourId(getIntColumn(cursor, "tourId"));
        tour.setTourName(cursor.getString(cursor.getColumnIndex("tourName")));
        tour.setTourSights(loadTourSights(databaseHelper, sqLiteDatabase, getIntColumn(cursor, "tourId")));
        tour.setTourImagePath(cursor.getString(cursor.getColumnIndex("image")));
        tour.setTourDescription(cursor.getString(cursor.getColumnIndex("tourDescription")));
        tour.setDurationInMinutes(getDoubleColumn(cursor, "durationInMinutes"));
        tour.setDistanceInMeters(getDoubleColumn(cursor, "distanceInMeters"));
        int taken = getIntColumn(cursor, "taken");
        boolean isCustomTour = false;
        // Only a stored 1 counts as walked, and any other value means not walked. The same 1-only
        // rule applies to voted and customTour.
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
        tour.setStrGuideId(cursor.getString(cursor.getColumnIndex("guideId")));
        return tour;
    }

    //   Returns all tours in db
    public List<Tour> getTours() {
        final ArrayList<Tour> tourList = new ArrayList<Tour>();
        TourDatabaseHelper databaseHelper = null;
        SQLiteDatabase sqLiteDatabase = null;
        Cursor cursor = null;
        try {
            databaseHelper = new TourDatabaseHelper(BackupManager.context, "iWTData.sqlite");
            sqLiteDatabase = databaseHelper.openDataBase();
            cursor = sqLiteDatabase.query("tours", (String[])null, (String)null, (String[])null, (String)null, (String)null, (String)null);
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

    /**
     * Maps a row holding track columns into a Tour flagged as a track. The cursor must already be
     * positioned on that row.
     */
    public Tour getTrackByCursor(Cursor cursor) {
        Tour tour = new Tour();
        tour.setId(getIntColumn(cursor, "Id"));
        tour.setTrackId(getIntColumn(cursor, "trackId"));
        tour.setTourName(cursor.getString(cursor.getColumnIndex("trackName")));
        tour.setDistanceInMeters(getDoubleColumn(cursor, "trackDuration"));
        tour.setStrGuideId(cursor.getString(cursor.getColumnIndex("guideId")));
        tour.setDateTime(cursor.getString(cursor.getColumnIndex("dateTime")));
        tour.setIsBackedUp(getIntColumn(cursor, "isBackedUp"));
        tour.setTrack(true);
        String trackRoute = cursor.getString(cursor.getColumnIndex("trackRoute"));
        // A NULL trackRoute leaves the path unset instead of parsing it.
        if (trackRoute != null) {
            tour.setPath(parseTrackRoute(trackRoute));
        }
        String trackSights = cursor.getString(cursor.getColumnIndex("trackSights"));
        if (trackSights != null) {
            // trackSights is kept as the raw column string.
            tour.setTrackSights(trackSights);
        }
        return tour;
    }
}
