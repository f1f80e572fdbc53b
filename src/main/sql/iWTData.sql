-- iWTData.sqlite: the city guide's own data (city, sights, tours, routes, discovery walks) and the
-- user's marks on them. Opened by BackupManager with new TourDatabaseHelper(context, "iWTData.sqlite").
--
-- Shipped version: user_version = 0.
-- TourDatabaseHelper passes version 53 to SQLiteOpenHelper. The copied file's user_version picks the
-- path: 0 runs onCreate, 1..52 run onUpgrade(N, 53), 53 runs nothing.
-- onCreate is written for exactly this file ("onCreate runs when the file's version is 0. That can be
-- a file just copied from assets whose tables already exist"): it creates the tracks table and adds
-- the user columns (sights: visited, bookmarked, voted, stamped, isBackedUp, dateTime; ctw_tours:
-- voted, taken; tours: voted, taken, guideId, dateTime, isBackedUp). So this file holds the tables as
-- they are BEFORE those statements: no tracks table and none of those columns; every ALTER in
-- onCreate then succeeds and the result is the full schema the queries use.
-- onUpgrade would not do: it never adds the sights/tours user columns, below 48 it opens
-- iWTLocation.sqlite by path outside its try (which fails when that file was not copied yet), and
-- its prune/restore steps compare the file with itself.
-- The same file is read again by onUpgrade (getAssetDbPath) on a later version bump; its restore
-- steps read only the columns kept here.
PRAGMA user_version = 0;

-- The city of this guide. loadCity reads the first row (cityId = Id followed by the digit 1),
-- getSelectedCity and saveCityInfo look it up by Id. centerLat/centerLon are read as strings.
CREATE TABLE city (
	Id INTEGER PRIMARY KEY,
	name VARCHAR,
	lat1 FLOAT,
	lon1 FLOAT,
	lat2 FLOAT,
	lon2 FLOAT,
	Image VARCHAR,
	centerLon VARCHAR,
	centerLat VARCHAR,
	centerZoom INTEGER,
	appTitle VARCHAR,
	city_id INTEGER
);

-- Sights of the guide and custom locations (soundFilePath '-1'). Id is the local row id that
-- upsertSight takes from insert and updates by; sightId is the guide's (or custom) sight id.
-- visited, bookmarked, voted, stamped, isBackedUp and dateTime are added by onCreate.
CREATE TABLE sights (
	Id INTEGER PRIMARY KEY AUTOINCREMENT,
	sightId INTEGER,
	sightName VARCHAR,
	sightDescription VARCHAR,
	locationLat FLOAT,
	locationLon FLOAT,
	image1 VARCHAR,
	image2 VARCHAR,
	imageCopyright VARCHAR,
	soundFilePath VARCHAR,
	mustSee INTEGER,
	sightType INTEGER
);

-- Sight type names (getCachedSightType). May stay empty: an unknown type reads as "".
CREATE TABLE sights_type (
	typeId INTEGER,
	typeName VARCHAR
);

-- Translated sight texts (getSightDeatilsForTranslation, loadLanguagesForSight). May stay empty.
CREATE TABLE sights_lng (
	sightId INTEGER,
	lngId INTEGER,
	sightName VARCHAR,
	sightDescription VARCHAR
);

-- Language names by id (loadLanguagesById). May stay empty.
CREATE TABLE languages (
	lngId INTEGER,
	lngName VARCHAR
);

-- Guide tours and custom walks (customTour = 1). Id is the row id saveTour takes from insert and
-- updates / deleteTour deletes by. voted, taken, guideId, dateTime and isBackedUp are added by
-- onCreate.
CREATE TABLE tours (
	Id INTEGER PRIMARY KEY AUTOINCREMENT,
	tourId INTEGER,
	tourName VARCHAR,
	tourDescription VARCHAR,
	durationInMinutes FLOAT,
	distanceInMeters FLOAT,
	image VARCHAR,
	centerLon FLOAT,
	centerLat FLOAT,
	customTour INTEGER
);

-- Sights of a tour in walking order (localIndex, 1-based).
CREATE TABLE tour_sights (
	tourId INTEGER,
	sightId INTEGER,
	localIndex INTEGER
);

-- Routes of tours; getRoute reads the row with sightId 0 and direction 0. routePoints holds
-- "lon,lat;lon,lat" pairs.
CREATE TABLE routes (
	Id INTEGER PRIMARY KEY AUTOINCREMENT,
	tourId INTEGER,
	sightId INTEGER,
	distance INTEGER,
	duration INTEGER,
	startPoint VARCHAR,
	endPoint VARCHAR,
	routePoints VARCHAR,
	direction INTEGER
);

-- Discovery walks, as TourDatabaseHelper.createCtwTables defines them, less voted and taken, which
-- onCreate adds.
CREATE TABLE ctw_tours (
	Id INTEGER PRIMARY KEY AUTOINCREMENT,
	tourId INTEGER NOT NULL,
	tourName VARCHAR NOT NULL,
	tourDescription VARCHAR NOT NULL,
	distanceInMeters INTEGER NOT NULL,
	image1 VARCHAR NOT NULL,
	image2 VARCHAR NOT NULL,
	centerLon FLOAT NOT NULL,
	centerLat FLOAT NOT NULL,
	json_data TEXT NOT NULL
);

-- Gallery points of discovery walks, as TourDatabaseHelper.createCtwTables defines them. onCreate
-- does not create it, so it ships here.
CREATE TABLE ctw_gallery (
	Id INTEGER PRIMARY KEY AUTOINCREMENT,
	tourId INTEGER NOT NULL,
	g_name VARCHAR NOT NULL,
	g_direction INTEGER NOT NULL,
	g_flag BOOLEAN NOT NULL,
	g_lat FLOAT NOT NULL,
	g_lon FLOAT NOT NULL,
	g_img_file VARCHAR NOT NULL,
	g_img_author VARCHAR NOT NULL
);

-- tracks: not shipped; onCreate creates it (TourDatabaseHelper.createTracksTable).

-- The one city row (made up). loadCity turns Id 1 into cityId 11 (the Id followed by the digit 1),
-- and 11 is the guide id getCurrentGuideId() returns: it is the id of the catalog row in
-- catalog.sqlite, the guideId written into tours, tracks and photos, and the locationId (catalog id)
-- that loadGuides gives the city for the backup. city_id is read into City.locationId; it is 11 too,
-- so getSelectedCity("11") matches the pack id 11 of a retrieved backup.
INSERT INTO city (Id, name, lat1, lon1, lat2, lon2, Image, centerLon, centerLat, centerZoom, appTitle, city_id)
VALUES (1, 'Sample City', 49.9, 9.9, 50.1, 10.1, NULL, '10.0', '50.0', 14, 'Sample City', 11);
