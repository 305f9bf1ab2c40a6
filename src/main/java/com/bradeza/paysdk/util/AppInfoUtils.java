/*
 * Reads the running app's label, versionCode and versionName from the PackageManager, always
 * querying the package named by ctx.getPackageName(). If the package lookup throws
 * NameNotFoundException, the stack trace is printed and the getters return null, or -1 for the
 * version code. Platform.initSDK uses the three getters to fill its static app fields.
 */
package com.bradeza.paysdk.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * 获取应用程序信息的工具类.
 */
public class AppInfoUtils {

	public static String getApplicationName(Context ctx) {
		String applicationName = null;
		try {
			PackageManager packageManager = getPackageManager(ctx);
			ApplicationInfo applicationInfo = getApplicationInfo(ctx, 0);
			// getApplicationLabel returns a CharSequence, which is cast to String here.
			applicationName = (String) packageManager.getApplicationLabel(applicationInfo);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return applicationName;
	}

	public static int getVersionCode(Context ctx) {
		int versionCode = -1;
		try {
			PackageInfo packageInfo = getPackageInfo(ctx, 0);
			versionCode = packageInfo.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return versionCode;
	}

	public static String getVersionName(Context ctx) {
		String versionName = null;
		try {
			PackageInfo packageInfo = getPackageInfo(ctx, 0);
			versionName = packageInfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return versionName;
	}

	/**
	 * Goes through the application context, while getPackageInfo uses ctx's own PackageManager;
	 * both query the same package name.
	 */
	public static PackageManager getPackageManager(Context ctx) {
		return ctx.getApplicationContext().getPackageManager();
	}

	public static ApplicationInfo getApplicationInfo(Context ctx, int flags) throws PackageManager.NameNotFoundException {
		return getPackageManager(ctx).getApplicationInfo(ctx.getPackageName(), flags);
	}

	public static PackageInfo getPackageInfo(Context ctx, int flags) throws PackageManager.NameNotFoundException {
		return ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), flags);
	}
}
