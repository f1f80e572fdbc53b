/*
 * Adapts an android Handler to ThreadMessenger, so code that holds only a ThreadMessenger can
 * queue tasks for the handler's thread.
 */
package com.zentatec.ngx.util.thread;

import android.os.Handler;

/**
 * {@link ThreadMessenger} that posts tasks to a {@link Handler}, so they run on its looper's thread.
 */
public class HandlerWrapper implements ThreadMessenger {

	private final Handler handler;

	public HandlerWrapper(Handler handler) {
		this.handler = handler;
	}

	@Override
	public void execute(Runnable runnable) {
		handler.post(runnable);
	}
}
