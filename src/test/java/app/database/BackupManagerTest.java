/*
 * Checks, under Robolectric on the app's real SQLite files, how BackupManager stores user actions:
 * marks on guide sights and tours, custom locations and walks, tracks, photos and catalog rows for
 * guides. Each test sets rows up through BackupManager or DbRows, calls a manager method, then
 * reads the database back through DbRows, so the assertions see what was stored and not only what
 * the manager returns. Many tests also check the isBackedUp flag of catalog row 11, the current
 * guide, to learn whether an action queued the guide for the next backup.
 */
package app.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.calvaza.android.entity.City;
import com.calvaza.android.entity.Photo;
import com.calvaza.android.entity.Sight;
import com.calvaza.android.entity.Tour;
import com.calvaza.android.util.Utils;
import com.zentatec.ngx.SKCoordinate;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

/** BackupManager on the user's marks, custom locations, walks, tracks, photos and guides. */
@RunWith(RobolectricTestRunner.class)
public class BackupManagerTest {

	/**
	 * File names as passed to TourDatabaseHelper: DATA holds sights, tours and tracks, and CATALOG
	 * holds the guide rows with their backup flag and size.
	 */
	private static final String DATA = "iWTData.sqlite";
	private static final String CATALOG = "catalog.sqlite";

	/**
	 * The singleton is shared by all tests, and the tests expect each one to start from freshly
	 * copied bundled databases; getTourOfUnknownIdIsNull, for example, expects no tours at all.
	 */
	private final BackupManager manager = BackupManager.getInstance();

	/**
	 * The id is bound as a parameter, but the column name is pasted into the SQL, so column must
	 * be a real column of sights.
	 */
	private static String sightColumn(int sightId, String column) {
		return DbRows.value(DATA, "SELECT " + column + " FROM sights WHERE sightId = ?", sightId);
	}

	private static String cityBackedUp() {
		// Catalog row 11 is the current guide, so "0" before an action and "1" after it shows that
		// the action flagged the guide for backup.
		return DbRows.value(CATALOG, "SELECT isBackedUp FROM catalog WHERE id = 11");
	}

	private static Sight customSight(String name) {
		Sight sight = new Sight();
		sight.setName(name);
		sight.setSightDesc("by the river");
		sight.setLocationLat(50.01f);
		sight.setLocationLon(10.02f);
		return sight;
	}

	/**
	 * Bookmarking sets bookmarked and isBackedUp on the sight and flags the guide. Unbookmarking
	 * with 0 removes the sight from the list but leaves the guide flag at 1.
	 */
	@Test
	public void bookmarkMarksTheSightAndFlagsTheCity() {
		DbRows.addGuideSight(501, "Tower", 50.0f, 10.0f);
		assertEquals("0", cityBackedUp());

		assertTrue(manager.markSightAsBookMarked(501, 1));

		assertEquals("1", sightColumn(501, "bookmarked"));
		assertEquals("1", sightColumn(501, "isBackedUp"));
		assertEquals("1", cityBackedUp());
		List<Sight> bookmarked = manager.getAllBookmarkedSights();
		assertEquals(1, bookmarked.size());
		assertEquals("Tower", bookmarked.get(0).getName());

		assertTrue(manager.markSightAsBookMarked(501, 0));
		assertTrue(manager.getAllBookmarkedSights().isEmpty());
		assertEquals("1", cityBackedUp());
	}

	/**
	 * Stamping with 1 sets both stamped and visited, and the sight becomes the one stamped sight
	 * waiting for backup.
	 */
	@Test
	public void stampMarksTheSightVisited() {
		DbRows.addGuideSight(502, "Bridge", 50.0f, 10.0f);

		assertTrue(manager.markSightAsStamped(502, 1));

		assertEquals("1", sightColumn(502, "stamped"));
		assertEquals("1", sightColumn(502, "visited"));
		assertEquals(502, manager.getAllStampedSights().get(0).getSightId());
		assertEquals(1, manager.getStampedSightsReadyForBackup().size());
		assertEquals("1", cityBackedUp());
	}

