/*
 * APK helpers: hashing a file to lowercase hex MD5, opening the system installer on a file,
 * finding an installed package whose APK has a given MD5, formatting times and recording installs
 * in private preferences.
 */
package com.privalio.client.common;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class FileUtil {
	private static final String APK_MIME = "application/vnd.android.package-archive";

	/** Hex MD5 of the file at path, or null when there is none or it can't be read. */
	public static String getMd5(Context context, String path) {
		if (path == null) {
			return null;
		}
		// Reads in 8 KB chunks; a missing or unreadable file lands in the catch and yields null.
		try (InputStream in = new FileInputStream(path)) {
			MessageDigest md = MessageDigest.getInstance("MD5");
			byte[] buffer = new byte[8192];
			for (int n; (n = in.read(buffer)) != -1;) {
				md.update(buffer, 0, n);
			}
			StringBuilder hex = new StringBuilder();
			for (byte b : md.digest()) {
				// %02x keeps leading zeros, so the 16 digest bytes always give 32 characters; byte
				// 0x0a becomes 0a.
				hex.append(String.format("%02x", b));
			}
			return hex.toString();
		} catch (IOException | NoSuchAlgorithmException e) {
			return null;
		}
	}

	public static void installApk(Context context, String path) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(new File(path)), APK_MIME);
		// Android needs this flag to start an activity from a context that is not an Activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	/** Whether an installed package's APK has this MD5. */
	public static boolean isInstalled(Context context, String md5) {
		if (md5 == null) {
			return false;
		}
		// Hashes each installed APK until one matches; an unreadable one gives null and never
		// matches.
		for (PackageInfo p : context.getPackageManager().getInstalledPackages(0)) {
			if (p.applicationInfo != null && md5.equals(getMd5(context, p.applicationInfo.sourceDir))) {
				return true;
			}
		}
		return false;
	}

	public static String formatDate(Date date) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(date);
	}

	public static void recordInstall(Context context, String md5, String name, String installedTime) {
		// Keyed by MD5, so recording the same file again overwrites; the value is name, a tab,
		// then the time.
		context.getSharedPreferences("installs", Context.MODE_PRIVATE).edit()
				.putString(md5, name + "\t" + installedTime).apply();
	}
}
