-- upgrade.sqlite: whether the app has been upgraded (bought). Opened by BackupManager (checkUpgrade,
-- updateUpgradeTable) with new TourDatabaseHelper(context, "upgrade.sqlite").
--
-- Shipped version: user_version = 0.
-- TourDatabaseHelper passes version 53 to SQLiteOpenHelper; with 0 the helper runs onCreate, which
-- does nothing for this file, and stores 53. Any version below 51 would run onUpgrade's step that
-- copies the user account from old preferences into UserSettings, which is for installs that had
-- those preferences, not for a fresh copy.
PRAGMA user_version = 0;

-- checkUpgrade: any row means upgraded. Ships empty (not upgraded).
CREATE TABLE upgrade (
	id INTEGER,
	version INTEGER
);
