/*
 * Collects device facts once into a lazily created shared instance: Build fields, screen size,
 * phone identifiers, a MAC address and a derived UUID. initDeviceInfo must run with a Context
 * before the getters return anything but their defaults of "unknown" or -1. It reads the Build
 * fields and then calls initPhone, which fills the telephony, network and display values. Failures
 * inside initPhone are swallowed without stopping initialization, so some fields can keep their
 * defaults while the instance counts as initialized.
 */
package com.altelor.CrazyFriend.util;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.lang.reflect.Field;
import java.util.UUID;

public class DeviceInfo {

	private static final String STR_UNKNOWN = "unknown";

	/**
	 * Created on the first getInstance call; the public constructor can still make separate
	 * instances, each with its own init flag and fields.
	 */
	private static DeviceInfo s_instance = null;

	/**
	 * Set only after the Build reads and initPhone finish without an exception reaching
	 * initDeviceInfo, so a run that fails there is retried on the next call.
	 */
	private boolean isInit = false;
	private int WidthPixels = -1;
	private int HeightPixels = -1;

	private int SDKversion = -1;
	private String strManufacturer = STR_UNKNOWN;
	private String strModel = STR_UNKNOWN;
	private String strDevice = STR_UNKNOWN;
	private String strIMEI = STR_UNKNOWN;
	private String strMacAddress = STR_UNKNOWN;
	private String strVersionRelease = STR_UNKNOWN;
	private String strDeviceId = STR_UNKNOWN;

	public static DeviceInfo getInstance() {
		if (s_instance == null)
			s_instance = new DeviceInfo();
		return s_instance;
	}

	public DeviceInfo() {

	}

	/**
	 * Build fields are read by reflection; a null MANUFACTURER, MODEL or DEVICE leaves "unknown"
	 * in place.
	 */
	public void initDeviceInfo(Context ctx) {
		if (isInit)
			return;

		try {
			Field int_field = Build.VERSION.class.getField("SDK_INT");
			SDKversion = int_field.getInt(new Build.VERSION());
			String value;
			Field str_field = Build.class.getField("MANUFACTURER");
			if ((value = (String) str_field.get(new Build())) != null)
				strManufacturer = value;
			str_field = Build.class.getField("MODEL");
			if ((value = (String) str_field.get(new Build())) != null)
				strModel = value;
			str_field = Build.class.getField("DEVICE");
			if ((value = (String) str_field.get(new Build())) != null)
				strDevice = value;
			strVersionRelease = Build.VERSION.RELEASE;

			// initPhone catches its own exceptions, so a telephony or display failure does not
			// keep isInit from being set.
			initPhone(ctx);

			isInit = true;
		} catch (Exception e) {

		}
	}

	/**
	 * Steps run in order and stop at the first exception. A failure in getIMEI, for example,
	 * leaves the MAC, device id and screen size at their defaults.
	 */
	private void initPhone(Context ctx) {
		try {
			strIMEI = getIMEI(ctx);
			strMacAddress = getLocalMacAddress(ctx);
			// The file-based fallback can return "", which then replaces "unknown" as the stored
			// address.
			if (strMacAddress.startsWith(STR_UNKNOWN))
				strMacAddress = getLinuxMacAddress();
			strDeviceId = getDeviceId(ctx);
			DisplayMetrics dm = new DisplayMetrics();
			((WindowManager) ctx.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(dm);
			WidthPixels = dm.widthPixels;
			HeightPixels = dm.heightPixels;
		} catch (Exception e) {

		}
	}

	/**
	 * Static and uncached; initPhone stores its result in strIMEI, which the no-argument getIMEI
	 * returns.
	 */
	public static String getIMEI(Context context) {
		TelephonyManager phoneMgr = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		return phoneMgr.getDeviceId();
	}

	/**
	 * Removes the colons, e.g. "aa:bb:cc:dd:ee:ff" becomes "aabbccddeeff". With no address reported
	 * it returns "unknown", so initPhone falls back to the wlan0 address.
	 */
	public static String getLocalMacAddress(Context context) {
		String result = "";
		WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		WifiInfo info = wifi.getConnectionInfo();
		String mac = info.getMacAddress();
		String[] tmp = (mac == null ? STR_UNKNOWN : mac).split(":");
		for (int i = 0; i < tmp.length; i++) {
			result += tmp[i];
		}
		return result;
	}

	/**
	 * Reads the first line of the wlan0 address through a shell command and strips colons the same
	 * way. Returns "" on IOException or when the command prints no line.
	 */
	public static String getLinuxMacAddress() {
		String str = "";
		String macSerial = "";
		String result = "";
		try {
			Process pp = Runtime.getRuntime().exec("cat /sys/class/net/wlan0/address ");
			InputStreamReader ir = new InputStreamReader(pp.getInputStream());
			LineNumberReader input = new LineNumberReader(ir);

			// Only the first line read is kept. With no output, macSerial stays "", which splits
			// into one empty piece and yields "".
			for (; null != str;) {
				str = input.readLine();
				if (str != null) {
					macSerial = str.trim();// 去空格
					break;
				}
			}
			input.close();
			pp.destroy();

			String[] tmp = macSerial.split(":");
			for (int i = 0; i < tmp.length; i++) {
				result += tmp[i];
			}
			return result;
		} catch (IOException ex) {
			ex.printStackTrace();
		}
		return result;
	}

	/**
	 * Builds a UUID whose high 64 bits are the sign-extended ANDROID_ID hash. The low 64 bits are
	 * the device id hash in the upper half and the SIM serial hash in the lower half. A null value
	 * is hashed as the string "null".
	 */
	public String getDeviceId(Context context) {
		final TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

		final String tmDevice, tmSerial, androidId;
		tmDevice = "" + tm.getDeviceId();
		tmSerial = "" + tm.getSimSerialNumber();
		androidId = "" + Settings.Secure.getString(context.getContentResolver(),
				Settings.Secure.ANDROID_ID);

		// The mask keeps a negative serial hash from filling the upper half with ones. For
		// example, device hash 1 and serial hash -1 give low bits 0x00000001ffffffff.
		UUID deviceUuid = new UUID(androidId.hashCode(), ((long) tmDevice.hashCode() << 32) | (tmSerial.hashCode() & 0xffffffffL));
		return deviceUuid.toString();
	}

	public String getManufacturer() {
		return strManufacturer;
	}

	public String getModel() {
		return strModel;
	}

	public int getSDKVersion() {
		return SDKversion;
	}

	public int getWidthPixels() {
		return WidthPixels;
	}

	public int getHeightPixels() {
		return HeightPixels;
	}

	public String getDevice() {
		return strDevice;
	}

	/**
	 * Returns the UUID string stored by initPhone; the Context overload builds a new one on each
	 * call.
	 */
	public String getDeviceId() {
		return strDeviceId;
	}

	public String getVersionRelease() {
		return strVersionRelease;
	}

	public String getIMEI() {
		return strIMEI;
	}

	public String getMacAddress() {
		return strMacAddress;
	}
}
