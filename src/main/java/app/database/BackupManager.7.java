package app.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.location.Location;
import app.media.PhotoFileHelper;
import com.calvaza.android.entity.City;
import com.calvaza.android.entity.Photo;
import com.calvaza.android.entity.Sight;
import com.calvaza.android.entity.Tour;
import com.calvaza.android.entity.TrackSight;
import com.calvaza.android.util.Utils;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import org.json.simple.JSONObject;

// Builds the backup payload, clears the backup flags in the local databases and saves city guides.
@SuppressWarnings("unchecked")
public class BackupManager {

	/**
	 * Shared by every instance and passed to each TourDatabaseHelper, so it must be set before any
	 * reset or save method runs.
	 */
	public static Context context;

	public static HashMap<Integer, String> cachedSightTypes = new HashMap<>();
	public JSONObject tourJson, cityJson, cityJson2, stampVisitsJson, bookmarksJson, trackJson, guideJson;
	public LinkedList<JSONObject> pathsList, customLocationsList, pendingSights, pendingPhotos, bookmarkItems, pendingTracks, pendingGuides;


	/**
	 * Returns one JSON string holding up to seven top-level arrays (tours, custom locations, stamp
	 * visits, taken tours, bookmarks, photos, tracks), or null when none of them has entries.
	 */
	@SuppressWarnings("unchecked")
	public String prepareBackupData(List<City> guidesReadyForBackup) {


		// The lists and objects filled below are used through add() and put(), so they must be
		// non-null before the first loop.
		initilizePostObjects();

		for (City city : guidesReadyForBackup) {

			// get paths (tours)
			List<Tour> pathsPost = getCustomToursReadyForBackup(true);

			// if there are paths to send
			for (Tour path : pathsPost) {

				JSONObject tmpPath = new JSONObject();
				JSONObject tmpCs_info = new JSONObject();

				tmpPath.put("cs_id", path.getTourId());
				tmpPath.put("pack_id", path.getStrGuideId());

				tmpCs_info.put("cs_name", path.getTourName());
				tmpCs_info.put("cs_description", path.getTourDescription());
				LinkedList<JSONObject> attrList = new LinkedList<JSONObject>();
				List<Sight> sights = path.getTourSights();
				int s = 0;
				while (s < sights.size()) {
					JSONObject tmpSight = new JSONObject();
					tmpSight.put("id", sights.get(s).getSightId());
					// 2 marks a custom sight, 1 a regular one, the same rule as attr_cs_flag in
					// the bookmark section.
					tmpSight.put("flag", (sights.get(s).isCustomSight()) ? 2 : 1);
					attrList.add(tmpSight);
					s++;
				}

				tmpCs_info.put("attr_info", attrList);
				tmpPath.put("cs_info", tmpCs_info);
				tmpPath.put("unix_time", path.getDateTime());

				pathsList.add(tmpPath);
			}

		}

		// store custom tours
		JSONObject toursPost;
		// A section's key is written only when its list has entries, so the result leaves out
		// empty sections instead of sending empty arrays.
		if (pathsList.size() != 0) {
			tourJson.put("post_cs_tours", pathsList);
			tourJson.toJSONString();
			toursPost = tourJson;
		} else {
			toursPost = null;
		}

		for (City city : guidesReadyForBackup) {

			// get custom locations
			List<Sight> customLocationsPost = getCustomLocationsReadyForBackup(true);

			// if there are locations to send
			for (Sight c_loc : customLocationsPost) {

				JSONObject tmpLocation = new JSONObject();
				tmpLocation.put("pack_id", city.getLocationId());
				tmpLocation.put("cs_id", c_loc.getId());
				tmpLocation.put("cs_name", c_loc.getName());
				tmpLocation.put("cs_description", c_loc.getSightDesc());
				// Coordinates go out as strings here, while ut_lat and ut_lon for taken tours stay
				// numeric.
				tmpLocation.put("cs_lat", String.valueOf(c_loc.getLocationLat()));
				tmpLocation.put("cs_lon", String.valueOf(c_loc.getLocationLon()));
				// Geometry is always sent as an empty string.
				tmpLocation.put("cs_geometry", "");
				tmpLocation.put("stamp_flag", (c_loc.isStamped()) ? 2 : 0);

				tmpLocation.put("unix_time", c_loc.getDateTime());

				customLocationsList.add(tmpLocation);

			}

		}

		// store custom locations
		JSONObject locationsPost;
		if (customLocationsList.size() != 0) {
			cityJson.put("post_cs_locations", customLocationsList);
			cityJson.toJSONString();
			locationsPost = cityJson;
		} else {
			locationsPost = null;
		}

		for (City city : guidesReadyForBackup) {

			// get stamped visits
			List<Sight> stampedVisits = getStampedSightsReadyForBackup();

			// if there are stamped visits to send
			for (Sight ss : stampedVisits) {
								
				// Only stamped sights whose isBackedUp flag is still 1 are sent.
				// resetStampVisitedForBackup sets that flag back to 0 after a backup.
				if (ss.isStamped() && ss.getIsBackedUp() == 1) {
					
					JSONObject tmpStampVisit = new JSONObject();
					tmpStampVisit.put("pack_id", city.getLocationId());
					tmpStampVisit.put("attr_cs_id", ss.getSightId());
					tmpStampVisit.put("attr_cs_flag", (ss.isCustomSight()) ? 2 : 1);
					tmpStampVisit.put("stamp_flag", (ss.isStamped()) ? 2 : 0);
					tmpStampVisit.put("us_name", ss.getName());
					tmpStampVisit.put("us_description", ss.getSightDesc());
					tmpStampVisit.put("us_geometry", "");
					tmpStampVisit.put("us_lat", String.valueOf(ss.getLocationLat()));
					tmpStampVisit.put("us_lon", String.valueOf(ss.getLocationLon()));
					tmpStampVisit.put("unix_time", ss.getDateTime());
					// Stamp visits are gathered in pendingPhotos and sent under post_stamp_visits.
					pendingPhotos.add(tmpStampVisit);
				}
				
			}

		}

		// store stamped items
		JSONObject stampVisitsPost;
		if (pendingPhotos.size() != 0) {
			stampVisitsJson.put("post_stamp_visits", pendingPhotos);
			stampVisitsJson.toJSONString();
			stampVisitsPost = stampVisitsJson;
		} else {
			stampVisitsPost = null;
		}

		for (City city : guidesReadyForBackup) {

			List<Tour> tours = getTakenToursReadyForBackup();

			for (Tour ss : tours) {
				
				if (ss.isWalked() && ss.getIsBackedUp() == 1) {
					
					// The center is read without a null check, so getCenterLocation must return a
					// Location for every walked tour that is sent.
					final Location calculatedCenterLocation = ss.getCenterLocation();
					JSONObject tmpStampVisit = new JSONObject();
					tmpStampVisit.put("pack_id", city.getLocationId());
					tmpStampVisit.put("tour_cs_flag", (ss.isCustomTour()) ? 2 : 1);
					tmpStampVisit.put("tour_cs_id", ss.getTourId());
					// The guard above means this is always 1.
					tmpStampVisit.put("taken_flag", (ss.isWalked()) ? 1 : 0);
					tmpStampVisit.put("ut_name", ss.getTourName());
					tmpStampVisit.put("ut_description", ss.getTourDescription());
					tmpStampVisit.put("ut_lat", calculatedCenterLocation.getLatitude());
					tmpStampVisit.put("ut_lon", calculatedCenterLocation.getLongitude());
					tmpStampVisit.put("ut_distance", ss.getDistanceInMeters());
					tmpStampVisit.put("ut_duration", ss.getDurationInMinutes());
					tmpStampVisit.put("ut_items_count", ss.getTourSights().size());
					tmpStampVisit.put("unix_time", ss.getDateTime());
					pendingSights.add(tmpStampVisit);
				}
				
			}

		}

		// store taken tours
		JSONObject takenToursPost;
		if (pendingSights.size() != 0) {
			cityJson2.put("post_taken_visits", pendingSights);
			cityJson2.toJSONString();
			takenToursPost = cityJson2;
		} else {
			takenToursPost = null;
		}

		for (City city : guidesReadyForBackup) {

			// get bookmarks
			List<Sight> bookmarks = getBookmarkReadyForBackup();

			// if there are bookmarks to send
			for (Sight ss : bookmarks) {
				if (ss.isBookMarked() && ss.getIsBackedUp() == 1) {
					
					JSONObject tmpStampVisit = new JSONObject();
					tmpStampVisit.put("pack_id", city.getLocationId());
					tmpStampVisit.put("attr_cs_flag", (ss.isCustomSight()) ? 2 : 1); // 1: attraction_id ; 2: cs_id
					tmpStampVisit.put("attr_cs_id", ss.getSightId());
					tmpStampVisit.put("bk_flag", ss.getBookMarked()); // normal bookmark value

					tmpStampVisit.put("us_name", ss.getName());
					tmpStampVisit.put("us_description", ss.getSightDesc());
					tmpStampVisit.put("us_lon", String.valueOf(ss.getLocationLon()));
					tmpStampVisit.put("us_lat", String.valueOf(ss.getLocationLat()));
					tmpStampVisit.put("us_geometry", "");
					tmpStampVisit.put("unix_time", ss.getDateTime());
					bookmarkItems.add(tmpStampVisit);
					
				}
			}

		}

		// store bookmarks
		JSONObject bookmarksPost;
		if (bookmarkItems.size() != 0) {
			bookmarksJson.put("post_bookmarks", bookmarkItems);
			bookmarksJson.toJSONString();
			bookmarksPost = bookmarksJson;
		} else {
			bookmarksPost = null;
		}

		for (City city : guidesReadyForBackup) {

			List<Photo> offlinePhotoList = backupPhotos();

			Photo photo = null;
			for (Photo p : offlinePhotoList) {
				photo = p;

				JSONObject tmpPhoto = new JSONObject();

				// Photos without a file name are neither sent nor copied.
				if (photo.getPhoto_file() != null && photo.getPhoto_file().length() != 0) {
					tmpPhoto.put("pack_id", city.getLocationId());

					tmpPhoto.put("img_id", "" + photo.getId());
					tmpPhoto.put("img_fname", photo.getPhoto_file());
					tmpPhoto.put("img_comment", photo.getDescription());

					// A nonzero locationId means the photo belongs to a custom location (flag
					// "2"). Otherwise it is tied to a sight (flag "1"). Here flags and ids are
					// strings, unlike the numeric flags in other sections.
					if (photo.getLocationId() != 0) {
						tmpPhoto.put("attr_cs_flag", "2");
						tmpPhoto.put("attr_cs_id", "" + photo.getLocationId());
					} else {
						
						tmpPhoto.put("attr_cs_flag", "1");
						tmpPhoto.put("attr_cs_id", "" + photo.getSightId());
						
					}

					tmpPhoto.put("unix_time", photo.getDate_time());
					pendingTracks.add(tmpPhoto);
					// The file is copied while the payload is being built, before anything is
					// sent.
					PhotoFileHelper.copyPhotoSourceToBackupDirectory(photo);
				}

			}

		}
		// store personal photos
		JSONObject photosPost;
		if (pendingTracks.size() != 0) {
			trackJson.put("post_personal_photos", pendingTracks);
			trackJson.toJSONString();
			photosPost = trackJson;
		} else {
			photosPost = null;
		}


		for (City city : guidesReadyForBackup) {
			// get user tracks
			List<Tour> userGuides = getTracksReadyForBackup(city);

			// if there are guides (tracks) to send
			for (Tour guide : userGuides) {

				JSONObject tmpPath = new JSONObject();
				tmpPath.put("pack_id", city.getLocationId());
				tmpPath.put("tr_id", guide.getTrackId());

				JSONObject tmpCs_info = new JSONObject();
				tmpCs_info.put("path", guide.getPath());
				tmpCs_info.put("tr_name", guide.getTrackName());
				tmpCs_info.put("tr_description", guide.getTourDescription());

				String sights = guide.getTrackSights();
				ArrayList<TrackSight> trackSights = (ArrayList<TrackSight>) Utils.parseTrackSights(sights);
				LinkedList<JSONObject> attrList = new LinkedList<JSONObject>();
				int s = 0;

				// When parseTrackSights returns null, images goes out as an empty list.
				if (trackSights != null) {
					while (s < trackSights.size()) {
						JSONObject tmpSight = new JSONObject();
						tmpSight.put("coord", trackSights.get(s).getSkCoordinate());
						// dev_fname and loc_fname both carry the same image name.
						tmpSight.put("dev_fname", trackSights.get(s).getImgName());
						tmpSight.put("loc_fname", trackSights.get(s).getImgName());
						attrList.add(tmpSight);
						s++;
					}
				}

				tmpCs_info.put("images", attrList);
				tmpPath.put("tr_info", tmpCs_info);
				tmpPath.put("unix_time", guide.getDateTime());

				pendingGuides.add(tmpPath);

			}
		}

		JSONObject tracksPost;
		if (pendingGuides.size() != 0) {
			guideJson.put("post_user_tracks", pendingGuides);
			guideJson.toJSONString();
			tracksPost = guideJson;
		} else {
			tracksPost = null;
		}

		// add all json
		JSONObject result = new JSONObject();

		// Each section uses its own top-level key, so putAll never overwrites another section and
		// the order of these merges does not matter.
		if (toursPost != null) {
			result.putAll(toursPost);
		}
		if (locationsPost != null) {
			result.putAll(locationsPost);
		}
		if (stampVisitsPost != null) {
			result.putAll(stampVisitsPost);
		}
		if (takenToursPost != null) {
			result.putAll(takenToursPost);
		}
		if (bookmarksPost != null) {
			result.putAll(bookmarksPost);
		}
		if (photosPost != null) {
			result.putAll(photosPost);
		}
		if (tracksPost != null) {
			result.putAll(tracksPost);
		}

		// Callers must treat null as nothing pending rather than as an empty JSON object.
		if (result.size() == 0) {
			
			return null;
			
		}

		return result.toJSONString();

	}

