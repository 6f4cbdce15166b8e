/*
 * Robolectric tests of FileUtil's MD5 and installed-package lookup and of AppConfig's setup flag,
 * run on files written to the cache directory.
 */
package com.privalio.client.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CommonTest {
	private final Context context = RuntimeEnvironment.getApplication();

	/**
	 * Names the file after its content, so equal content reuses the same path and gives the same
	 * hash.
	 */
	private String apk(String content) throws Exception {
		File file = new File(context.getCacheDir(), content + ".apk");
		Files.write(file.toPath(), content.getBytes("UTF-8"));
		return file.getPath();
	}

	@Test
	public void md5OfFileAndOfMissingFile() throws Exception {
		// The expected value is the MD5 of the three bytes abc; a path with no file gives null
		// instead of throwing.
		assertEquals("900150983cd24fb0d6963f7d28e17f72", FileUtil.getMd5(context, apk("abc")));
		assertNull(FileUtil.getMd5(context, new File(context.getCacheDir(), "none.apk").getPath()));
	}

	@Test
	public void installedWhenAPackageHasTheApk() throws Exception {
		PackageInfo p = new PackageInfo();
		p.packageName = "com.example.game";
		p.applicationInfo = new ApplicationInfo();
		p.applicationInfo.sourceDir = apk("game");
		// The fake package's APK is the game file, so hashing finds it; a file with other content
		// must not match.
		shadowOf(context.getPackageManager()).installPackage(p);
		assertTrue(FileUtil.isInstalled(context, FileUtil.getMd5(context, apk("game"))));
		assertFalse(FileUtil.isInstalled(context, FileUtil.getMd5(context, apk("other"))));
	}

	@Test
	public void needsSetupUntilSetupRan() {
		// Holds only while nothing has yet marked setup done in this application's preferences.
		assertTrue(AppConfig.needsSetup(context));
		AppConfig.setup(context);
		assertFalse(AppConfig.needsSetup(context));
		assertTrue(AppConfig.firstRun);
	}
}
