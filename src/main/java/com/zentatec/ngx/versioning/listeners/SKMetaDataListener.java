/*
 * Callback for the end of a metadata download, reached through MetaDataDownloadFinishedTask with
 * the status code that task was built with.
 */
package com.zentatec.ngx.versioning.listeners;

/**
 * Listener for the end of a metadata download.
 */
public interface SKMetaDataListener {

	/** The metadata download ended with the engine's status code (0 = done). */
	public void onMetaDataDownloadFinished(int statusCode);

	/**
	 * Listener that ignores every event.
	 */
	public class EMPTY implements SKMetaDataListener {

		@Override
		public void onMetaDataDownloadFinished(int statusCode) {
		}
	}
}