	/**
	 * Each step opens and closes its own database and swallows its own exceptions, so a failure in
	 * one step does not stop the later ones.
	 */
	public void resetBackupItems() {

		resetTourBackupStatus();
		resetStampVisitedForBackup();
		resetPhotosForBackup();
		PhotoFileHelper.removePhotoFromDir();
		resetTrackForBackup();
		resetCityBackedUpStatus();

	}


	/**
	 * Touches only the current guide's catalog row. It clears the flag, stores a fixed "50 KB"
	 * size string and stamps the current Unix time.
	 */
	public void resetCityBackedUpStatus() {
		Utils.printMsg("resetCityBackedUpStatus()");
		TourDatabaseHelper dbTours = null;
		SQLiteDatabase db = null;

		try {

			dbTours = new TourDatabaseHelper(context, "catalog.sqlite");
			db = dbTours.openDataBase();
			ContentValues values;
			values = new ContentValues();
			values.put("isBackedUp", 0);
			values.put("size", "50" + " KB");
			values.put("dateTime", Utils.getUnixTime());
			db.update("catalog", values, "id = ?", new String[]{getCurrentGuideId() + ""});
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// closing to prevent leaked memory
			if (dbTours != null) {
				dbTours.close();
			}
			if (db != null) {
				db.close();
			}
		}

	}

