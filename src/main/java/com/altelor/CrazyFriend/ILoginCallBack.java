/*
 * Handles a login dispatcher result by pulling an authorization code out of the JSON reply. Only
 * when a code is found does it start a TokenInfoTask request with that code, the app key from
 * Matrix and CrazyFriend.mActivity. The task is kept in mTokenTask; any failure just logs and
 * stops.
 */
package com.altelor.CrazyFriend;

import android.text.TextUtils;

import com.qihoo.gamecenter.sdk.common.IDispatcherCallback;
import com.qihoo.sdk.appserver.TokenInfoTask;
import com.qihoopay.insdk.matrix.Matrix;

import org.json.JSONException;
import org.json.JSONObject;

public class ILoginCallBack implements IDispatcherCallback {

	public TokenInfoTask mTokenTask;

	@Override
	public void onFinished(String ret) {
		String code = parseAuthorizationCode(ret);// 解析返回值，获取授权code
		System.out.println("authorizationCode" + code);
		if (code == null) {
			return;
		}

		mTokenTask = TokenInfoTask.newInstance();
		mTokenTask.doRequest(CrazyFriend.mActivity, code,
				Matrix.getAppKey(CrazyFriend.mActivity),
				CrazyFriend.mActivity);

	}

	/**
	 * Returns null when the input is empty, errno is not 0, or parsing throws. A missing "data" or
	 * "code" key throws JSONException before code is set, so it also yields null.
	 */
	private String parseAuthorizationCode(String str) {
		String code = null;
		boolean callbackStatus = false;
		if (!TextUtils.isEmpty(str)) {
			try {
				JSONObject json = new JSONObject(str);
				int errCode = json.getInt("errno");
				if (errCode == 0) {
					JSONObject data = json.getJSONObject("data");// 成功时返回数据
					if (data != null) {
						code = data.getString("code");
						callbackStatus = true;
					}
				}
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			if (!callbackStatus) {
				System.out.println("parseAuthorizationCode error");
			}
		}

		System.out.println("parseAuthorizationCode=" + code);
		return code;
	}

}
