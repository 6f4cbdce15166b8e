/*
 * Hosts the download binder. The constructor creates the ServiceDownloadImpl that every onBind
 * returns, and onCreate stores the shared DownloadController in a static field. The binder's
 * methods read that field, so onCreate must run before any binder call.
 */
package com.privalio.client.download;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

public class AppDownloadService extends Service
{
	private ServiceDownloadStub binder;
	public static DownloadController controller;
	private String  logTag = "lmgc";
	
	@Override
	public IBinder onBind(Intent intent)
	{
		return binder;
	}

	public AppDownloadService() {
		binder = new ServiceDownloadImpl(this);
	}
	
	@Override
	public void onCreate()
	{
		Log.i(logTag, "AppDownloadService onCreate()");
		controller = DownloadController.getInstance(this.getApplicationContext());
	}
	
}
