/*
 * Debug-level logging wrappers: one takes the caller's tag, the other a fixed one.
 */
package com.privalio.client.common;

import android.util.Log;

public final class LogUtil {
	private static final String TAG = "privalio";

	public static void log(String tag, String message) {
		Log.d(tag, message);
	}

	public static void logMessage(String message) {
		Log.d(TAG, message);
	}
}
