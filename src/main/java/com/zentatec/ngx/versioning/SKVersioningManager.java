/*
 * Drives the map version flow through one shared singleton. checkNewVersion asks
 * VersioningCoreService for the version file, and the engine's answer leads to handleNewVersion,
 * which picks the newest listed version and reports it through VersioningNotifier.
 * updateMapsVersion goes through the NewVersionHelper's map update helper, and downloadMetaData
 * goes straight to the core service. All three collaborators come from one VersioningFactory, and
 * the listener setters write into the shared notifier.
 */
package com.zentatec.ngx.versioning;

import com.zentatec.ngx.versioning.listeners.SKMapVersioningListener;
import com.zentatec.ngx.versioning.listeners.SKMetaDataListener;

import java.util.List;

/**
 * Map versions of the engine: asks for the version file, reports a newer version, switches the map
 * to a version and downloads a version's metadata. Listeners hear about it through the notifier.
 */
public class SKVersioningManager {

	public static final String TAG = SKVersioningManager.class.getSimpleName();

	/**
	 * getInstance creates this lazily under the class lock, so concurrent first calls still build
	 * only one manager and one set of collaborators.
	 */
	private static SKVersioningManager instance;

	public final VersioningCoreService coreService;

	public final VersioningNotifier notifier;

	private final NewVersionHelper newVersionHelper;

	/** Whether the last version file request was the one made at startup. */
	public boolean requestedAtStartup;

	/**
	 * Private, so only getInstance builds a manager, and it always passes a
	 * DefaultVersioningFactory.
	 */
	private SKVersioningManager(VersioningFactory factory) {
		coreService = factory.getCoreService();
		notifier = factory.getNotifier();
		newVersionHelper = factory.getNewVersionHelper();
	}

	/**
	 * The one manager; the first call builds the beans (and registers the native callbacks).
	 */
	public static synchronized SKVersioningManager getInstance() {
		if (instance == null) {
			instance = new SKVersioningManager(new DefaultVersioningFactory());
		}
		return instance;
	}

	public void setMapUpdateListener(SKMapVersioningListener listener) {
		notifier.mapListener = listener;
	}

	public void setMetaDataListener(SKMetaDataListener listener) {
		notifier.metaDataListener = listener;
	}

	/**
	 * Asks the engine for its version file; the engine answers through
	 * VersioningCoreManager.newversioncallback, which calls {@link #handleNewVersion()}.
	 *
	 * @return true if the request was made
	 */
	public boolean checkNewVersion(boolean atStartup) {
		// The flag is stored before the request, whatever the request's outcome.
		requestedAtStartup = atStartup;
		return coreService.updateMapVersion(coreService.getLocalMapVersion());
	}

	/**
	 * Compares the versions of the version file with the local one and tells the map listener
	 * about the newest one, or that there is none.
	 */
	public void handleNewVersion() {
		int localVersion = coreService.getLocalMapVersion();
		// Starting from the local version means only a strictly larger remote version counts. With
		// local 5 and remote 3, 7, 6, the listener hears 7. With remote 3, 5 or an empty list, it
		// hears that there is no new version.
		int newest = localVersion;
		for (SKVersionInformation version : coreService.getRemoteMapVersionList()) {
			newest = Math.max(newest, version.getVersionNumber());
		}
		if (newest > localVersion) {
			notifier.notifyNewVersionDetected(newest);
		} else {
			notifier.notifyNoNewVersionDetected();
		}
	}

	/**
	 * Switches the map to a version of the version file (an unknown one falls back to the file's
	 * first entry) and tells the map listener the version now in use.
	 *
	 * @return true if the engine switched
	 */
	public boolean updateMapsVersion(int version) {
		List<SKVersionInformation> available = coreService.getRemoteMapVersionList();
		boolean updated = newVersionHelper.mapUpdateHelper.updateMapToVersion(version, available);
		if (updated) {
			// Reports the version the core service gives after the switch, not the argument, so
			// the listener hears the version actually in use.
			notifier.notifyMapVersionSet(coreService.getLocalMapVersion());
		}
		return updated;
	}

	/**
	 * Asks the engine for a version's metadata; the status reaches the metadata listener through
	 * VersioningCoreManager.metadatacallback.
	 *
	 * @return true if the metadata was had
	 */
	public boolean downloadMetaData(int version) {
		return coreService.downloadMetadata(version);
	}
}