	public void resetPhotosForBackup() {

		TourDatabaseHelper dbTours = null;
		SQLiteDatabase db = null;

		try {

			dbTours = new TourDatabaseHelper(context, "collection.sqlite");
			db = dbTours.openDataBase();
			ContentValues values;
			values = new ContentValues();
			values.put("isBackedUp", 0);
			// Photos are reset per guide. Tours, sights and tracks are reset wherever their flag
			// is 1.
			db.update("photoes", values, "guideId = ?", new String[]{getCurrentGuideId() + ""});
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// closing to prevent leaked memory
			if (dbTours != null) {
				dbTours.close();
			}
			if (db != null) {
				db.close();
			}
		}

	}

	public void resetTourBackupStatus() {

		TourDatabaseHelper dbTours = null;
		SQLiteDatabase db = null;

		try {

			dbTours = new TourDatabaseHelper(context, "iWTData.sqlite");
			db = dbTours.openDataBase();
			ContentValues values;
			values = new ContentValues();
			values.put("isBackedUp", 0);
			// Only rows currently flagged 1 change, so running this again is harmless.
			db.update("tours", values, "isBackedUp = ?", new String[]{"1"});
			// Opens a second helper on iWTData.sqlite while this one is still open. It applies the
			// same sights update as resetStampVisitedForBackup.
			resetSightBackupStatus();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// closing to prevent leaked memory
			if (dbTours != null) {
				dbTours.close();
			}
			if (db != null) {
				db.close();
			}
		}

	}

