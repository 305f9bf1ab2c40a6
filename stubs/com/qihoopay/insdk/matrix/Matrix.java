package com.qihoopay.insdk.matrix;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.util.Log;

import com.qihoo.gamecenter.sdk.common.IDispatcherCallback;

import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the 360 game SDK's entry point (the SDK is not served). The app key comes from
 * the app's manifest meta-data QHOPENSDK_APPKEY. A login ("function_code" "login") answers a
 * fresh auth code; a pay answers unpaid (error_code 1) unless a test's own call to setPaid
 * says otherwise.
 */
public class Matrix {

	private static final String TAG = "Matrix";
	private static boolean sPaid;

	public static void init(Activity act) {
		Log.i(TAG, "init, appkey=" + getAppKey(act));
	}

	public static String getAppKey(Context ctx) {
		try {
			return ctx.getPackageManager().getApplicationInfo(ctx.getPackageName(),
					PackageManager.GET_META_DATA).metaData.getString("QHOPENSDK_APPKEY");
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}

	public static void setPaid(boolean paid) {
		sPaid = paid;
	}

	public static void invokeActivity(Context ctx, Intent intent, IDispatcherCallback callback) {
		JSONObject answer = new JSONObject();
		try {
			if ("pay".equals(intent.getStringExtra("function_code"))) {
				Log.i(TAG, "pay " + intent.getExtras());
				answer.put("error_code", sPaid ? 0 : 1);
				answer.put("error_msg", sPaid ? "paid" : "unpaid");
			} else {
				answer.put("errno", 0);
				answer.put("data", new JSONObject().put("code", UUID.randomUUID().toString()));
			}
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
		callback.onFinished(answer.toString());
	}
}
