package com.privalio.client.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDownloadManager.ShadowRequest;

@RunWith(RobolectricTestRunner.class)
public class DownloadServiceTest {
	private final Context context = RuntimeEnvironment.getApplication();
	private final DownloadManager dm = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);

	private ShadowRequest request(long id) {
		return shadowOf(shadowOf(dm).getRequest(id));
	}

	@Test
	public void bindThenEnqueueAsksDownloadManager() throws Exception {
		long id = ServiceHost.bind().enqueue("http://host/应用/my app.apk", "My App", "应用.apk");
		ShadowRequest request = request(id);
		assertEquals("http://host/%D3%A6%D3%C3/my%20app.apk", request.getUri().toString());
		assertEquals("My App", request.getTitle().toString());
		assertTrue(request.getDestination().getPath().endsWith("/Download/应用.apk"));
	}
}
