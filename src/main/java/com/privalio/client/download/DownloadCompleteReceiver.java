/*
 * Handles the system download-complete broadcast. It first asks DownloadManager whether the
 * download succeeded, then looks up the AppEntry stored under that download id. It marks the entry
 * SUCCESS, stores in its version field an MD5 of the file at the entry's iconUrl path, and saves
 * it. If that file exists, it starts the APK install. It works through the registering
 * controller's package-private fields lastDownloadId, downloadDao and context.
 */
package com.privalio.client.download;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;

import com.privalio.client.common.FileUtil;
import com.privalio.client.common.LogUtil;
import com.privalio.client.constant.DownloadStatus;
import com.privalio.client.model.AppEntry;

import java.io.File;

final class DownloadCompleteReceiver extends BroadcastReceiver {
    private DownloadController controller;

    DownloadCompleteReceiver(DownloadController controller) {
        this.controller = controller;
    }

	@SuppressWarnings("deprecation")
	@Override
	public final void onReceive(final Context context, Intent intent) {
		LogUtil.log("intent", "" + intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0));
		// A missing extra gives 0, and whether to go on is left to the status check below.
		long downloadId = intent.getLongExtra(
				DownloadManager.EXTRA_DOWNLOAD_ID, 0);
		if (!isSuccessfulDownload(context, downloadId)) {
			return;
		}
		// Recorded before the DAO lookup, so it is updated even for downloads this app has no
		// entry for.
		this.controller.lastDownloadId = downloadId;
		AppEntry info = this.controller.downloadDao.findByDownloadId(
				Long.toString(this.controller.lastDownloadId));
		// Downloads not enqueued through the controller have no DAO entry and are ignored.
		if (info == null) {
			return;
		}
		LogUtil.log("down", "下载完成");

		info.setState(DownloadStatus.SUCCESS.toString());
		// scanInstalled later recomputes the same MD5 from this path to decide whether the package
		// is installed.
		info.setVersion(FileUtil.getMd5(this.controller.context, info.getIconUrl()));

		this.controller.downloadDao.update(info);
		File target = new File(info.getIconUrl());
		if (target.exists()) {
			FileUtil
					.installApk(this.controller.context,  info.getIconUrl());
		}
	}

	/**
	 * True only when DownloadManager is available, has a row for the id and that row's status is
	 * STATUS_SUCCESSFUL; once a cursor is obtained it is closed on every path.
	 */
	private static boolean isSuccessfulDownload(Context context, long downloadId) {
		DownloadManager dm = (DownloadManager) context
				.getSystemService(Context.DOWNLOAD_SERVICE);
		if (dm == null) {
			return false;
		}
		Cursor cursor = dm.query(new DownloadManager.Query().setFilterById(downloadId));
		if (cursor == null) {
			return false;
		}
		try {
			return cursor.moveToFirst()
					&& cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS))
							== DownloadManager.STATUS_SUCCESSFUL;
		} finally {
			cursor.close();
		}
	}
}
