package com.zentatec.ngx.util.thread;

/**
 * Runs tasks on the thread it stands for.
 */
public interface ThreadMessenger {

	/**
	 * Hands the task to the thread; it runs there later, in posting order.
	 */
	public void execute(Runnable runnable);
}
