/*
 * Drives the download service end to end under Robolectric: binds it through ServiceHost, enqueues
 * through the returned interface, fakes DownloadManager status and files through its shadow, and
 * sends completion and package-added broadcasts. Assertions read back stored AppEntry rows,
 * started activities and the installs preferences. Each broadcast is followed by idling the main
 * looper, since delivery is queued.
 */
package com.privalio.client.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.IBinder;
import android.os.Looper;

import com.privalio.client.common.FileUtil;
import com.privalio.client.model.AppEntry;

import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDownloadManager.ShadowRequest;

@RunWith(RobolectricTestRunner.class)
public class DownloadServiceTest {
	private final Application context = RuntimeEnvironment.getApplication();
	private final DownloadManager dm = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);

	/**
	 * Shadow of the request DownloadManager holds for id, used to set status and sizes and to read
	 * URI, title and destination.
	 */
	private ShadowRequest request(long id) {
		return shadowOf(shadowOf(dm).getRequest(id));
	}

	private AppEntry entry(long id) {
		// Reads the row through the service's controller, keyed by the id as text, as DownloadDao
		// stores it.
		return AppDownloadService.controller.downloadDao.findByDownloadId(Long.toString(id));
	}

	private void broadcast(Intent intent) {
		context.sendBroadcast(intent);
		shadowOf(Looper.getMainLooper()).idle();
	}

	private void complete(long id) {
		broadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
				.putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
	}

	/** DownloadManager reports id successful, with its APK written at the destination. */
	private File succeed(long id) throws Exception {
		// The content differs per id, so each file gets its own MD5; mkdirs covers a destination
		// directory that does not exist yet.
		request(id).setStatus(DownloadManager.STATUS_SUCCESSFUL);
		File apk = new File(request(id).getDestination().getPath());
		apk.getParentFile().mkdirs();
		Files.write(apk.toPath(), ("apk " + id).getBytes("UTF-8"));
		return apk;
	}

	@Test
	public void completedDownloadIsInstalledAndMarkedWhenThePackageAppears() throws Exception {
		IServiceDownload service = ServiceHost.bind();
		long done = service.enqueue("http://host/a.apk", "A", "a.apk");
		long running = service.enqueue("http://host/b.apk", "B", "b.apk");
		// A second download still running shows that completing one leaves the other's row alone.
		request(running).setStatus(DownloadManager.STATUS_RUNNING);
		File apk = succeed(done);
		complete(done);
		AppEntry entry = entry(done);
		// A successful completion stores SUCCESS and puts the downloaded file's MD5 in the version
		// field.
		assertEquals("SUCCESS", entry.getState());
		assertEquals(FileUtil.getMd5(context, apk.getPath()), entry.getVersion());
		// Exactly one activity starts: ACTION_VIEW on the file's URI, the installer intent.
		Intent installer = shadowOf(context).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, installer.getAction());
		assertEquals(Uri.fromFile(apk), installer.getData());
		assertNull(shadowOf(context).getNextStartedActivity());

		PackageInfo p = new PackageInfo();
		p.packageName = "com.example.a";
		p.applicationInfo = new ApplicationInfo();
		p.applicationInfo.sourceDir = apk.getPath();
		// The package's sourceDir is the downloaded APK, so its MD5 equals the row's version.
		shadowOf(context.getPackageManager()).installPackage(p);
		broadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.a")));
		entry = entry(done);
		assertEquals("INSTALLED", entry.getState());
		assertNotNull(entry.getInstalledTime());
		// The install is also recorded under that MD5 as name, tab and installed time, the format
		// FileUtil.recordInstall writes.
		assertEquals("A\t" + entry.getInstalledTime(), context.getSharedPreferences("installs", 0)
				.getString(entry.getVersion(), null));
		assertEquals("DOWNLOADING", entry(running).getState());
	}

	@Test
	public void completionThatIsNotASuccessfulKnownDownloadChangesNothing() throws Exception {
		IServiceDownload service = ServiceHost.bind();
		long failed = service.enqueue("http://host/a.apk", "A", "a.apk");
		long missing = service.enqueue("http://host/b.apk", "B", "b.apk");
		// A failed download and an id never enqueued (99) must leave rows unchanged.
		request(failed).setStatus(DownloadManager.STATUS_FAILED);
		complete(failed);
		complete(99);
		assertEquals("DOWNLOADING", entry(failed).getState());
		// Reported successful with no file written: the row still becomes SUCCESS, but no
		// installer starts.
		request(missing).setStatus(DownloadManager.STATUS_SUCCESSFUL);
		complete(missing);
		assertEquals("SUCCESS", entry(missing).getState());
		assertNull(shadowOf(context).getNextStartedActivity());
	}

	@Test
	public void callsCarryTheirArgumentsAndResultsThroughTheProxy() throws Exception {
		IBinder binder = ServiceHost.bind().asBinder();
		// Another process's binder: no local interface, so asInterface gives the proxy.
		IServiceDownload proxy = ServiceDownloadStub.asInterface((IBinder) Proxy.newProxyInstance(
				IBinder.class.getClassLoader(), new Class<?>[] {IBinder.class},
				(p, method, args) -> method.getName().equals("queryLocalInterface")
						? null : method.invoke(binder, args)));
		// Calls below therefore pass through the proxy, reaching the real binder only via the
		// forwarding handler.
		assertTrue(proxy instanceof ServiceDownloadProxy);
		long a = proxy.enqueue("http://host/a.apk", "A", "a.apk");
		long b = proxy.enqueue("http://host/b.apk", "B", "b.apk");
		request(a).setStatus(DownloadManager.STATUS_RUNNING);
		request(a).setBytesSoFar(25);
		request(a).setTotalSize(200);
		assertEquals(DownloadManager.STATUS_RUNNING, proxy.getStatus(Long.toString(a)));
		// 25 of 200 bytes is 12.5 percent, and the expected 12 shows the fraction is dropped; b
		// has no sizes set, so it gives 0.
		assertEquals(12, proxy.getProgress(Long.toString(a)));
		assertEquals(0, proxy.getProgress(Long.toString(b)));
		assertEquals(0, proxy.getStatus("99"));
		// cancel drops the DownloadManager request but keeps the row; remove drops both.
		proxy.cancel(Long.toString(a));
		assertNull(shadowOf(dm).getRequest(a));
		assertNotNull(entry(a));
		proxy.remove(Long.toString(b));
		assertNull(shadowOf(dm).getRequest(b));
		assertNull(entry(b));
	}

	@Test
	public void bindThenEnqueueAsksDownloadManager() throws Exception {
		long id = ServiceHost.bind().enqueue("http://host:8080/应用/my app.apk", "My App", "应用.apk");
		ShadowRequest request = request(id);
		// The space becomes %20 and the non-ASCII segment is percent-encoded to exactly these
		// bytes; host and port stay as given.
		assertEquals("http://host:8080/%D3%A6%D3%C3/my%20app.apk", request.getUri().toString());
		assertEquals("My App", request.getTitle().toString());
		// The file name is kept unchanged at the end of a Download directory path.
		assertTrue(request.getDestination().getPath().endsWith("/Download/应用.apk"));
	}
}