	public void resetStampVisitedForBackup() {

		TourDatabaseHelper dbTours = null;
		SQLiteDatabase db = null;

		try {

			dbTours = new TourDatabaseHelper(context, "iWTData.sqlite");
			db = dbTours.openDataBase();
			ContentValues values;
			values = new ContentValues();
			values.put("isBackedUp", 0);
			db.update("sights", values, "isBackedUp = ?", new String[]{"1"});
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// closing to prevent leaked memory
			if (dbTours != null) {
				dbTours.close();
			}
			if (db != null) {
				db.close();
			}
		}

	}

	public void resetSightBackupStatus() {

		TourDatabaseHelper dbTours = null;
		SQLiteDatabase db = null;

		try {

			dbTours = new TourDatabaseHelper(context, "iWTData.sqlite");
			db = dbTours.openDataBase();
			ContentValues values;
			values = new ContentValues();
			values.put("isBackedUp", 0);
			db.update("sights", values, "isBackedUp = ?", new String[]{"1"});
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// closing to prevent leaked memory
			if (dbTours != null) {
				dbTours.close();
			}
			if (db != null) {
				db.close();
			}
		}

	}

	public void resetTrackForBackup() {

		TourDatabaseHelper dbTours = null;
		SQLiteDatabase db = null;

		try {

			dbTours = new TourDatabaseHelper(context, "iWTData.sqlite");
			db = dbTours.openDataBase();
			ContentValues values;
			values = new ContentValues();
			values.put("isBackedUp", 0);
			db.update("tracks", values, "isBackedUp = ?", new String[]{"1"});
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// closing to prevent leaked memory
			if (dbTours != null) {
				dbTours.close();
			}
			if (db != null) {
				db.close();
			}
		}

	}

