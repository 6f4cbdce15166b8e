/*
 * Tracks one-time setup with a flag in private preferences that needsSetup reads and setup writes;
 * firstRun is kept only in memory.
 */
package com.privalio.client.common;

import android.content.Context;
import android.content.SharedPreferences;

public final class AppConfig {
	/** True from setup until the download controller has initialized the database. */
	public static boolean firstRun;

	private static final String PREFS = "app_config";
	private static final String SETUP_DONE = "setup_done";

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	}

	public static boolean needsSetup(Context context) {
		return !prefs(context).getBoolean(SETUP_DONE, false);
	}

	public static void setup(Context context) {
		// apply saves in the background, yet needsSetup sees the new value at once.
		prefs(context).edit().putBoolean(SETUP_DONE, true).apply();
		firstRun = true;
	}
}
