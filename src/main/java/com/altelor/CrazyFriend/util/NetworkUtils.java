/*
 * Reports whether a mobile or Wi-Fi connection is active as one of three int codes. Mobile is
 * checked first, so it wins when both are up.
 */
package com.altelor.CrazyFriend.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.NetworkInfo.State;

public class NetworkUtils {

	public final static int NONE = 0;
	public final static int WIFI = 1;
	public final static int MOBILE = 2;

	public static int getNetworkState(Context context) {
		int network_state = NONE;
		State state;
		ConnectivityManager connManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);

		NetworkInfo mobileInfo = connManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		// A missing mobile network counts as UNKNOWN, so the check moves on to Wi-Fi.
		state = mobileInfo == null ? State.UNKNOWN : mobileInfo.getState();

		// CONNECTING counts the same as CONNECTED for both network types.
		if (state == State.CONNECTED || state == State.CONNECTING) {
			network_state = MOBILE;

		} else {
			state = connManager.getNetworkInfo(
					ConnectivityManager.TYPE_WIFI).getState();
			if (state == State.CONNECTED || state == State.CONNECTING) {
				network_state = WIFI;

			}

		}
		return network_state;

	}

}