	/**
	 * Upserts the catalog row keyed by the city id. Returns true only when exactly one row is
	 * updated or the insert succeeds, and false on any exception.
	 */
	public boolean saveCityGuide(City newCity) {

		TourDatabaseHelper dbTours = null;
		SQLiteDatabase db = null;
		Cursor cursor = null;

		try {

			dbTours = new TourDatabaseHelper(context, "catalog.sqlite");
			db = dbTours.openDataBase();
			final int guideInt = newCity.getCityId();

			ContentValues values = new ContentValues();
			values.put("id", guideInt);
			values.put("app_name", newCity.getCityName());
			values.put("image_file", newCity.getImage());
			// A saved guide is recorded as downloaded, at version "0" and with no map upgrade.
			values.put("version", "0");
			values.put("lite", "");
			values.put("downloaded", 1);
			values.put("app_location", newCity.getCityName());
			values.put("lastDownloadDate", Utils.getUnixTime());
			values.put("lat", newCity.getCenterLat());
			values.put("lon", newCity.getCenterLon());
			values.put("hasMapUpgrade", 0);

			cursor = db.query("catalog", null, "id = ?", new String[]{guideInt + ""}, null, null, null);
			boolean itemExists = cursor.getCount() > 0;

			if (itemExists) {

				int updated = db.update("catalog", values, "id = ?", new String[]{guideInt + ""});
				// Any count other than exactly 1 counts as failure.
				return updated == 1;

			} else {

				final long _id = db.insert("catalog", null, values);

				if (_id != -1) {

					// saveCityInfo runs only for a newly inserted row, never for an update. The
					// helper is closed before it is called.
					dbTours.close();
					saveCityInfo(guideInt + "");
					return true;
				}
				return false;
			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// closing cursor to prevent leaked memory
			if (cursor != null) {
				cursor.close();
			}
			// closing to prevent leaked memory
			if (dbTours != null) {
				dbTours.close();
			}
			if (db != null) {
				db.close();
			}
		}

		return false;
	}

}