	/**
	 * Liking writes voted into tours for a guide tour and into ctw_tours for a discovery walk
	 * loaded from its JSON row. The guide flag stays "0", so a like does not queue a backup.
	 */
	@Test
	public void likeSetsVotedOnTheTourOrTheDiscoveryWalk() {
		DbRows.addGuideTour(7001, "Old town");
		DbRows.exec(DATA, "INSERT INTO ctw_tours (tourId, tourName, tourDescription, distanceInMeters, image1, image2,"
				+ " centerLon, centerLat, json_data) VALUES (9001, 'Walk', '', 100, 'a.jpg', '', 10, 50, '{\"path\":[]}')");
		Tour discovery = manager.loadDiscoveryTour(9001);

		assertTrue(manager.markTourAsLiked(manager.getTour(7001), true));
		assertTrue(manager.markTourAsLiked(discovery, true));

		assertEquals("1", DbRows.value(DATA, "SELECT voted FROM tours WHERE tourId = 7001"));
		assertEquals("1", DbRows.value(DATA, "SELECT voted FROM ctw_tours WHERE tourId = 9001"));
		assertEquals("0", cityBackedUp());
	}

	/**
	 * Walking marks the tour walked, lists it among the taken tours ready for backup and flags the
	 * guide.
	 */
	@Test
	public void walkMarksTheTourTakenForBackup() {
		DbRows.addGuideTour(7002, "Harbour");

		assertTrue(manager.markTourAsWalked(manager.getTour(7002), true));

		assertTrue(manager.getTour(7002).isWalked());
		assertEquals(7002, manager.getTakenToursReadyForBackup().get(0).getTourId());
		assertEquals("1", cityBackedUp());
	}

	/**
	 * A new custom location gets a positive id, is marked custom and backed up, and flags the
	 * guide. The trigger then makes every insert into sights abort, and saveSight reports that as
	 * 0 instead of throwing.
	 */
	@Test
	public void saveSightStoresACustomLocation() {
		Sight sight = customSight("My bench");

		int sightId = manager.saveSight(sight);

		assertTrue(sightId > 0);
		Sight saved = manager.getSight(sightId);
		assertTrue(saved.isCustomSight());
		assertEquals("My bench", saved.getName());
		assertEquals(50.01f, saved.getLocationLat(), 1e-5);
		assertEquals(1, saved.getIsBackedUp());
		assertEquals(1, manager.getCsSights().size());
		assertEquals("1", cityBackedUp());

		DbRows.exec(DATA, "CREATE TRIGGER refuse BEFORE INSERT ON sights BEGIN SELECT RAISE(ABORT, 'refused'); END");
		assertEquals(0, manager.saveSight(customSight("Refused")));
	}

	/**
	 * Only the texts are rewritten: the latitude changed to 1 in memory stays 50.01 in the row,
	 * and updateSight returns the sight's id.
	 */
	@Test
	public void updateSightChangesTextsAndKeepsThePlace() {
		Sight sight = customSight("My bench");
		int sightId = manager.saveSight(sight);
		sight.setName("Green bench");
		sight.setLocationLat(1f);

		assertEquals(sightId, manager.updateSight(sight));

		Sight updated = manager.getSight(sightId);
		assertEquals("Green bench", updated.getName());
		assertEquals(50.01f, updated.getLocationLat(), 1e-5);
	}

	/**
	 * For an id with no row, updateSight returns 0 and inserts nothing, so it never acts as an
	 * upsert.
	 */
	@Test
	public void updateSightOfUnknownIdWritesNothing() {
		Sight sight = customSight("Nowhere");
		sight.setSightId(12345);

		assertEquals(0, manager.updateSight(sight));
		assertEquals(0, DbRows.count(DATA, "SELECT * FROM sights"));
	}

