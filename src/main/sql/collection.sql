-- collection.sqlite: the user's own photos of sights and custom locations. Opened by BackupManager
-- with new TourDatabaseHelper(context, "collection.sqlite").
--
-- Shipped version: user_version = 0.
-- TourDatabaseHelper passes version 53 to SQLiteOpenHelper; with 0 the helper runs onCreate, which
-- does nothing for this file, and stores 53. So this file already holds the final schema.
-- onUpgrade's steps are for files of older installs and would change this one: below 28 it adds
-- 'size' (present here), below 51 it renames dateTime to dateTimeOld and adds a new dateTime
-- INTEGER (no query reads dateTimeOld). The two columns below take the types those statements give
-- them: size REAL DEFAULT 0, dateTime INTEGER DEFAULT 0.
PRAGMA user_version = 0;

-- One row per photo. attrId is the sight id of a guide sight, locationId the id of a custom
-- location (the other one stays 0). addPhoto gives id itself (unix time) and returns the row id
-- from insert; updatePhotosBackup inserts without an id, so id is the row id.
CREATE TABLE photoes (
	id INTEGER PRIMARY KEY AUTOINCREMENT,
	attrId INTEGER,
	locationId INTEGER,
	photo_file VARCHAR,
	description VARCHAR,
	photoStatus INTEGER,
	dateTime INTEGER DEFAULT 0,
	guideId INTEGER,
	isBackedUp INTEGER,
	size REAL DEFAULT 0
);
