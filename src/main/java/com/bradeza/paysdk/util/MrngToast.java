/*
 * Shows a toast at once, so it must be called from a thread with a Looper, as Toast requires.
 */
package com.bradeza.paysdk.util;

import android.content.Context;
import android.widget.Toast;

public class MrngToast {

	public static void showToast(Context context, String text, int duration) {
		Toast.makeText(context, text, duration).show();
	}
}