	/**
	 * Names match after trimming, as " My bench " shows. The second argument excludes one sight
	 * id, and a null name never matches.
	 */
	@Test
	public void locationExistsFindsTheNameOfAnotherSight() {
		int sightId = manager.saveSight(customSight("My bench"));

		assertTrue(manager.locationExists(" My bench ", 0));
		// the sight being edited does not count
		assertFalse(manager.locationExists("My bench", sightId));
		assertFalse(manager.locationExists("Other", 0));
		assertFalse(manager.locationExists(null, 0));
	}

	/**
	 * The walk lists 502, 501, 502. The stored walk keeps 502 then 501, with a 1-based localIndex,
	 * so 501 gets 2. Its centre latitude of 50.13 matches the mean over all three entries, (50.2 +
	 * 50.0 + 50.2) / 3, while the two kept sights alone would give 50.1. The walk is custom and
	 * belongs to guide 11.
	 */
	@Test
	public void saveTourStoresTheWalkWithItsSightsInOrder() {
		DbRows.addGuideSight(501, "Tower", 50.0f, 10.0f);
		DbRows.addGuideSight(502, "Bridge", 50.2f, 10.2f);
		Tour tour = new Tour();
		tour.setTourName("My walk");
		tour.setTourDescription("two sights");
		tour.addTourSight(manager.getSight(502));
		tour.addTourSight(manager.getSight(501));
		tour.addTourSight(manager.getSight(502));

		assertTrue(manager.saveTour(tour));

		assertTrue(tour.getId() > 0);
		Tour saved = manager.getTour(tour.getTourId());
		assertTrue(saved.isCustomTour());
		assertEquals("11", saved.getStrGuideId());
		assertEquals(2, saved.getTourSights().size());
		assertEquals(502, saved.getTourSights().get(0).getSightId());
		assertEquals(501, saved.getTourSights().get(1).getSightId());
		assertEquals("2", DbRows.value(DATA, "SELECT localIndex FROM tour_sights WHERE sightId = 501"));
		assertEquals("50.13", DbRows.value(DATA, "SELECT round(centerLat, 2) FROM tours"));
		assertEquals(1, manager.getTours().size());

		// saving again rewrites the sight list
		tour.setTourSights(List.of(manager.getSight(501)));
		// The tour object now carries its id, so the second save updates the walk, and getTours
		// still counts one.
		assertTrue(manager.saveTour(tour));
		assertEquals(1, manager.getTour(tour.getTourId()).getTourSights().size());
		assertEquals(1, manager.getTours().size());
	}

	/**
	 * An unknown id gives null rather than an empty Tour, and fresh data has no tours.
	 */
	@Test
	public void getTourOfUnknownIdIsNull() {
		assertNull(manager.getTour(4242));
		assertTrue(manager.getTours().isEmpty());
	}

	/**
	 * The path is stored at double precision, since both coordinates come back within 1e-9. The
	 * 1234 given through setDurationInMinutes is read back through getDistanceInMeters. The 2048
	 * bytes passed as the size show on the guide row as "2 KB", that is 2048 / 1024.
	 */
	@Test
	public void saveTrackStoresThePathReadBackByLoadTrack() {
		Tour track = new Tour();
		track.setTourName("Morning run");
		track.setDurationInMinutes(1234);
		track.setPath(List.of(new SKCoordinate(50.0, 10.0), new SKCoordinate(50.01, 10.02)));
		track.setTrackSights("[]");

		assertTrue(manager.saveTrack(track, 2048));

		assertTrue(track.getTrackId() > 0);
		Tour loaded = manager.loadTrack(track.getTrackId());
		assertTrue(loaded.isTrack());
		assertEquals("Morning run", loaded.getTrackName());
		assertEquals(1234, loaded.getDistanceInMeters(), 0);
		assertEquals(2, loaded.getPath().size());
		assertEquals(50.01, loaded.getPath().get(1).getLatitude(), 1e-9);
		assertEquals(10.02, loaded.getPath().get(1).getLongitude(), 1e-9);
		assertEquals(1, manager.getTracks().size());
		assertTrue(manager.isTrackExist("Morning run"));
		assertEquals("2 KB", DbRows.value(CATALOG, "SELECT size FROM catalog WHERE id = 11"));
	}

