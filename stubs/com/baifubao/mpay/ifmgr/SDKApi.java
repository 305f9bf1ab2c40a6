package com.baifubao.mpay.ifmgr;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.baifubao.mpay.tools.PayRequest;

import java.io.IOException;
import java.util.Properties;

/**
 * Stand-in for the Baifubao pay SDK's entry points and its server (the SDK is not served). The
 * key the pay server holds for the app is read from the app's pay_sdk_config.properties
 * (APP_KEY_BAIDU). loginUI checks the request sign and answers a signed login (34950) or a
 * failure (2183). startPay checks the request sign and, like a pay screen, answers later on the
 * main thread if the activity still lives: unpaid (1003) unless a test's own call to setPaid
 * says otherwise, then 1001 with a sign made for the result. setForgeSigns makes the answers'
 * signs wrong.
 */
public class SDKApi {

	private static final int LOGIN_OK = 34950;
	private static final int LOGIN_FAILED = 2183;
	private static final int PAY_OK = 1001;
	private static final int PAY_BAD_REQUEST = 1002;
	private static final int PAY_CANCELLED = 1003;

	private static final String USER_NAME = "baidu_user";
	private static final long USER_ID = 10001;

	private static String sAppKey;
	private static boolean sPaid;
	private static boolean sForgeSigns;

	public static void init(Activity act, int orientation, String appid) {
		Properties config = new Properties();
		try {
			config.load(act.getAssets().open("pay_sdk_config.properties"));
		} catch (IOException e) {
			e.printStackTrace();
		}
		sAppKey = config.getProperty("APP_KEY_BAIDU");
	}

	public static void setPaid(boolean paid) {
		sPaid = paid;
	}

	public static void setForgeSigns(boolean forge) {
		sForgeSigns = forge;
	}

	private static String answerKey() {
		return sForgeSigns ? sAppKey + "-forged" : sAppKey;
	}

	public static void loginUI(Activity act, String appid, String time, String sign, ILoginCallback callback,
			boolean showLogo, boolean showClose) {
		if (!PayRequest.md5(appid + sAppKey + time).equalsIgnoreCase(sign)) {
			callback.onCallBack(LOGIN_FAILED, null, 0, null);
			return;
		}
		callback.onCallBack(LOGIN_OK, USER_NAME, USER_ID, PayRequest.md5(appid + answerKey() + time + USER_NAME + USER_ID));
	}

	public static void startPay(final Activity act, String paramUrl, final IPayResultCallback callback) {
		int at = paramUrl.lastIndexOf("&sign=");
		final String content = at < 0 ? paramUrl : paramUrl.substring(0, at);
		final boolean legal = at >= 0 && PayRequest.isLegalSign(paramUrl.substring(at + 6), content, sAppKey);
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (act.isDestroyed()) {
					return;
				} else if (!legal) {
					callback.onPayResult(PAY_BAD_REQUEST, null, null);
				} else if (!sPaid) {
					callback.onPayResult(PAY_CANCELLED, null, null);
				} else {
					String result = content + "&result=0";
					callback.onPayResult(PAY_OK, PayRequest.sign(result, answerKey()), result);
				}
			}
		});
	}

	public static void userCenter(Activity act, UserCenterManager.OnLogoutLinstener listener) {
		listener.logoutSuc();
	}
}
