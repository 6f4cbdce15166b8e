/*
 * Receives the binding callbacks for DownloadServiceClient. On connect it wraps the binder with
 * ServiceDownloadStub.asInterface and stores the result in DownloadServiceClient.service;
 * disconnect leaves that reference unchanged.
 */
package com.privalio.client.download;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.util.Log;

final class DownloadServiceConnection implements ServiceConnection {
	
	DownloadServiceConnection() {
	}

	@Override
	public final void onServiceConnected(ComponentName name, IBinder service) {
		Log.i("LMGC", "ServiceConnection -> onServiceConnected");
		DownloadServiceClient.service = ServiceDownloadStub
				.asInterface(service);
	}

	@Override
	public final void onServiceDisconnected(ComponentName name) {
		// do nothing
	}
}
