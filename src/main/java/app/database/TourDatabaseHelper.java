/*
 * Sets up and migrates several bundled SQLite files through one SQLiteOpenHelper subclass,
 * choosing its behaviour by the file name it was built for. The constructor copies the asset of
 * that name into the app's database directory when no file exists there, then opens and closes the
 * database once so the helper's onCreate, onUpgrade and onOpen hooks run. For the main data file,
 * onUpgrade refreshes content from a second copy of the bundled asset kept in the cache directory.
 * Prune methods delete rows the asset no longer holds, and restore methods either upsert the
 * asset's rows or replace whole reference tables. The cache copy is deleted afterwards, and other
 * file names get column migrations gated by the stored old version.
 */
package app.database;

import android.content.ContentValues;
import android.content.Context;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.calvaza.android.util.PreferenceUtils;
import com.calvaza.android.util.Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class TourDatabaseHelper extends SQLiteOpenHelper {

    /**
     * Supplies the asset manager, cache directory and preference access used while copying and
     * upgrading; it is held for the helper's lifetime.
     */
    public final Context context;

    // file name of this database, also the asset it is copied from
    public final String dbFileName;

    /**
     * Absolute path of the database file, read back from getDatabaseName. That returns the full
     * path given to the super constructor, so it equals getDbPath(context, dbFileName).
     */
    public final String dbPath;
    /**
     * Read-write handle that only openDataBase sets and only close() releases. It is separate from
     * the connection SQLiteOpenHelper manages for getReadableDatabase.
     */
    public SQLiteDatabase database;

    /**
     * Opens the existing file at dbPath directly, bypassing the helper's version check, so neither
     * onCreate nor onUpgrade runs here. The flags lack CREATE_IF_NECESSARY, so a missing file
     * makes the call fail. The failure is only printed, and the method returns whatever the field
     * held before, which is null if it was never opened. Callers must null-check the result and
     * release the handle through close().
     */
    public SQLiteDatabase openDataBase() {

        try {
            database = SQLiteDatabase.openDatabase(dbPath, null,
                    SQLiteDatabase.OPEN_READWRITE);

        } catch (Exception e) {
            e.printStackTrace();
        }

        return database;

    }

    /**
     * Uses 53 as the schema version. SQLiteOpenHelper compares it with the version stored in the
     * file to decide between onCreate, onUpgrade or neither.
     */
    public TourDatabaseHelper(Context context, String dbFileName) {

        this(context, dbFileName, 53);

    }

    public TourDatabaseHelper(Context context, String dbFileName, int dbVersion) {
        // The full path, not a bare name, is passed to the helper so it opens exactly the file
        // that the asset copy below writes.
        super(context, getDbPath(context, dbFileName), null, dbVersion);
        this.dbFileName = dbFileName;
        this.context = context;
        dbPath = getDatabaseName();

        Utils.printMsg("DatabaseHelper() constructor: " + dbPath + " @ from: "
                + context.getClass().getName());

        // The copy must happen before the helper first opens this path. Otherwise the helper would
        // create an empty database here, and since the file would then exist, the asset would
        // never be copied.
        File dbFile = new File(dbPath);

        if (!dbFile.exists()) {

            Utils.printMsg("!dbFile.exists(), getting from assets: " + dbPath);

            try {

                // The asset is opened under the same name as the target file, so each file name
                // must be present among the app's assets for a first-run copy to succeed.
                InputStream in = context.getAssets().open(dbFileName);
                OutputStream out = new FileOutputStream(dbPath);
                Utils.copyStream(in, out);

            } catch (IOException e) {

                Utils.printMsg("!dbFile.exists(), failed to copy");
                // After a failed copy the constructor ends without opening the database, so no
                // onCreate or onUpgrade runs in this call. A later construction retries the copy
                // only if no file was left at dbPath.
                this.close();

                return;
            }

        }

        // Opening through the helper reads the file's stored version. Version 0 triggers onCreate,
        // a value below the helper's version triggers onUpgrade, and onOpen runs in every case.
        // For example, a copied asset stamped 48 runs onUpgrade(db, 48, 53). Closing right after
        // leaves no helper connection open.
        getReadableDatabase();
        this.close();
    }

    /**
     * Builds the path from the parent directory of Context.getDatabasePath plus the name. For
     * example, iWTLocation.sqlite resolves into the same directory as the main file, which
     * onUpgrade relies on when it opens that second file.
     */
    public static String getDbPath(Context context, String dbFileName) {

        File dbFile = context.getDatabasePath(dbFileName);

        return dbFile.getParent() + File.separator + dbFileName;

    }

    /**
     * Runs when the opened file reports version 0. Only a file named iWTData.sqlite
     * (case-insensitive) gets work here; any other file is left as copied. The helper stamps the
     * new version after this returns, so these steps run once per file.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {

        Utils.printMsg("onCreate() // The database: " + db.getPath()
                + " is created now, version:"
                + 53);

        if (isCurrentDb("iWTData.sqlite")) {

            // make sure the tracks table is created
            createTracksTable(db);

            // Each ALTER has its own try because SQLite rejects ADD COLUMN for a column that
            // already exists. Separate blocks keep one such failure from skipping the columns
            // after it. Existing rows read 0 in each new column because of DEFAULT 0.
            try {
                db.execSQL("ALTER TABLE 'sights' ADD COLUMN 'visited' INTEGER DEFAULT 0");
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                db.execSQL("ALTER TABLE 'sights' ADD COLUMN 'bookmarked' INTEGER DEFAULT 0");
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                db.execSQL("ALTER TABLE 'sights' ADD COLUMN 'voted' INTEGER DEFAULT 0");
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                db.execSQL("ALTER TABLE 'sights' ADD COLUMN 'stamped' INTEGER DEFAULT 0");
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                db.execSQL("ALTER TABLE 'sights' ADD COLUMN 'isBackedUp' INTEGER DEFAULT 0");
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                db.execSQL("ALTER TABLE 'sights' ADD COLUMN 'dateTime' INTEGER DEFAULT 0");
            } catch (Exception e) {
                e.printStackTrace();
            }

            // ctw tours
            try {
                // Nothing in onCreate creates ctw_tours. If the file lacks that table, both ALTERs
                // fail and are only printed; createCtwTables in onUpgrade later builds the table
                // with voted and taken already present.
                db.execSQL("ALTER TABLE 'ctw_tours' ADD COLUMN 'voted' INTEGER DEFAULT 0");
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                db.execSQL("ALTER TABLE 'ctw_tours' ADD COLUMN 'taken' INTEGER DEFAULT 0");
            } catch (Exception e) {
                e.printStackTrace();
            }

            // tours
            try {
                // Same one-try-per-column pattern for tours, so a tours table that already has
                // voted still receives taken, guideId, dateTime and isBackedUp if they are
                // missing.
                db.execSQL("ALTER TABLE 'tours' ADD COLUMN 'voted' INTEGER DEFAULT 0");
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                db.execSQL("ALTER TABLE 'tours' ADD COLUMN 'taken' INTEGER DEFAULT 0");
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                db.execSQL("ALTER TABLE 'tours' ADD COLUMN 'guideId' INTEGER DEFAULT 0");
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                db.execSQL("ALTER TABLE 'tours' ADD COLUMN 'dateTime' INTEGER DEFAULT 0");
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                db.execSQL("ALTER TABLE 'tours' ADD COLUMN 'isBackedUp' INTEGER DEFAULT 0");
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

    }

    /**
     * Creates tracks only when sqlite_master lists no table of that name, so calling it on every
     * create and upgrade leaves an existing table untouched, whatever its columns. The count query
     * runs outside the try, so an error there reaches the caller. Errors while reading the count
     * or running CREATE are printed and swallowed.
     */
    public void createTracksTable(SQLiteDatabase db) {

        Cursor cursor = db
                .rawQuery(
                        "SELECT count(*) FROM sqlite_master WHERE type= 'table' AND name='tracks'",
                        null);

        try {
            // count(*) always yields exactly one row. A value of 0 means the table is absent and 1
            // means it exists; only 0 leads to the CREATE below.
            if (cursor.moveToFirst()) {
                int count = cursor.getInt(0);
                Utils.printMsg("createTrackTable.count@ " + count);
                if (count == 0) {
                    String trackCreation = "CREATE TABLE tracks (Id INTEGER PRIMARY KEY AUTOINCREMENT, "
                            + "trackId INTEGER DEFAULT 0, "
                            + "trackName VARCHAR NOT NULL, "
                            + "trackDuration VARCHAR NOT NULL, "
                            + "trackSights VARCHAR NOT NULL, "
                            + "trackRoute VARCHAR NOT NULL, "
                            + "guideId INTEGER DEFAULT 0, "
                            + "dateTime INTEGER DEFAULT 0, "
                            + "isBackedUp INTEGER DEFAULT 0, "
                            + "trackImagesSize INTEGER DEFAULT 0)";

                    db.execSQL(trackCreation);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The cursor is closed in finally, whether the CREATE succeeded, was skipped or threw.
            if (cursor != null) {
                cursor.close();
            }

        }

    }

    @Override
    public void onOpen(SQLiteDatabase db) {
        super.onOpen(db);
        // Runs on every open through the helper, so this helper's connection never uses
        // write-ahead logging, whatever journal mode the file was last left in.
        db.disableWriteAheadLogging();
    }

    /**
     * Runs when the file's stored version is below the helper version and receives both numbers.
     * It branches on dbFileName, so one class migrates three different files; a name matching none
     * of them upgrades with no changes. Version checks within a branch are cumulative. A file at
     * version 47 runs both the below-48 and below-51 blocks, while one at 50 runs only the
     * below-51 block.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        Utils.printMsg("onUpgrade() // The database: " + db.getPath()
                + " old version:" + oldVersion + " new version:" + newVersion
                + " curr is: " + 53);

        if (isCurrentDb("upgrade.sqlite")) {

            // carry the user account over from the preferences
            if (oldVersion < 51) {

                PreferenceUtils prefUtils = new PreferenceUtils(context);
                UserSettings settings = new UserSettings(context);

                settings.setUserName(prefUtils.getUserName());
                settings.setUserPassword(prefUtils.getUserPassword());
                settings.setUserPremium(prefUtils.getUserPremium());
                settings.setUserPremiumExpDate(prefUtils
                        .getUserPremiumExpDate());
                // Preferences hold the logged-in state as a string and UserSettings as an int.
                // Exactly "true" maps to 1; anything else, such as "TRUE" or "false", maps to 0.
                settings.setUserLoggedIn(prefUtils.getUserLoggedIn().equals(
                        "true") ? 1 : 0);

            }

        } else if (isCurrentDb("iWTData.sqlite")) {

            // All steps share one try. Most methods catch their own row errors, but each opens the
            // cached asset outside its inner try. A failure there escapes and skips every later
            // step, including deleteCachedAsset.
            try {

                // make sure the tracks table is created
                createTracksTable(db);

                // restore tours if needed
                pruneTours(db);
                // Pruning runs before restoring. pruneTours clears tour_sights rows of every
                // non-custom tour, and restoreTourSights then rebuilds them from the asset, so
                // links the asset no longer lists are dropped.
                restoreTours(db);

                // restore sights if needed
                pruneSights(db);
                // Sights absent from the asset, and their tour_sights links, are deleted before
                // restoreSights reinserts what the asset holds.
                restoreSights(db);

                // restore tour sights if needed
                restoreTourSights(db);

                // make sure ctw tours exist
                createCtwTables(db);

                // restore ctw tours if needed
                pruneCtwTours(db);
                // pruneCtwTours and restoreCtwTours both query ctw_tours, so they depend on
                // createCtwTables having run above for files that lacked the table.
                restoreCtwTours(db);

                // restore ctw galleries if needed
                restoreGalleries(db);

                // restore routes if needed
                restoreRoutes(db);

                // restore sight types if needed
                restoreSightsType(db);
                // restoreSightsType and restoreSightsLng write only their own tables, each
                // replaced wholesale from the asset.
                restoreSightsLng(db);

                // Deleted last so every prune and restore above reuses the single cached copy made
                // by the first getAssetDbPath call. The next upgrade then copies the asset afresh.
                deleteCachedAsset();

            } catch (Exception e) {
                e.printStackTrace();
            }

            // moving custom locations from iWTLocation into primary db
            if (oldVersion < 48) {

                // Requires iWTLocation.sqlite to exist beside the main file. The open is outside
                // the try, so a failure propagates out of onUpgrade.
                SQLiteDatabase LocationDB = SQLiteDatabase
                        .openDatabase(
                                getDbPath(context, "iWTLocation.sqlite"), null,
                                SQLiteDatabase.OPEN_READWRITE);

                Cursor cursor = null;

                try {

                    cursor = LocationDB.rawQuery(
                            "SELECT * FROM locations WHERE type = ?",
                            new String[]{"Custom"});

                    // The source delete below runs once after the loop, whatever individual rows
                    // did, so every Custom row is removed from the location file once the loop
                    // finishes.
                    if (cursor.getCount() > 0) {

                        while (cursor.moveToNext()) {

                            try {

                                // Maps location columns onto sights. id becomes sightId, name and
                                // additInfo are trimmed into the name and description, and
                                // lat/long go to locationLat/locationLon. sightType is not set,
                                // and soundFilePath is fixed to "-1".
                                ContentValues val = new ContentValues();
                                val.put(
                                        "sightId",
                                        BackupManager.getIntColumn(cursor, "id"));
                                val.put("sightName",
                                        cursor.getString(
                                                cursor.getColumnIndex("name"))
                                                .trim());
                                val.put("sightDescription",
                                        cursor.getString(
                                                cursor.getColumnIndex("additInfo"))
                                                .trim());
                                val.put("locationLat", BackupManager.getFloatColumn(
                                        cursor, "lat"));
                                val.put("locationLon", BackupManager.getFloatColumn(
                                        cursor, "long"));
                                val.put("soundFilePath", "-1");
                                val.put("stamped", BackupManager.getIntColumn(cursor,
                                        "stamped"));
                                val.put("bookmarked",
                                        BackupManager.getIntColumn(cursor, "bookmarked"));
                                val.put("dateTime",
                                        cursor.getString(cursor
                                                .getColumnIndex("dateTime")));
                                val.put(
                                        "isBackedUp",
                                        BackupManager.getIntColumn(cursor, "isBackedUp"));
                                // replace inserts the row or, on a uniqueness conflict, deletes
                                // the conflicting row and inserts this one. In that case, columns
                                // not put here take their defaults rather than keeping old values.
                                db.replace("sights", null, val);

                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }

                        LocationDB.delete("locations", "type = ?",
                                new String[]{"Custom"});
                    }

                } catch (Exception e) {
                    e.printStackTrace();

                } finally {

                    if (cursor != null) {
                        cursor.close();
                    }

                    if (LocationDB != null) {
                        LocationDB.close();
                    }

                }

            }

            if (oldVersion < 51) {

                try {

                    // createCtwTables may have just created ctw_tours with voted and taken. Then
                    // the first ALTER fails and, because both share one try, the second is not
                    // run; both columns are present either way.
                    db.execSQL("ALTER TABLE 'ctw_tours' ADD COLUMN 'voted' INTEGER DEFAULT 0");
                    db.execSQL("ALTER TABLE 'ctw_tours' ADD COLUMN 'taken' INTEGER DEFAULT 0");

                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {

                    // Runs after the restore steps above, so tour 1001 and its tour_sights rows
                    // are gone after this upgrade even if the asset lists them.
                    db.execSQL("DELETE FROM tours WHERE tourId = 1001");
                    db.execSQL("DELETE FROM tour_sights WHERE tourId = 1001");

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

        } else if (isCurrentDb("collection.sqlite")) {

            // Files older than 28 get the size column. A file at 20 then also falls through to the
            // below-51 block.
            if (oldVersion < 28) {
                try {

                    db.execSQL("ALTER TABLE photoes ADD COLUMN 'size' REAL DEFAULT 0");

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            if (oldVersion < 51) {

                try {

                    // Rebuilds dateTime as an integer column. The old column is kept as
                    // dateTimeOld, a new dateTime is added, and each row is filled with the first
                    // ten characters of its id. For example, id 1234567890123 gives 1234567890,
                    // stored as an integer through column affinity. Any failure skips the
                    // statements after it in this block.
                    db.execSQL("ALTER TABLE photoes RENAME COLUMN 'dateTime' TO 'dateTimeOld'");
                    db.execSQL("ALTER TABLE photoes ADD COLUMN 'dateTime' INTEGER DEFAULT 0");
                    db.execSQL("UPDATE photoes SET dateTime = substr(id, 1, 10)");

                } catch (Exception e) {

                    e.printStackTrace();
                }

            }

        }

    }

    public boolean isCurrentDb(String name) {
        // The comparison ignores case, so the create and upgrade branches also fire for a name
        // such as IWTDATA.SQLITE.
        return dbFileName.equalsIgnoreCase(name);
    }

    /**
     * Checks sqlite_master separately for ctw_tours and ctw_gallery and creates only the missing
     * one, so a file holding one table still gets the other. Only SQLException is caught around
     * each check; other exceptions reach the caller. A newly created ctw_tours already includes
     * voted and taken.
     */
    public final void createCtwTables(SQLiteDatabase db) {
        Cursor cursor = db
                .rawQuery(
                        "SELECT count(*) FROM sqlite_master WHERE type= 'table' AND name='ctw_tours'",
                        null);

        try {

            if (cursor.moveToFirst()) {

                if (cursor.getInt(0) == 0) {

                    StringBuilder createTours = new StringBuilder();
                    createTours
                            .append("CREATE TABLE ctw_tours (Id INTEGER PRIMARY KEY AUTOINCREMENT, ");
                    createTours.append("tourId INTEGER NOT NULL, ");
                    createTours.append("tourName VARCHAR NOT NULL, ");
                    createTours.append("tourDescription VARCHAR NOT NULL, ");
                    createTours.append("distanceInMeters INTEGER NOT NULL, ");
                    createTours.append("image1 VARCHAR NOT NULL, ");
                    createTours.append("image2 VARCHAR NOT NULL, ");
                    createTours.append("centerLon FLOAT NOT NULL, ");
                    createTours.append("centerLat FLOAT NOT NULL, ");
                    createTours.append("json_data TEXT NOT NULL, ");
                    createTours.append("voted INTEGER DEFAULT 0, ");
                    createTours.append("taken INTEGER DEFAULT 0)");

                    db.execSQL(createTours.toString());
                }

            }

        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }

        }

        // The second check runs whatever happened in the first. It reuses the variable after the
        // earlier cursor was closed in finally.
        cursor = db
                .rawQuery(
                        "SELECT count(*) FROM sqlite_master WHERE type= 'table' AND name='ctw_gallery'",
                        null);

        try {
            if (cursor.moveToFirst()) {

                if (cursor.getInt(0) == 0) {

                    StringBuilder createGalleries = new StringBuilder();
                    createGalleries
                            .append("CREATE TABLE ctw_gallery (Id INTEGER PRIMARY KEY AUTOINCREMENT, ");
                    createGalleries.append("tourId INTEGER NOT NULL, ");
                    createGalleries.append("g_name VARCHAR NOT NULL, ");
                    createGalleries
                            .append("g_direction INTEGER NOT NULL, ");
                    createGalleries.append("g_flag BOOLEAN NOT NULL, ");
                    createGalleries.append("g_lat FLOAT NOT NULL, ");
                    createGalleries.append("g_lon FLOAT NOT NULL, ");
                    createGalleries.append("g_img_file VARCHAR NOT NULL, ");
                    createGalleries.append("g_img_author VARCHAR NOT NULL)");

                    db.execSQL(createGalleries.toString());
                }

            }

        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }

        }

    }

    /**
     * Removing the cache copy makes the next getAssetDbPath call copy the asset again. A missing
     * file is simply skipped.
     */
    public final void deleteCachedAsset() {

        // remove the cached copy of the bundled database
        File dbFile = new File(context.getCacheDir() + File.separator
                + "iwt_data_asset.sqlite");

        if (dbFile.exists()) {
            try {
                dbFile.delete();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Copies the iWTData.sqlite asset into the cache directory only if no copy exists, then
     * returns its path, so repeated calls during one upgrade reuse that file. On a copy error the
     * partial file is deleted so a later call retries. The path is still returned, and the
     * caller's open of the missing file then fails. Callers open the copy read-write but only read
     * from it.
     */
    public final String getAssetDbPath() {
        // cached copy of the bundled database
        File dbFile = new File(context.getCacheDir() + File.separator
                + "iwt_data_asset.sqlite");

        if (!dbFile.exists()) {
            try {

                AssetManager assets = context.getAssets();
                InputStream in = assets.open("iWTData.sqlite");
                OutputStream out = new FileOutputStream(dbFile);
                Utils.copyStream(in, out);

            } catch (Exception e) {
                e.printStackTrace();
                dbFile.delete();
            }
        }

        return dbFile.getPath();
    }

    /**
     * Checks every target tour's tourId against the cached asset. A non-custom tour absent from
     * the asset is deleted, and every non-custom tour, present or not, loses its tour_sights rows
     * so restoreTourSights can rebuild them. Custom tours (customTour not 0) keep both. For
     * example, tour 5 (custom 0, in the asset) keeps its row but loses its links. Tour 8 (custom
     * 0, not in the asset) loses both, and tour 9 (custom 1) is untouched.
     */
    public final void pruneTours(SQLiteDatabase targetDB) {

        String assetPath = getAssetDbPath();
        SQLiteDatabase assetDB = SQLiteDatabase.openDatabase(assetPath, null,
                SQLiteDatabase.OPEN_READWRITE);

        Cursor cursor = null;

        try {

            cursor = targetDB.query("tours", null, null, null, null, null, null);

            // An empty target returns at once; the finally block still closes the asset database.
            if (cursor.getCount() <= 0) {
                return;
            }

            while (cursor.moveToNext()) {

                // Each row's lookup and deletes have their own try, so a failing row is printed
                // and the loop moves on to the next tour.
                try {

                    int tourId = BackupManager.getIntColumn(cursor, "tourId");
                    int custom = BackupManager.getIntColumn(cursor, "customTour");

                    Cursor c = assetDB.query("tours", null, "tourId=" + tourId,
                            null, null, null, null);

                    if (c.getCount() == 0 && custom == 0) {
                        targetDB.delete("tours", "tourId=" + tourId, null);
                    }
                    c.close();

                    if (custom == 0) {
                        // remove sights for the tours
                        targetDB.delete("tour_sights", "tourId=" + tourId, null);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (assetDB != null) {
                assetDB.close();
            }
        }

    }

    /**
     * Deletes every ctw tour whose tourId is absent from the asset's ctw_tours, together with its
     * ctw_gallery rows. Unlike pruneTours, there is no custom exemption. tmp is closed each
     * iteration and again in finally, which covers a row that threw between its query and its
     * close.
     */
    public final void pruneCtwTours(SQLiteDatabase targetDB) {

        String assetPath = getAssetDbPath();
        SQLiteDatabase assetDB = SQLiteDatabase.openDatabase(assetPath, null,
                SQLiteDatabase.OPEN_READWRITE);

        Cursor cursor = null;
        Cursor tmp = null;

        try {

            cursor = targetDB.query("ctw_tours", null, null, null, null, null, null);

            if (cursor.getCount() <= 0) {
                return;
            }

            while (cursor.moveToNext()) {

                try {

                    int tourId = BackupManager.getIntColumn(cursor, "tourId");

                    tmp = assetDB.query("ctw_tours", null, "tourId=" + tourId,
                            null, null, null, null);

                    if (tmp.getCount() == 0) {

                        targetDB.delete("ctw_tours", "tourId=" + tourId, null);
                        targetDB.delete("ctw_gallery", "tourId=" + tourId, null);

                    }
                    tmp.close();

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (tmp != null) {
                tmp.close();
            }

            if (assetDB != null) {
                assetDB.close();
            }

        }

    }

    /**
     * Deletes a target sight and its tour_sights links only when the sightId is absent from the
     * asset and its sightType is above 0. Sights with type 0 or below are kept even if the asset
     * lacks them. For example, sight 77 with type 3 and no asset row is deleted with its links;
     * with type 0 it is kept.
     */
    public final void pruneSights(SQLiteDatabase targetDB) {

        String assetPath = getAssetDbPath();
        SQLiteDatabase assetDB = SQLiteDatabase.openDatabase(assetPath, null,
                SQLiteDatabase.OPEN_READWRITE);

        Cursor cursor = null;

        try {

            cursor = targetDB.query("sights", null, null, null, null, null,
                    null);

            if (cursor.getCount() <= 0) {
                return;
            }

            while (cursor.moveToNext()) {

                try {

                    int sightId = BackupManager.getIntColumn(cursor, "sightId");
                    int type = BackupManager.getIntColumn(cursor, "sightType");

                    Cursor c = assetDB.query("sights", null, "sightId="
                            + sightId, null, null, null, null);

                    if (c.getCount() == 0 && type > 0) {
                        targetDB.delete("sights", "sightId=" + sightId, null);
                        targetDB.delete("tour_sights", "sightId=" + sightId,
                                null);
                    }
                    c.close();

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (assetDB != null) {
                assetDB.close();
            }

        }

    }

    /**
     * Replaces all ctw_gallery rows with the asset's, but only when the asset table has rows; an
     * empty asset table leaves the target unchanged. The DELETE runs before the inserts, so a row
     * that fails to insert is simply absent afterwards.
     */
    public final void restoreGalleries(SQLiteDatabase targetDB) {

        String assetPath = getAssetDbPath();
        SQLiteDatabase assetDB = SQLiteDatabase.openDatabase(assetPath, null,
                SQLiteDatabase.OPEN_READWRITE);

        Cursor cursor = null;

        try {

            cursor = assetDB.query("ctw_gallery", null, null, null, null, null,
                    null);

            if (cursor.getCount() <= 0) {
                return;
            }

            targetDB.execSQL("DELETE FROM ctw_gallery");

            while (cursor.moveToNext()) {

                try {

                    ContentValues val = new ContentValues();
                    val.put("tourId",
                            BackupManager.getIntColumn(cursor, "tourId"));
                    val.put("g_name",
                            cursor.getString(cursor.getColumnIndex("g_name")));
                    val.put("g_direction",
                            BackupManager.getIntColumn(cursor, "g_direction"));
                    val.put("g_flag",
                            BackupManager.getIntColumn(cursor, "g_flag"));
                    val.put("g_lat",
                            BackupManager.getFloatColumn(cursor, "g_lat"));
                    val.put("g_lon",
                            BackupManager.getFloatColumn(cursor, "g_lon"));
                    val.put(
                            "g_img_file",
                            cursor.getString(cursor.getColumnIndex("g_img_file")));
                    val.put("g_img_author", cursor.getString(cursor
                            .getColumnIndex("g_img_author")));

                    targetDB.insert("ctw_gallery", null, val);

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (assetDB != null) {
                assetDB.close();
            }
        }

    }

    /**
     * Upserts every asset tour by tourId: it updates first and inserts only if no row matched. The
     * update sets only the columns put here, so voted, taken, guideId, dateTime and isBackedUp
     * keep their values on existing rows and take their column defaults on inserted ones.
     */
    public final void restoreTours(SQLiteDatabase targetDB) {

        String assetPath = getAssetDbPath();
        SQLiteDatabase assetDB = SQLiteDatabase.openDatabase(assetPath, null,
                SQLiteDatabase.OPEN_READWRITE);

        Cursor cursor = null;

        try {

            cursor = assetDB.query("tours", null, null, null, null, null, null);

            if (cursor.getCount() <= 0) {
                return;
            }

            while (cursor.moveToNext()) {

                try {

                    int tourId = BackupManager.getIntColumn(cursor, "tourId");

                    ContentValues val = new ContentValues();
                    val.put("tourId", tourId);
                    val.put("tourName",
                            cursor.getString(cursor.getColumnIndex("tourName")));
                    val.put("tourDescription", cursor.getString(cursor
                            .getColumnIndex("tourDescription")));
                    // Duration and distance are read as doubles, while the centre coordinates and
                    // customTour are read as strings. SQLite column affinity decides how each is
                    // stored.
                    val.put("durationInMinutes", BackupManager.getDoubleColumn(
                            cursor, "durationInMinutes"));
                    val.put("distanceInMeters", BackupManager.getDoubleColumn(
                            cursor, "distanceInMeters"));
                    val.put("image", cursor.getString(cursor.getColumnIndex("image")));
                    val.put("centerLon", cursor.getString(cursor.getColumnIndex("centerLon")));
                    val.put("centerLat", cursor.getString(cursor.getColumnIndex("centerLat")));
                    // customTour comes from the asset, so a tour present in both files takes the
                    // asset's flag, which pruneTours reads on the next upgrade.
                    val.put("customTour", cursor.getString(cursor.getColumnIndex("customTour")));
                    // match existing rows on tourId
                    int updatedRows = targetDB.update("tours", val, "tourId= ?",
                            new String[]{tourId + ""});

                    // no existing row, insert it
                    if (updatedRows == 0) {
                        targetDB.insert("tours", null, val);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (assetDB != null) {
                assetDB.close();
            }
        }

    }

    /**
     * Uses the same update-then-insert by tourId as restoreTours, for ctw_tours. voted and taken
     * are not put, so existing values survive and new rows get the defaults. Gallery rows are
     * handled separately by restoreGalleries.
     */
    public final void restoreCtwTours(SQLiteDatabase targetDB) {

        String assetPath = getAssetDbPath();
        SQLiteDatabase assetDB = SQLiteDatabase.openDatabase(assetPath, null,
                SQLiteDatabase.OPEN_READWRITE);

        Cursor cursor = null;

        try {

            cursor = assetDB.query("ctw_tours", null, null, null, null, null,
                    null);

            if (cursor.getCount() <= 0) {
                return;
            }

            while (cursor.moveToNext()) {

                try {

                    int tourId = BackupManager.getIntColumn(cursor, "tourId");

                    ContentValues val = new ContentValues();
                    val.put("tourId", tourId);
                    val.put("tourName",
                            cursor.getString(cursor.getColumnIndex("tourName")));
                    val.put("tourDescription", cursor.getString(cursor
                            .getColumnIndex("tourDescription")));
                    val.put("distanceInMeters",
                            BackupManager.getIntColumn(cursor, "distanceInMeters"));
                    val.put("image1", cursor.getString(cursor.getColumnIndex("image1")));
                    val.put("image2", cursor.getString(cursor.getColumnIndex("image2")));
                    val.put("centerLon",
                            BackupManager.getFloatColumn(cursor, "centerLon"));
                    val.put("centerLat",
                            BackupManager.getFloatColumn(cursor, "centerLat"));
                    val.put("json_data",
                            cursor.getString(cursor.getColumnIndex("json_data")));

                    // match existing rows on tourId
                    int updatedRows = targetDB.update("ctw_tours", val,
                            "tourId= ?", new String[]{tourId + ""});

                    // no existing row, insert it
                    if (updatedRows == 0) {
                        targetDB.insert("ctw_tours", null, val);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (assetDB != null) {
                assetDB.close();
            }
        }

    }

    /**
     * Replaces the whole routes table with the asset's rows whenever the asset has any. There is
     * no per-row matching, so every route in the target is removed first, whatever its origin.
     */
    public final void restoreRoutes(SQLiteDatabase targetDB) {

        String assetPath = getAssetDbPath();
        SQLiteDatabase assetDB = SQLiteDatabase.openDatabase(assetPath, null,
                SQLiteDatabase.OPEN_READWRITE);

        Cursor cursor = null;

        try {

            cursor = assetDB.query("routes", null, null, null, null, null, null);

            if (cursor.getCount() <= 0) {
                return;
            }

            targetDB.execSQL("DELETE FROM routes");

            while (cursor.moveToNext()) {

                try {

                    int tourId = BackupManager.getIntColumn(cursor, "tourId");
                    int sightId = BackupManager.getIntColumn(cursor, "sightId");
                    int direction = BackupManager.getIntColumn(cursor, "direction");

                    ContentValues val = new ContentValues();
                    val.put("tourId", tourId);
                    val.put("sightId", sightId);
                    val.put("distance",
                            BackupManager.getIntColumn(cursor, "distance"));
                    val.put("duration",
                            BackupManager.getIntColumn(cursor, "duration"));
                    val.put("startPoint",
                            cursor.getString(cursor.getColumnIndex("startPoint")));
                    val.put("endPoint",
                            cursor.getString(cursor.getColumnIndex("endPoint")));
                    val.put("routePoints",
                            cursor.getString(cursor.getColumnIndex("routePoints")));
                    val.put("direction", direction);

                    targetDB.insert("routes", null, val);

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (assetDB != null) {
                assetDB.close();
            }
        }

    }

    /**
     * Upserts links keyed by the pair tourId and sightId and sets localIndex from the asset; it
     * never deletes. Links removed by pruneTours or pruneSights come back only if the asset still
     * lists them. For example, an asset pair (5, 12) with localIndex 3 updates an existing (5, 12)
     * row or inserts one.
     */
    public final void restoreTourSights(SQLiteDatabase targetDB) {

        String assetPath = getAssetDbPath();
        SQLiteDatabase assetDB = SQLiteDatabase.openDatabase(assetPath, null,
                SQLiteDatabase.OPEN_READWRITE);

        Cursor cursor = null;

        try {

            cursor = assetDB.query("tour_sights", null, null, null, null, null,
                    null);

            if (cursor.getCount() <= 0) {
                return;
            }

            while (cursor.moveToNext()) {

                try {

                    int tourId = BackupManager.getIntColumn(cursor, "tourId");
                    int sightId = BackupManager.getIntColumn(cursor, "sightId");

                    ContentValues val = new ContentValues();
                    val.put("tourId", tourId);
                    val.put("sightId", sightId);
                    val.put("localIndex",
                            BackupManager.getIntColumn(cursor, "localIndex"));

                    int updatedRows = targetDB.update("tour_sights", val,
                            "tourId= ? AND sightId= ?", new String[]{tourId
                                    + "", sightId + ""});

                    // no existing row, insert it
                    if (updatedRows == 0) {
                        targetDB.insert("tour_sights", null, val);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }

            if (assetDB != null) {
                assetDB.close();
            }

        }

    }

    /**
     * Upserts each asset sight by sightId. visited, bookmarked, voted, stamped, isBackedUp and
     * dateTime are not put, so user state on existing sights survives. sightType comes from the
     * asset and governs what pruneSights may delete on a later upgrade.
     */
    public final void restoreSights(SQLiteDatabase targetDB) {

        String assetPath = getAssetDbPath();
        SQLiteDatabase assetDB = SQLiteDatabase.openDatabase(assetPath, null,
                SQLiteDatabase.OPEN_READWRITE);

        Cursor cursor = null;

        try {

            cursor = assetDB.query("sights", null, null, null, null, null, null);

            if (cursor.getCount() <= 0) {
                return;
            }

            while (cursor.moveToNext()) {

                try {

                    int sightId = BackupManager.getIntColumn(cursor, "sightId");

                    ContentValues val = new ContentValues();
                    val.put("sightId", sightId);
                    val.put("sightName",
                            cursor.getString(cursor.getColumnIndex("sightName")));
                    val.put("sightDescription", cursor.getString(cursor
                            .getColumnIndex("sightDescription")));
                    val.put("locationLon",
                            BackupManager.getFloatColumn(cursor, "locationLon"));
                    val.put("locationLat",
                            BackupManager.getFloatColumn(cursor, "locationLat"));
                    val.put("image1", cursor.getString(cursor.getColumnIndex("image1")));
                    val.put("image2", cursor.getString(cursor.getColumnIndex("image2")));
                    val.put("imageCopyright", cursor.getString(cursor
                            .getColumnIndex("imageCopyright")));
                    val.put("soundFilePath", cursor.getString(cursor
                            .getColumnIndex("soundFilePath")));
                    val.put("mustSee",
                            BackupManager.getIntColumn(cursor, "mustSee"));
                    val.put("sightType", BackupManager.getIntColumn(cursor, "sightType"));

                    // match existing rows on sightId
                    int updatedRows = targetDB.update("sights", val,
                            "sightId= ?", new String[]{sightId + ""});

                    // no existing row, insert it
                    if (updatedRows == 0) {
                        targetDB.insert("sights", null, val);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (assetDB != null) {
                assetDB.close();
            }
        }

    }

    /**
     * Replaces sights_type wholesale, deleting target rows only once the asset table is known to
     * have rows.
     */
    public final void restoreSightsType(SQLiteDatabase targetDB) {

        String assetPath = getAssetDbPath();
        SQLiteDatabase assetDB = SQLiteDatabase.openDatabase(assetPath, null,
                SQLiteDatabase.OPEN_READWRITE);

        Cursor cursor = null;

        try {

            cursor = assetDB.query("sights_type", null, null, null, null, null,
                    null);

            if (cursor.getCount() <= 0) {
                return;
            }

            targetDB.execSQL("DELETE FROM sights_type");

            while (cursor.moveToNext()) {

                try {

                    ContentValues val = new ContentValues();
                    val.put("typeId",
                            BackupManager.getIntColumn(cursor, "typeId"));
                    val.put("typeName",
                            cursor.getString(cursor.getColumnIndex("typeName")));

                    targetDB.insert("sights_type", null, val);

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (assetDB != null) {
                assetDB.close();
            }
        }

    }

    /**
     * Uses the same replace-all pattern for sights_lng. An empty asset table leaves the target
     * rows in place.
     */
    public final void restoreSightsLng(SQLiteDatabase targetDB) {

        String assetPath = getAssetDbPath();
        SQLiteDatabase assetDB = SQLiteDatabase.openDatabase(assetPath, null,
                SQLiteDatabase.OPEN_READWRITE);

        Cursor cursor = null;

        try {

            cursor = assetDB.query("sights_lng", null, null, null, null, null,
                    null);

            if (cursor.getCount() <= 0) {
                return;
            }

            // delete all before update

            targetDB.execSQL("DELETE FROM sights_lng");

            while (cursor.moveToNext()) {

                try {

                    ContentValues val = new ContentValues();
                    val.put("sightId",
                            BackupManager.getIntColumn(cursor, "sightId"));
                    val.put("lngId", BackupManager.getIntColumn(cursor, "lngId"));
                    val.put("sightName",
                            cursor.getString(cursor.getColumnIndex("sightName")));
                    val.put("sightDescription", cursor.getString(cursor
                            .getColumnIndex("sightDescription")));

                    targetDB.insert("sights_lng", null, val);

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (assetDB != null) {
                assetDB.close();
            }
        }

    }

    @Override
    public synchronized void close() {
        // Closes the handle from openDataBase before the helper's own connection. The null check
        // covers helpers whose openDataBase was never called, as in the constructor's own close.
        if (database != null)
            database.close();
        super.close();
    }
}
