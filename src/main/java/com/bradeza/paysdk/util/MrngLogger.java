/*
 * Passes error messages straight to Android's log at error level.
 */
package com.bradeza.paysdk.util;

import android.util.Log;

public class MrngLogger {

	public static void e(String tag, String msg) {
		Log.e(tag, msg);
	}
}
