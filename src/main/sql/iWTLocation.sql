-- iWTLocation.sqlite: nearby places (public transport, hotels, restaurants, ...) for the custom walk
-- map. Opened by BackupManager (getLocationsBySearch, getLocationsByType) with
-- new TourDatabaseHelper(context, "iWTLocation.sqlite").
--
-- Shipped version: user_version = 0.
-- TourDatabaseHelper passes version 53 to SQLiteOpenHelper; with 0 the helper runs onCreate, which
-- does nothing for this file. Neither onCreate nor onUpgrade has a step for this file.
-- (iWTData's onUpgrade below 48 moves rows of type 'Custom' from here into iWTData's sights; that
-- step never runs on the shipped files, as iWTData ships at 0. The columns only it reads are kept:
-- additInfo, stamped, bookmarked, dateTime, isBackedUp.)
PRAGMA user_version = 0;

-- Ships empty: the places are content this project does not have. lat and long are read as
-- strings and parsed as doubles.
CREATE TABLE locations (
	id INTEGER PRIMARY KEY,
	name VARCHAR,
	type VARCHAR,
	superType VARCHAR,
	lat VARCHAR,
	long VARCHAR,
	additInfo VARCHAR,
	stamped INTEGER,
	bookmarked INTEGER,
	dateTime INTEGER,
	isBackedUp INTEGER
);
