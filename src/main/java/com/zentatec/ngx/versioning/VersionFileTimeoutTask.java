/*
 * Runnable that, when run, tells the map listener that VersioningNotifier.getMapListener returns
 * for its notifier that the version file download timed out.
 */
package com.zentatec.ngx.versioning;

public class VersionFileTimeoutTask implements Runnable {

	private VersioningNotifier notifier;
	
	public VersionFileTimeoutTask(VersioningNotifier notifier) {
		this.notifier = notifier;
	}
	
	@Override
	public void run() {
		// The listener is looked up when the task runs, not when the timeout was detected.
		VersioningNotifier.getMapListener(notifier).onVersionFileDownloadTimeout();
	}
}
