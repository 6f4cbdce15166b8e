/*
 * Creates the app_entry table if absent; its download_id primary key and unique url are what
 * DownloadDao's replace-on-insert acts on.
 */
package com.privalio.client.db;

import android.content.Context;

import com.privalio.client.dao.DownloadDao;

public final class DbInitializer {
	public void initialize(Context context, DownloadDao dao) {
		dao.getDatabase().execSQL("CREATE TABLE IF NOT EXISTS " + DownloadDao.TABLE + " ("
				+ "download_id TEXT PRIMARY KEY, name TEXT, url TEXT UNIQUE, save_path TEXT, md5 TEXT,"
				+ " icon_url TEXT, state TEXT, version TEXT, category TEXT, installed_time TEXT)");
	}
}
