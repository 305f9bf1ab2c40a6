/*
 * Classifies the current connection as NONE, MOBILE or WIFI from the ConnectivityManager. Mobile
 * is checked first, so a device with both networks up reports MOBILE, and a network that is still
 * CONNECTING counts as connected.
 */
package com.bradeza.paysdk.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtils {
	public static final int NONE = 0;

	public static final int MOBILE = 2;

	public static final int WIFI = 1;

	public static int getNetworkState(Context context) {
		int netState = NetworkUtils.NONE;
		ConnectivityManager connManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo mobileInfo = connManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		// A device with no mobile network info is treated as UNKNOWN, so the check falls through
		// to Wi-Fi.
		NetworkInfo.State mobile = mobileInfo == null ? NetworkInfo.State.UNKNOWN : mobileInfo.getState();

		if (NetworkInfo.State.CONNECTED == mobile || mobile == NetworkInfo.State.CONNECTING) {
			netState = NetworkUtils.MOBILE;
		} else {
			NetworkInfo.State wifi = connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState();
			if (NetworkInfo.State.CONNECTED == wifi || wifi == NetworkInfo.State.CONNECTING) {
				netState = NetworkUtils.WIFI;
			}
		}

		return netState;
	}
}