	/**
	 * An unknown track id yields null, and fresh data lists no tracks.
	 */
	@Test
	public void loadTrackOfUnknownIdIsNull() {
		assertNull(manager.loadTrack(999));
		assertTrue(manager.getTracks().isEmpty());
	}

	/**
	 * The 1000-byte image sits in Utils.BaseImagesPath, and deletePhoto removes it together with
	 * the row. A size below 1024 is shown in bytes, as "1000 B".
	 */
	@Test
	public void addPhotoThenDeletePhotoRemovesRowAndFile() throws Exception {
		DbRows.addGuideSight(501, "Tower", 50.0f, 10.0f);
		Sight sight = manager.getSight(501);
		File file = new File(Utils.BaseImagesPath, "tower.jpg");
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			out.write(new byte[1000]);
		}

		assertTrue(manager.addPhoto(sight, "at noon", "tower.jpg", "1", 1000) > 0);

		List<Photo> photos = manager.loadPhotos(sight);
		assertEquals(1, photos.size());
		assertEquals("tower.jpg", photos.get(0).getPhoto_file());
		assertEquals("at noon", photos.get(0).getDescription());
		assertEquals("1000 B", DbRows.value(CATALOG, "SELECT size FROM catalog WHERE id = 11"));

		assertTrue(manager.deletePhoto(photos.get(0)));

		assertTrue(manager.loadPhotos(sight).isEmpty());
		assertFalse(file.exists());
	}

	/**
	 * Saving the same city id twice updates its catalog row instead of adding one. That leaves
	 * rows 11 and 21, and the guide is marked downloaded.
	 */
	@Test
	public void saveCityGuideInsertsAndUpdatesCatalogRows() {
		City city = new City();
		city.setCityId(21);
		city.setCityName("Second City");
		city.setCenterLat("48.1");
		city.setCenterLon("11.5");

		assertTrue(manager.saveCityGuide(city));
		city.setCityName("Second City 2");
		assertTrue(manager.saveCityGuide(city));

		assertEquals("Second City 2", DbRows.value(CATALOG, "SELECT app_name FROM catalog WHERE id = 21"));
		assertEquals("1", DbRows.value(CATALOG, "SELECT downloaded FROM catalog WHERE id = 21"));
		assertEquals(2, DbRows.count(CATALOG, "SELECT * FROM catalog"));
		// no city row with Id 2 in this guide's data: no guide-to-city row
		assertEquals(0, DbRows.count(CATALOG, "SELECT * FROM city"));
	}

	/**
	 * A second saveCityInfo for the same guide adds no row, so linking a guide to its city is
	 * idempotent.
	 */
	@Test
	public void saveCityInfoLinksTheGuideToItsCityOnce() {
		manager.saveCityInfo("11");
		manager.saveCityInfo("11");

		assertEquals(1, DbRows.count(CATALOG, "SELECT * FROM city"));
		assertEquals("11", DbRows.value(CATALOG, "SELECT city_id FROM city WHERE guide_id = 11"));
	}

	/**
	 * Restore rows exist for guide 31 (dateTime 100) and guide 41 (dateTime 200). The list holds
	 * catalog guide 11 and only the newest restore, 41, whose dateTime comes back as its
	 * bk_unix_date.
	 */
	@Test
	public void downloadedCityGuidesListCatalogAndNewestRestore() {
		DbRows.exec(CATALOG, "INSERT INTO restore (guide_id, restore_status, restore_item_json, json_type, dateTime)"
				+ " VALUES (31, 1, '{}', 'post_bookmarks', 100), (41, 1, '{}', 'post_bookmarks', 200)");

		List<City> guides = manager.getDownloadedCityGuides();

		assertEquals(2, guides.size());
		assertEquals(11, guides.get(0).getCityId());
		assertEquals(41, guides.get(1).getCityId());
		assertEquals("200", guides.get(1).getBk_unix_date());
	}
}
