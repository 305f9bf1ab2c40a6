/*
 * Abstract base for payment back ends, with static plumbing that creates, caches and drives them.
 * initSDK must run first: it records the host app's name and version and loads key/value settings
 * from the asset pay_sdk_config.properties into a helper, and getPlatform throws a
 * RuntimeException until it has. getPlatform builds each back end once by reflectively calling the
 * static getInstance(Activity) of the class named in PlatformType, then caches it by code. The
 * static lifecycle and onActivityResult methods pass each event to every cached instance, and
 * onDestory ends by calling stopSDK, which calls onExit on each instance and discards all shared
 * state.
 */
package com.bradeza.paysdk;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;

import com.bradeza.paysdk.util.AppInfoUtils;
import com.bradeza.paysdk.util.MrngToast;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Properties;

@SuppressWarnings({"rawtypes", "unchecked"})
public abstract class Platform {
	private final static String TAG = "PaySdk-Platform";

	// Each platform constant is a distinct power of two, from 1 through 256, so no two share a
	// bit.
	public final static int PLATFORM_MCS = 1;
	public final static int PLATFORM_WIYU = 2;
	public final static int PLATFORM_TX = 4;

	public final static int PLATFORM_XIAOMI = 8;
	public final static int PLATFORM_QIHOO = 16;

	public final static int PLATFORM_MO9 = 32;
	public final static int PLATFORM_UNIPAY = 64;
	public final static int PLATFORM_MM = 128;
	public final static int PLATFORM_BAIDU = 256;

	public enum PlatformType {
		/**
		 * The only constant; its class must declare a static getInstance(Activity) returning a
		 * Platform, or getPlatform prints the exception and returns null.
		 */
		BAIDU(PLATFORM_BAIDU, Baidu.class), ;

		public int code;
		public Class clz;

		PlatformType(int _code, Class _clz) {
			code = _code;
			clz = _clz;
		}
	}

	// A non-null helper is the only sign of initialization checked by isInitialization; it also
	// backs every getProperty call, so property reads need initSDK first.
	private static PlatformHelper HELPER;
	protected Context mCtx;
	protected Activity mAct;
	// Keyed by PlatformType.code; created in initSDK and cleared then set to null in stopSDK,
	// which is why every static hook checks isInitialization before iterating.
	private static HashMap<Integer, Platform> CUR_USED_PLATFORM;

	public static String APP_NAME;
	public static String APP_VERSION_NAEM;
	public static int APP_VERSION_CODE;

	// Static, so one dialog is shared by all instances; it is built with the activity of whichever
	// instance first shows it, dismissed in onPause and dropped in stopSDK.
	protected static ProgressDialog mProgress;

	public static void initSDK(Activity act) {
		// While already initialized, a repeated call does nothing, so app info and the properties
		// are read once per init/stop cycle.
		if (!isInitialization()) {
			APP_VERSION_NAEM = AppInfoUtils.getVersionName(act);
			APP_VERSION_CODE = AppInfoUtils.getVersionCode(act);
			APP_NAME = AppInfoUtils.getApplicationName(act);

			HELPER = new PlatformHelper(act);
			CUR_USED_PLATFORM = new HashMap<Integer, Platform>();
		}
	}

	public static void stopSDK() {
		if (isInitialization()) {
			// onExit runs on every cached instance before the map is cleared, so each subclass
			// gets its static INSTANCE field reset.
			for (Platform p : CUR_USED_PLATFORM.values()) {
				p.onExit();
			}
			CUR_USED_PLATFORM.clear();
			CUR_USED_PLATFORM = null;
			mProgress = null;
			HELPER = null;
		}
	}

