/*
 * Single shared coordinator for APK downloads. It queues them with the system DownloadManager,
 * records each in DownloadDao keyed by the download id, and answers status and progress queries
 * from DownloadManager's cursor. Creating it runs scanInstalled, then registers
 * DownloadCompleteReceiver and PackageAddedReceiver on the given context. Those receivers update
 * the same DAO through the package-private fields. An entry goes from DOWNLOADING on enqueue, to
 * SUCCESS when a successful download completes, to INSTALLED when scanInstalled finds it
 * installed.
 */
package com.privalio.client.download;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.webkit.MimeTypeMap;

import com.privalio.client.common.AppConfig;
import com.privalio.client.common.FileUtil;
import com.privalio.client.common.LogUtil;
import com.privalio.client.constant.DownloadStatus;
import com.privalio.client.db.DbInitializer;
import com.privalio.client.dao.DownloadDao;
import com.privalio.client.model.AppEntry;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Date;
import java.util.List;

public final class DownloadController {
	DownloadDao downloadDao;
	Context context;
	/**
	 * Written by DownloadCompleteReceiver with the id of the latest successful download broadcast
	 * it handled.
	 */
	long lastDownloadId;
	private static DownloadController instance = null;
	/**
	 * Static and assigned in the constructor; the static query helper depends on it, so
	 * getInstance must have been called first.
	 */
	private static DownloadManager downloadManager;
	private BroadcastReceiver downloadCompleteReceiver;
	private BroadcastReceiver packageAddedReceiver;

	private DownloadController(Context context) {
		downloadCompleteReceiver = new DownloadCompleteReceiver(this);
		this.packageAddedReceiver = new PackageAddedReceiver(this);
		downloadManager = (DownloadManager) context
				.getSystemService(Context.DOWNLOAD_SERVICE);
		this.context = context;
		this.downloadDao = new DownloadDao(this.context);
		// Needs downloadDao from the line above; the receivers are registered only after this
		// first scan.
		this.scanInstalled();
		context.registerReceiver(this.downloadCompleteReceiver,
				new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
		IntentFilter filter = new IntentFilter();
		filter.addAction(Intent.ACTION_PACKAGE_ADDED);
		filter.addDataScheme("package");
		context.registerReceiver(this.packageAddedReceiver, filter);

	}

	/**
	 * Only the context given on the first call is kept; later calls return the existing instance
	 * whatever context they pass.
	 */
	public static DownloadController getInstance(Context c) {
		if (DownloadController.instance == null) {
			DownloadController.instance = new DownloadController(c);
		}
		return DownloadController.instance;
	}

	public static void reset() {
		return;
	}

	// Encodes every path segment after the host in GB2312 and turns '+' into "%20"
	private static String encodeUrl(String url) {
		String[] parts = url.split("/");
		for (int i = 1; i < parts.length; i++) {
			try {
				parts[i] = i > 2 ? URLEncoder.encode(parts[i], "GB2312") : parts[i];
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			parts[0] += "/" + parts[i];
		}
		parts[0] = parts[0].replaceAll("\\+", "%20");
		return parts[0];
	}

	public final long enqueue(String url, String title, String fileName) {
		String encodedUrl = encodeUrl(url);
		Uri downloadUrl = Uri.parse(encodedUrl);
		DownloadManager.Request request = new DownloadManager.Request(
				downloadUrl);
		request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE
				| DownloadManager.Request.NETWORK_WIFI);
		request.setAllowedOverRoaming(false);

		String mimeString = MimeTypeMap.getSingleton()
				.getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(encodedUrl));

		request.setMimeType(mimeString);
		request.setShowRunningNotification(true);
		request.setVisibleInDownloadsUi(true);
		request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fileName);
		request.setTitle(title);
		// This id is the task id for all later calls, passed across the interface as its decimal
		// string.
		long id = downloadManager.enqueue(request);
		AppEntry entry = new AppEntry();
		entry.setName(title);
		entry.setUrl(url);
		entry.setState(DownloadStatus.DOWNLOADING.toString());
		// DownloadCompleteReceiver and scanInstalled read the APK's path from iconUrl
		entry.setIconUrl(new File(Environment.getExternalStoragePublicDirectory(
				Environment.DIRECTORY_DOWNLOADS), fileName).getPath());
		downloadDao.insert(Long.toString(id), entry);
		return id;
	}

	/**
	 * taskId must parse as a long, as the string form of enqueue's id does; otherwise parseLong
	 * throws NumberFormatException.
	 */
	public final void cancel(String taskId) {
		downloadManager.remove(Long.parseLong(taskId));
	}

	/**
	 * The download is removed from DownloadManager before its DAO row is deleted.
	 */
	public final void remove(String taskId) {
		cancel(taskId);
		downloadDao.delete(taskId);
	}

	// DownloadManager's status of the download, 0 when it has no such download
	public final long getStatus(String taskId) {
		Cursor cursor = query(taskId);
		try {
			return cursor.moveToFirst()
					? cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS)) : 0;
		} finally {
			cursor.close();
		}
	}

	// Percent downloaded, 0 while the total size is unknown
	public final long getProgress(String taskId) {
		Cursor cursor = query(taskId);
		try {
			if (!cursor.moveToFirst()) {
				return 0;
			}
			long total = cursor.getLong(cursor.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
			// Integer percent, truncated: 500 of 2000 bytes gives 500*100/2000 = 25. A total of 0
			// or less, as before the size is known, gives 0.
			return total > 0 ? cursor.getLong(cursor.getColumnIndex(
					DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR)) * 100 / total : 0;
		} finally {
			cursor.close();
		}
	}

	/**
	 * Each caller closes the returned cursor in its own finally block.
	 */
	private static Cursor query(String taskId) {
		return downloadManager.query(
				new DownloadManager.Query().setFilterById(Long.parseLong(taskId)));
	}

	public final void scanInstalled() {
		// DbInitializer seeds the DAO only while firstRun is set, and the flag is cleared right
		// after.
		if (AppConfig.firstRun) {
			new DbInitializer().initialize(context, downloadDao);
			AppConfig.firstRun = false;
		}
		List<AppEntry> apps = downloadDao.findByState(DownloadStatus.SUCCESS);
		for (AppEntry app : apps) {
			// The MD5 of the APK at iconUrl serves as the key both for the install check and for
			// recordInstall.
			String md5 = FileUtil.getMd5(context, app.getIconUrl());
			if (FileUtil.isInstalled(this.context,
					md5)) {
				// Called from the constructor and on every package-added broadcast, so entries
				// already INSTALLED are skipped because only SUCCESS entries are read.
				app.setState(DownloadStatus.INSTALLED.toString());
				app.setInstalledTime(FileUtil.formatDate(new Date()));
				downloadDao.update(app);
				LogUtil.logMessage(
						app.getVersion() + "--------Detect Install-------");
				FileUtil.recordInstall(context, md5, app.getName(), app.getInstalledTime());
			}
			else
			{
				LogUtil.logMessage(app.getVersion() + "--------Detect Not Install-------");
			}
		}
	}
	public static int getVersionCode()
	{
		return 1;
	}

	public static void clearCache()
	{
		return;
	}

	public static int getBuildNumber()
	{
		return 1;
	}

}
