package com.privalio.client.download;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.os.Looper;
import android.webkit.MimeTypeMap;

import java.lang.reflect.Field;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

/** The host's part of starting the service, as Android does it when an app binds. */
final class ServiceHost {
	static IServiceDownload bind() throws Exception {
		// A singleton from an earlier test would hold that test's context.
		Field instance = DownloadController.class.getDeclaredField("instance");
		instance.setAccessible(true);
		instance.set(null, null);
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(MimeTypeMap.getSingleton()).addExtensionMimeTypeMapping(
				"apk", "application/vnd.android.package-archive");
		ServiceController<AppDownloadService> service = Robolectric.buildService(AppDownloadService.class);
		shadowOf(app).setComponentNameAndServiceForBindService(
				new ComponentName(app, AppDownloadService.class), service.get().onBind(null));
		DownloadServiceClient.bind(app);
		service.create();
		shadowOf(Looper.getMainLooper()).idle();
		return DownloadServiceClient.getService();
	}
}
