/*
 * Runnable that carries one metadata download status code and, when run, hands it to the listener
 * that VersioningNotifier.getMetaDataListener returns for the stored notifier.
 */
package com.zentatec.ngx.versioning;

public class MetaDataDownloadFinishedTask implements Runnable {

	private int statusCode;
	private VersioningNotifier notifier;
	
	public MetaDataDownloadFinishedTask(VersioningNotifier notifier, int statusCode) {
		this.notifier = notifier;
		// The status code is fixed at construction; the listener is looked up only when run
		// executes.
		this.statusCode = statusCode;
	}
	
	@Override
	public void run() {
		VersioningNotifier.getMetaDataListener(notifier).onMetaDataDownloadFinished(statusCode);
	}
}