	public static Platform getPlatform(Activity act, PlatformType platformType) {
		if (!isInitialization())
			throw new RuntimeException("SDK没有被初始化");

		// A failed reflective creation is not cached, so the next call tries again; on failure the
		// caller receives null.
		Platform p = CUR_USED_PLATFORM.get(platformType.code);
		if (p == null) {
			try {
				// getDeclaredMethod looks only at methods declared on that exact class, not
				// inherited ones; setAccessible allows a private getInstance.
				Method m = platformType.clz.getDeclaredMethod("getInstance", Activity.class);
				m.setAccessible(true);
				// The target is null because getInstance is static.
				p = (Platform) m.invoke(null, act);
				CUR_USED_PLATFORM.put(platformType.code, p);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return p;
	}

	public static boolean isInitialization() {
		return HELPER == null ? false : true;
	}

	protected Platform(Activity act) {
		// Keeps both the application context and the activity; the activity is needed for dialogs,
		// toasts and runOnUiThread.
		mCtx = act.getApplicationContext();
		mAct = act;
	}

	protected abstract void doPay(int productIndex, PaymentCallback callback);

	// The one-argument form reaches the abstract doPay, while the amount-and-name form reaches an
	// overload that does nothing unless a subclass overrides it.
	public void pay(int productIndex, PaymentCallback callback) {
		doPay(productIndex, callback);
	}

	public void pay(int productIndex, int money, String productName, PaymentCallback callback) {
		doPay(productIndex, money, productName, callback);
	}

	protected void doPay(int productIndex, int money, String productName, PaymentCallback callback) {
	}

	// Every cached platform receives every result, so each one has to check requestCode itself.
	public static void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (isInitialization()) {
			for (Platform p : CUR_USED_PLATFORM.values()) {
				p.processResult(requestCode, resultCode, data);
			}
		}
	}

	protected void processResult(int requestCode, int resultCode, Intent data) {

	}

	// The dialog cannot be dismissed by back or by touch; it closes only through onPause or other
	// code calling dismiss.
	protected void showProgressDialog() {
		if (null == mProgress) {
			mProgress = new ProgressDialog(mAct);
			mProgress.setMessage("请稍候...");
			mProgress.setCancelable(false);
			mProgress.setCanceledOnTouchOutside(false);
		}
		mProgress.show();
	}

	protected void showToast(final String text, final int duration) {
		// Posted to the UI thread so payment callbacks running on other threads can show a toast.
		mAct.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				MrngToast.showToast(mAct, text, duration);
			}
		});
	}

	protected String getProperty(String key) {
		return HELPER.getProperty(key);
	}

	/**
	 * 默认从配置中读取 APP_ID_<类名大写>
	 */
	protected String getAppId() {
		// For a subclass whose simple name is Demo, the key read is APP_ID_DEMO.
		return getProperty("APP_ID_" + getClass().getSimpleName().toUpperCase());
	}

	/**
	 * 默认从配置中读取 APP_KEY_<类名大写>
	 */
	protected String getAppKey() {
		return getProperty("APP_KEY_" + getClass().getSimpleName().toUpperCase());
	}

	protected boolean getBooleanProperty(String key) {
		String res = getProperty(key);
		// A missing key gives false, and Boolean.valueOf returns true only for "true" in any case,
		// so "yes" or "1" also give false.
		return res == null ? false : Boolean.valueOf(res);
	}

	protected int getIntegerProperty(String key) {
		String res = getProperty(key);
		// A missing key gives -1; "12" gives 12, and a non-numeric value makes Integer.valueOf
		// throw NumberFormatException.
		return res == null ? -1 : Integer.valueOf(res);
	}

	protected void onActivityRestart() {
	}

	protected void onActivityResume() {
	}

	protected void onActivityPause() {
	}

	protected void onActivityStop() {
	}

	protected void onActivityDestory() {
	}

	public static void onRestart() {
		if (isInitialization()) {
			for (Platform p : CUR_USED_PLATFORM.values()) {
				p.onActivityRestart();
			}
		}
	}

	public static void onResume() {
		if (isInitialization()) {
			for (Platform p : CUR_USED_PLATFORM.values()) {
				p.onActivityResume();
			}
		}
	}

	public static void onPause() {
		if (isInitialization()) {
			for (Platform p : CUR_USED_PLATFORM.values()) {
				p.onActivityPause();
			}

			// Platforms are told about the pause first, then the shared progress dialog is closed.
			if (mProgress != null && mProgress.isShowing()) {
				mProgress.dismiss();
			}
		}
	}

	public static void onStop() {
		if (isInitialization()) {
			for (Platform p : CUR_USED_PLATFORM.values()) {
				p.onActivityStop();
			}
		}
	}

	public static void onDestory() {
		if (isInitialization()) {
			for (Platform p : CUR_USED_PLATFORM.values()) {
				p.onActivityDestory();
			}
			// After this the SDK is no longer initialized, so initSDK must be called again before
			// getPlatform.
			stopSDK();
		}
	}

	protected void onExit() {
		try {
			// Clears the subclass's static field named INSTANCE by reflection; if there is no such
			// field, the exception is only printed.
			Field f = getClass().getDeclaredField("INSTANCE");
			f.setAccessible(true);
			f.set(null, null);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private static class PlatformHelper {
		Context sCtx;
		Properties sProp;

		PlatformHelper(Context ctx) {
			sCtx = ctx.getApplicationContext();
			init();
		}

		void init() {
			sProp = new Properties();
			try {
				// If the asset is missing, the IOException is printed and sProp stays empty, so
				// every lookup returns null.
				InputStream in = sCtx.getAssets().open("pay_sdk_config.properties");
				sProp.load(in);
				in.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		String getProperty(String key) {
			return sProp.getProperty(key);
		}
	}
}
