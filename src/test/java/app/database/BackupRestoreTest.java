/*
 * Runs the whole backup round trip under Robolectric. makeUserItems builds one item of each kind
 * through BackupManager. prepareBackupData turns the pending items of the listed guides into JSON
 * and copies their image files into files/backup. insertBackup writes that JSON back into
 * databases rebuilt from the assets. Two further tests check that resetBackupItems clears every
 * flag and what happens when nothing is pending.
 */
package app.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.calvaza.android.account.entity.PostCustomSightTour;
import com.calvaza.android.account.entity.RetrieveBackupEntity;
import com.calvaza.android.entity.Photo;
import com.calvaza.android.entity.Sight;
import com.calvaza.android.entity.Tour;
import com.calvaza.android.entity.TrackSight;
import com.calvaza.android.util.Utils;
import com.google.gson.Gson;
import com.zentatec.ngx.SKCoordinate;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.List;

/** The backup: prepareBackupData on the user's items, its JSON restored by insertBackup, and resetBackupItems. */
@RunWith(RobolectricTestRunner.class)
public class BackupRestoreTest {

	private static final String DATA = "iWTData.sqlite";

	private final BackupManager manager = BackupManager.getInstance();

	/** What a guide ships in its data: on a reinstall it is there again before the restore. */
	private static void addGuideContent() {
		DbRows.addGuideSight(501, "Tower", 50.0f, 10.0f);
		DbRows.addGuideSight(502, "Bridge", 50.2f, 10.2f);
		DbRows.addGuideTour(7001, "Old town");
	}

