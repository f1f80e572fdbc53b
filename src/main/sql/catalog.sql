-- catalog.sqlite: the city guides on this device with their backup state, restore items, shared
-- items and the auto-backup time. Opened by BackupManager with
-- new TourDatabaseHelper(context, "catalog.sqlite").
--
-- Shipped version: user_version = 0.
-- TourDatabaseHelper passes version 53 to SQLiteOpenHelper; with 0 the helper runs onCreate, which
-- does nothing for this file, and stores 53. Neither onCreate nor onUpgrade has a step for this
-- file, so this is the final schema.
PRAGMA user_version = 0;

-- One row per downloaded guide, id = the guide id (getCurrentGuideId()). saveCityGuide inserts with
-- the id; updateTrackSize inserts a row without one when no row has the id, so id is the row id.
-- size is a formatted text ("50 KB"), lat/lon are the city centre strings.
CREATE TABLE catalog (
	id INTEGER PRIMARY KEY,
	app_name VARCHAR,
	app_location VARCHAR,
	image_file VARCHAR,
	version VARCHAR,
	lite VARCHAR,
	downloaded INTEGER,
	lastDownloadDate INTEGER,
	lat VARCHAR,
	lon VARCHAR,
	hasMapUpgrade INTEGER,
	size VARCHAR,
	isBackedUp INTEGER,
	dateTime INTEGER
);

-- Backup items waiting to be restored (getItemForRestore, deleteRestoredItem,
-- getDownloadedCityGuides). Ships empty.
CREATE TABLE restore (
	guide_id INTEGER,
	restore_status INTEGER,
	restore_item_json TEXT,
	json_type VARCHAR,
	dateTime INTEGER
);

-- getLastBackupTime reads the first row; none means 0. Ships empty.
CREATE TABLE auto_backup (
	last_autobackup_time INTEGER
);

-- Guide id to city id (saveCityInfo). Ships empty; saveCityInfo fills it when a guide is saved.
CREATE TABLE city (
	guide_id INTEGER,
	city_id INTEGER
);

-- Items shared with the user (setDownloadedSharedItem). Ships empty.
CREATE TABLE shared (
	shared_id INTEGER,
	pack_id INTEGER,
	name VARCHAR
);

-- The catalog row of the one city in iWTData.sqlite (guide id 11, see iWTData.sql), with the values
-- saveCityGuide writes for a downloaded guide; isBackedUp 0: nothing waits for a backup yet.
-- loadGuides lists it once markCityBackedUpStatus(1) has flagged it; the backup and size updates
-- change it by id = getCurrentGuideId().
INSERT INTO catalog (id, app_name, app_location, image_file, version, lite, downloaded, lastDownloadDate,
	lat, lon, hasMapUpgrade, size, isBackedUp, dateTime)
VALUES (11, 'Sample City', 'Sample City', NULL, '0', '', 1, NULL, '50.0', '10.0', 0, NULL, 0, NULL);
