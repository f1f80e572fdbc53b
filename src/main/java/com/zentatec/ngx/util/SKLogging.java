/*
 * Writes an SDK log line through android Log at DEBUG for level 0 and at WARN for any other level.
 */
package com.zentatec.ngx.util;

import android.util.Log;

/**
 * Log output of the map SDK: level 0 is debug, any other level a warning.
 */
public class SKLogging {

	public static void writeLog(String tag, String message, byte level) {
		Log.println(level == 0 ? Log.DEBUG : Log.WARN, tag, String.valueOf(message));
	}
}
