/*
 * Runnable example that binds the service the way ServiceHost does, enqueues one download whose
 * URL, title and file name come from system properties or defaults, and prints what
 * DownloadManager received.
 */
package com.privalio.client.download;

import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDownloadManager.ShadowRequest;

/** Binds the service as an app does and enqueues one download (-Durl, -Dtitle, -DfileName). */
@RunWith(RobolectricTestRunner.class)
public class EnqueueExample {
	@Test
	public void run() throws Exception {
		// The defaults hold a space and a non-ASCII file name, so the printed URI and destination
		// show how the service encodes them.
		long id = ServiceHost.bind().enqueue(
				System.getProperty("url", "http://example.com/apps/my app.apk"),
				System.getProperty("title", "My App"),
				System.getProperty("fileName", "我的应用.apk"));
		DownloadManager dm = (DownloadManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.DOWNLOAD_SERVICE);
		ShadowRequest request = shadowOf(shadowOf(dm).getRequest(id));
		System.out.println("id:          " + id);
		System.out.println("URI:         " + request.getUri());
		System.out.println("title:       " + request.getTitle());
		System.out.println("destination: " + request.getDestination());
		// Shows whatever MIME type the service set; ServiceHost maps the apk extension before
		// binding.
		System.out.println("MIME type:   " + request.getMimeType());
	}
}
