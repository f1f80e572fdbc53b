package com.zentatec.ngx.versioning;

public class VersioningNotifier$4 implements Runnable {

	private VersioningNotifier notifier;
	
	public VersioningNotifier$4(VersioningNotifier notifier) {
		this.notifier = notifier;
	}
	
	@Override
	public void run() {
		// The listener is looked up when the task runs, not when the timeout was detected.
		VersioningNotifier.getMapListener(notifier).onVersionFileDownloadTimeout();
	}
}
