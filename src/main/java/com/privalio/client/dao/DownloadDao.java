/*
 * Persists AppEntry rows in the app_entry table of a private SQLite database opened on
 * construction. values maps each field to a column and query maps the columns back, so both lists
 * must change together. The table must already exist, as DbInitializer creates it; before that,
 * lookups throw.
 */
package com.privalio.client.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.privalio.client.constant.DownloadStatus;
import com.privalio.client.model.AppEntry;

import java.util.ArrayList;
import java.util.List;

/** AppEntry rows, keyed by the DownloadManager id as text. */
public final class DownloadDao {
	public static final String TABLE = "app_entry";
	private final SQLiteDatabase db;

	public DownloadDao(Context context) {
		db = context.openOrCreateDatabase("downloads.db", Context.MODE_PRIVATE, null);
	}

	public SQLiteDatabase getDatabase() {
		return db;
	}

	public AppEntry findByDownloadId(String downloadId) {
		List<AppEntry> found = query("download_id = ?", downloadId);
		// null when nothing matches; download_id is the primary key, so at most one row can.
		return found.isEmpty() ? null : found.get(0);
	}

	public List<AppEntry> findByState(DownloadStatus state) {
		return query("state = ?", state.toString());
	}

	/** Keeps entry under downloadId, replacing the row of the same url. */
	public void insert(String downloadId, AppEntry entry) {
		ContentValues values = values(entry);
		values.put("download_id", downloadId);
		// CONFLICT_REPLACE first deletes any row clashing on download_id or the unique url, so the
		// same url inserted under id 9 replaces its row under id 7.
		db.insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
	}

	public void update(AppEntry entry) {
		// Matches by url and leaves download_id out of the values, so the row keeps its id.
		db.update(TABLE, values(entry), "url = ?", new String[] {entry.getUrl()});
	}

	public void delete(String downloadId) {
		db.delete(TABLE, "download_id = ?", new String[] {downloadId});
	}

	private List<AppEntry> query(String selection, String arg) {
		List<AppEntry> entries = new ArrayList<AppEntry>();
		// No ORDER BY, so when several rows share a state their order is not defined.
		Cursor c = db.query(TABLE, null, selection, new String[] {arg}, null, null, null);
		try {
			while (c.moveToNext()) {
				AppEntry e = new AppEntry();
				e.setName(c.getString(c.getColumnIndexOrThrow("name")));
				e.setUrl(c.getString(c.getColumnIndexOrThrow("url")));
				e.setSavePath(c.getString(c.getColumnIndexOrThrow("save_path")));
				e.setMd5(c.getString(c.getColumnIndexOrThrow("md5")));
				e.setIconUrl(c.getString(c.getColumnIndexOrThrow("icon_url")));
				e.setState(c.getString(c.getColumnIndexOrThrow("state")));
				e.setVersion(c.getString(c.getColumnIndexOrThrow("version")));
				e.setCategory(c.getString(c.getColumnIndexOrThrow("category")));
				e.setInstalledTime(c.getString(c.getColumnIndexOrThrow("installed_time")));
				entries.add(e);
			}
		} finally {
			// In finally, so a missing column that throws still closes the cursor.
			c.close();
		}
		return entries;
	}

	private static ContentValues values(AppEntry e) {
		ContentValues v = new ContentValues();
		v.put("name", e.getName());
		v.put("url", e.getUrl());
		v.put("save_path", e.getSavePath());
		v.put("md5", e.getMd5());
		v.put("icon_url", e.getIconUrl());
		v.put("state", e.getState());
		v.put("version", e.getVersion());
		v.put("category", e.getCategory());
		v.put("installed_time", e.getInstalledTime());
		return v;
	}
}
