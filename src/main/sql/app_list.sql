-- app_list.sqlite: the list of city guide apps shown by the city catalog search
-- (BackupManager.getCityCatalog, new TourDatabaseHelper(context, "app_list.sqlite")).
--
-- Shipped version: user_version = 0.
-- TourDatabaseHelper passes version 53 to SQLiteOpenHelper; with 0 the helper runs onCreate and
-- onUpgrade would run on 1..52, and neither has a step for this file. 0 is used as for the other files.
PRAGMA user_version = 0;

-- Holds only the bundled city: the list of other guides is content this project does not have.
CREATE TABLE app_list (
	id INTEGER PRIMARY KEY,
	app_name VARCHAR,
	app_location VARCHAR,
	gplay_url VARCHAR
);

-- The catalog row of the one bundled city, so that the city catalog search finds it.
INSERT INTO app_list (id, app_name, app_location, gplay_url) VALUES (11, 'Sample City', 'Sample City', '');
