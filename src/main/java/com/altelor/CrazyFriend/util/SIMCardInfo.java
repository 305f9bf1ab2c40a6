/*
 * Reads the SIM's phone number, IMSI and a providers name once into a lazily created shared
 * instance. initSIMCardInfo must run before the getters return anything but "unknown".
 */
package com.altelor.CrazyFriend.util;

import android.content.Context;
import android.telephony.TelephonyManager;

public class SIMCardInfo {

	private static final String STR_UNKNOWN = "unknown";
	private static SIMCardInfo s_instance = null;

	private boolean isInit = false;

	private String strNativePhoneNumber = STR_UNKNOWN;
	private String strIMSI = STR_UNKNOWN;
	private String strProvidersName = STR_UNKNOWN;
	
	public static SIMCardInfo getInstance() {
		if (s_instance == null)
			s_instance = new SIMCardInfo();
		return s_instance;
	}

	public SIMCardInfo() {

	}

	public void initSIMCardInfo(Context ctx) {
		if (isInit)
			return;

		try {
			TelephonyManager telephonyManager = (TelephonyManager) ctx
					.getSystemService(Context.TELEPHONY_SERVICE);

			if (telephonyManager.getLine1Number() != null)
				strNativePhoneNumber = telephonyManager.getLine1Number();

			strIMSI = telephonyManager.getSubscriberId();
			// The name comes from the IMSI prefix: 46000 or 46002 give the first name, 46001 the
			// second, 46003 the third, and any other prefix keeps "unknown". A null IMSI makes
			// startsWith throw; the exception is swallowed, isInit stays false and getIMSI returns
			// null until a later call succeeds.
			if (strIMSI.startsWith("46000") || strIMSI.startsWith("46002"))
				strProvidersName = "中国移动";
			else if (strIMSI.startsWith("46001"))
				strProvidersName = "中国联通";
			else if (strIMSI.startsWith("46003"))
				strProvidersName = "中国电信";

			isInit = true;
		} catch (Exception e) {

		}
	}

	public String getNativePhoneNumber() {
		return strNativePhoneNumber;
	}

	public String getIMSI() {
		return strIMSI;
	}

	public String getProvidersName() {
		return strProvidersName;
	}
}
