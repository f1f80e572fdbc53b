/*
 * Exercises the SKVersioningManager singleton with listeners that log each callback as a short
 * string, so tests compare the events list. The remote version list is a comma-separated file at
 * the path named by NGX_REMOTE_VERSIONS_FILE, and a missing file ends in the timeout callback.
 * Callbacks are posted to the main looper, so each check idles it. tearDown puts the local map
 * back to version 1 and deletes the file, because the singleton outlives each test.
 */
package com.zentatec.ngx.versioning;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import com.zentatec.ngx.versioning.listeners.SKMapVersioningListener;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Map versioning through SKVersioningManager.getInstance() over the native engine stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SKVersioningManagerTest {

	private final List<String> events = new ArrayList<>();
	/**
	 * System.getenv gives null when the variable is unset, and Paths.get then throws, failing
	 * every test as it is constructed.
	 */
	private final Path versionFile = Paths.get(System.getenv("NGX_REMOTE_VERSIONS_FILE"));
	private SKVersioningManager manager;

	@Before
	public void setUp() throws Exception {
		manager = SKVersioningManager.getInstance();
		manager.setMapUpdateListener(new SKMapVersioningListener() {
			public void onNoNewVersionDetected() { events.add("none"); }
			public void onNewVersionDetected(int version) { events.add("new " + version); }
			public void onMapVersionSet(int version) { events.add("set " + version); }
			public void onVersionFileDownloadTimeout() { events.add("timeout"); }
		});
		manager.setMetaDataListener(status -> events.add("meta " + status));
	}

	@After
	public void tearDown() throws Exception {
		manager.coreService.updateToVersion(1);
		Files.deleteIfExists(versionFile);
	}

	private void check(String remoteVersions) throws Exception {
		if (remoteVersions == null) {
			Files.deleteIfExists(versionFile);
		} else {
			Files.writeString(versionFile, remoteVersions);
		}
		assertTrue(manager.checkNewVersion(false));
		// the notifier posts through the factory's messenger to the main thread
		assertTrue(events.isEmpty());
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void newRemoteVersionReachesTheMapListener() throws Exception {
		check("3,2,1");
		assertEquals(List.of("new 3"), events);
	}

	@Test
	public void noNewerVersion() throws Exception {
		check("1");
		assertEquals(List.of("none"), events);
	}

	@Test
	public void versionFileTimeout() throws Exception {
		check(null);
		assertEquals(List.of("timeout"), events);
	}

	@Test
	public void updateToListedAndToUnknownVersion() throws Exception {
		check("3,2,1");
		events.clear();
		assertTrue(manager.updateMapsVersion(2));
		assertEquals(2, manager.coreService.getLocalMapVersion());
		// 7 is not in the list 3,2,1, yet the call succeeds: the map ends at 3, the newest listed
		// version, and reports set 3.
		assertTrue(manager.updateMapsVersion(7));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(List.of("set 2", "set 3"), events);
		assertEquals(3, manager.coreService.getLocalMapVersion());
	}

	@Test
	public void metadataStatusReachesTheMetadataListener() throws Exception {
		check("3,2,1");
		events.clear();
		assertTrue(manager.downloadMetaData(2));
		// 9 is not listed: the call returns false, and the listener still gets status -1.
		assertFalse(manager.downloadMetaData(9));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(List.of("meta 0", "meta -1"), events);
	}
}
