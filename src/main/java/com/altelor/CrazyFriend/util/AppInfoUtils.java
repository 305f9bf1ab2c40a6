/*
 * Reads the running app's own label, version code and version name from the package manager,
 * always looking up the package that the given context belongs to. The three getters catch
 * NameNotFoundException, print it and return null or -1 instead. The lower-level lookups let the
 * exception reach their caller.
 */
package com.altelor.CrazyFriend.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;

public class AppInfoUtils {

	/**
	 * The label comes back as a CharSequence and is cast to String; null is returned only when the
	 * package lookup throws.
	 */
	public static String getApplicationName(Context ctx) {
		String applicationName = null;

		try {
			final PackageManager packageManager = getPackageManager(ctx);
			final ApplicationInfo applicationInfo = getApplicationInfo(ctx, 0);
			applicationName = (String) packageManager.getApplicationLabel(applicationInfo);

		} catch (final NameNotFoundException e) {

			e.printStackTrace();
		}

		return applicationName;
	}

	/**
	 * -1 stays as the result when getPackageInfo throws, so callers can tell a failed lookup from
	 * a real code.
	 */
	public static int getVersionCode(Context ctx) {
		int versionCode = -1;

		try {
			versionCode = getPackageInfo(ctx, 0).versionCode;

		} catch (final NameNotFoundException e) {

			e.printStackTrace();
		}
		return versionCode;
	}

	public static String getVersionName(Context ctx) {
		String versionName = null;

		try {
			versionName = getPackageInfo(ctx, 0).versionName;

		} catch (final NameNotFoundException e) {

			e.printStackTrace();
		}
		return versionName;
	}

	public static PackageManager getPackageManager(Context ctx) {
		return ctx.getApplicationContext().getPackageManager();
	}

	public static ApplicationInfo getApplicationInfo(Context ctx, int flags) throws NameNotFoundException {
		final PackageManager packageManager = getPackageManager(ctx);
		return packageManager.getApplicationInfo(ctx.getPackageName(), flags);

	}

	/**
	 * Unlike getApplicationInfo, this asks the given context's package manager directly rather
	 * than the application context's.
	 */
	public static PackageInfo getPackageInfo(Context ctx, int flags) throws NameNotFoundException {
		return ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), flags);

	}

}
