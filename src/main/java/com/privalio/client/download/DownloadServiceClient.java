/*
 * Static entry point on the app side. bind starts and binds AppDownloadService. getService returns
 * the IServiceDownload that DownloadServiceConnection stores once the binding connects.
 */
package com.privalio.client.download;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;

import com.privalio.client.common.AppConfig;

public final class DownloadServiceClient {
	/**
	 * Null until onServiceConnected runs, which happens after bind returns, so callers must check
	 * it.
	 */
	static IServiceDownload service;
	private static Context appContext;
	private static ServiceConnection serviceConnection;

	static {
		// 初始化变量
		serviceConnection = new DownloadServiceConnection();
	}

	
	public static IServiceDownload getService() {
		return service;
	}

	public static void bind(Context context) {
		appContext = context;
		appContext.bindService(
				new Intent(appContext, AppDownloadService.class),
				serviceConnection, Context.BIND_AUTO_CREATE);
		// A started service keeps running after unbind, unlike one that is only bound.
		context.startService(new Intent(appContext, AppDownloadService.class));

		if (AppConfig.needsSetup(appContext)) {
			AppConfig.setup(appContext);
		}
	}

	public static void unbind(Context context) {
		context.unbindService(serviceConnection);
	}
}