	/**
	 * The content is never read back; only the file's name and presence matter to the copy made by
	 * prepareBackupData.
	 */
	private static void writeImage(String name) throws IOException {
		File file = new File(Utils.BaseImagesPath, name);
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			out.write(new byte[]{1, 2, 3});
		}
	}

	/** One item of each kind the backup holds, made as the screens make them. */
	private void makeUserItems() throws IOException {
		addGuideContent();
		manager.markSightAsBookMarked(501, 1);
		manager.markSightAsStamped(502, 1);
		manager.markTourAsWalked(manager.getTour(7001), true);

		Sight bench = new Sight();
		bench.setName("My bench");
		bench.setSightDesc("by the river");
		bench.setLocationLat(50.01f);
		bench.setLocationLon(10.02f);
		int benchId = manager.saveSight(bench);
		manager.markSightAsStamped(benchId, 1);

		Tour walk = new Tour();
		walk.setTourName("My walk");
		walk.addTourSight(manager.getSight(501));
		walk.addTourSight(manager.getSight(benchId));
		manager.saveTour(walk);

		writeImage("run.jpg");
		Tour track = new Tour();
		track.setTourName("Run");
		track.setPath(List.of(new SKCoordinate(50.0, 10.0), new SKCoordinate(50.01, 10.02)));
		track.setTrackSights(new Gson().toJson(List.of(new TrackSight("run.jpg", new SKCoordinate(50.005, 10.01)))));
		manager.saveTrack(track, 0);

		writeImage("tower.jpg");
		manager.addPhoto(manager.getSight(501), "at noon", "tower.jpg", "1", 3);
	}

	/**
	 * prepareBackupData copies the item images here, and the first test reads this folder.
	 */
	private static File backupDir() {
		return new File(Utils.getAppContext().getFilesDir(), "backup");
	}

	/**
	 * Guide 12 is added with its flag set, so loadGuides returns two guides. Each item still
	 * appears once, with pack_id 11, the guide it was made in. The walk's second entry, the custom
	 * bench, carries flag 2. Only the two images written above are copied.
	 */
	@Test
	public void prepareBackupDataWritesEverySectionAndCopiesTheFiles() throws IOException {
		makeUserItems();
		// a second guide with a backup of its own: the items above are the current guide's and go out once
		DbRows.exec("catalog.sqlite", "INSERT INTO catalog (id, app_location, downloaded, isBackedUp) VALUES (12, 'Other', 1, 1)");
		assertEquals(2, manager.loadGuides().size());

		String json = manager.prepareBackupData(manager.loadGuides());

		RetrieveBackupEntity backup = new Gson().fromJson(json, RetrieveBackupEntity.class);
		PostCustomSightTour walk = backup.getPost_cs_tours().get(0);
		assertEquals("My walk", walk.getCs_info().getCs_name());
		assertEquals(11, walk.getPack_id());
		assertEquals(2, walk.getCs_info().getAttr_info().get(1).getFlag());
		assertEquals("My bench", backup.getPost_cs_locations().get(0).getCs_name());
		assertEquals(2, backup.getPost_stamp_visits().size());
		assertEquals(7001, backup.getPost_taken_visits().get(0).getTour_cs_id());
		assertEquals(501, backup.getPost_bookmarks().get(0).getAttr_cs_id());
		assertEquals("tower.jpg", backup.getPost_personal_photos().get(0).getImg_fname());
		assertEquals(1, backup.getPost_cs_tours().size());
		assertEquals(1, backup.getPost_cs_locations().size());
		assertEquals(1, backup.getPost_taken_visits().size());
		assertEquals(1, backup.getPost_bookmarks().size());
		assertEquals(1, backup.getPost_personal_photos().size());
		assertEquals(11, backup.getPost_personal_photos().get(0).getPack_id());
		assertEquals("Run", backup.getPost_user_tracks().get(0).getTr_info().getTr_name());
		assertEquals(2, backup.getPost_user_tracks().get(0).getTr_info().getPath().length);
		assertEquals("run.jpg", backup.getPost_user_tracks().get(0).getTr_info().getImages()[0].getDev_fname());
		String[] copied = backupDir().list();
		Arrays.sort(copied);
		assertEquals("[run.jpg, tower.jpg]", Arrays.toString(copied));
	}

	/**
	 * Deleting every database file and re-adding only the guide's own rows leaves no user data
	 * before insertBackup. The restore must then put the marks back on guide rows 501, 502 and
	 * 7001 and insert the bench once, with its stamp. It must also rebuild the walk so that its
	 * second sight is the restored bench, and bring back the track with its path and image and the
	 * photo with its description.
	 */
	@Test
	public void insertBackupRestoresTheItemsOnAFreshInstall() throws IOException {
		makeUserItems();
		String json = manager.prepareBackupData(manager.loadGuides());
		// reinstall: the databases are copied anew from the assets, the guide's own data comes with them
		Context context = Utils.getAppContext();
		for (String file : context.databaseList()) {
			context.deleteDatabase(file);
		}
		addGuideContent();

		manager.insertBackup(new Gson().fromJson(json, RetrieveBackupEntity.class));

		assertEquals(1, manager.getAllBookmarkedSights().size());
		assertEquals("1", DbRows.value(DATA, "SELECT stamped FROM sights WHERE sightId = 502"));
		assertEquals("1", DbRows.value(DATA, "SELECT taken FROM tours WHERE tourId = 7001"));
		List<Sight> custom = manager.getCsSights();
		assertEquals(1, custom.size());
		assertEquals("My bench", custom.get(0).getName());
		assertEquals(1, custom.get(0).getStamped());
		assertEquals(1, DbRows.count(DATA, "SELECT * FROM sights WHERE sightName = 'My bench'"));
		Tour walk = manager.getCustomToursReadyForBackup(false).get(0);
		assertEquals("My walk", walk.getTourName());
		assertEquals(2, walk.getTourSights().size());
		assertEquals("My bench", walk.getTourSights().get(1).getName());
		Tour track = manager.getTracks().get(0);
		assertEquals("Run", track.getTrackName());
		assertEquals(50.01, track.getPath().get(1).getLatitude(), 1e-5);
		TrackSight image = Utils.parseTrackSights(track.getTrackSights()).get(0);
		assertEquals("run.jpg", image.getImgName());
		List<Photo> photos = manager.loadPhotos(manager.getSight(501));
		assertEquals("at noon", photos.get(0).getDescription());
	}

	/**
	 * After a backup, resetBackupItems sets isBackedUp to 0 in sights, tours, tracks, in photoes
	 * of collection.sqlite and on the guide row. It also sets the guide's size to "50 KB" and
	 * empties files/backup. loadGuides then comes back empty, which shows that it lists only
	 * guides whose flag is set.
	 */
	@Test
	public void resetBackupItemsClearsEveryFlagAndTheBackupFolder() throws IOException {
		makeUserItems();
		manager.prepareBackupData(manager.loadGuides());

		manager.resetBackupItems();

		assertEquals(0, DbRows.count(DATA, "SELECT * FROM sights WHERE isBackedUp = 1"));
		assertEquals(0, DbRows.count(DATA, "SELECT * FROM tours WHERE isBackedUp = 1"));
		assertEquals(0, DbRows.count(DATA, "SELECT * FROM tracks WHERE isBackedUp = 1"));
		assertEquals(0, DbRows.count("collection.sqlite", "SELECT * FROM photoes WHERE isBackedUp = 1"));
		assertEquals("0", DbRows.value("catalog.sqlite", "SELECT isBackedUp FROM catalog WHERE id = 11"));
		assertEquals("50 KB", DbRows.value("catalog.sqlite", "SELECT size FROM catalog WHERE id = 11"));
		assertEquals(0, backupDir().list().length);
		assertTrue(manager.loadGuides().isEmpty());
	}

	/**
	 * The guide is flagged but owns no items, so prepareBackupData returns null rather than empty
	 * JSON. Restoring "{}", in which every section is absent, inserts nothing and does not throw.
	 */
	@Test
	public void nothingPendingGivesNoBackupAndAnEmptyRestoreWritesNothing() {
		manager.markCityBackedUpStatus(1);
		assertEquals(1, manager.loadGuides().size());

		assertNull(manager.prepareBackupData(manager.loadGuides()));

		manager.insertBackup(new Gson().fromJson("{}", RetrieveBackupEntity.class));
		assertEquals(0, DbRows.count(DATA, "SELECT * FROM sights"));
		assertEquals(0, DbRows.count(DATA, "SELECT * FROM tours"));
	}
}
