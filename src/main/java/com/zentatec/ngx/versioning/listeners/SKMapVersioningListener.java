/*
 * Callbacks of the map version flow. SKVersioningManager.handleNewVersion ends with exactly one of
 * the two detection callbacks, and a successful updateMapsVersion ends with onMapVersionSet.
 * VersionFileTimeoutTask delivers the timeout.
 */
package com.zentatec.ngx.versioning.listeners;

/**
 * Listener for map version events: the version file's result and a version switch.
 */
public interface SKMapVersioningListener {

	/** The version file lists no version newer than the local one. */
	public void onNoNewVersionDetected();

	/** The version file lists a newer version; versionNumber is the newest. */
	public void onNewVersionDetected(int versionNumber);

	/** The map now uses versionNumber. */
	public void onMapVersionSet(int versionNumber);

	/** The version file could not be had. */
	public void onVersionFileDownloadTimeout();

	/**
	 * Listener that ignores every event.
	 */
	public class EMPTY implements SKMapVersioningListener {

		/**
		 * Every body is empty, so an EMPTY instance can fill any listener slot and drops every
		 * event.
		 */
		@Override
		public void onNoNewVersionDetected() {
		}

		@Override
		public void onNewVersionDetected(int versionNumber) {
		}

		@Override
		public void onMapVersionSet(int versionNumber) {
		}

		@Override
		public void onVersionFileDownloadTimeout() {
		}
	}
}
