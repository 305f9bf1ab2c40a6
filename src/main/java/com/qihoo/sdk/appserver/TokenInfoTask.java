/*
 * Sends form posts to the app server, whose base address is the app_server_url string, and turns
 * its answers into JSON only when they carry the expected key. doRequest trades a 360 auth code
 * for a token on the "token" path, while QihooUserInfoTask reuses post and parse for the "user"
 * path.
 */
package com.qihoo.sdk.appserver;

import android.content.Context;
import android.text.TextUtils;

import com.altelor.CrazyFriend.R;
import com.altelor.CrazyFriend.util.HttpListener;
import com.altelor.CrazyFriend.util.HttpTask;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Asks the game's app server (R.string.app_server_url) for the token of a 360 auth code. The
 * listener gets null when no token comes back.
 */
public class TokenInfoTask {

	public static TokenInfoTask newInstance() {
		return new TokenInfoTask();
	}

	public void doRequest(Context context, String authCode, String appKey, final TokenInfoListener listener) {
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("code", authCode));
		params.add(new BasicNameValuePair("appkey", appKey));
		post(context, "token", params, new HttpListener() {
			// A cancelled request never calls the listener, so onGotTokenInfo is skipped entirely.
			@Override
			public void onCancelled() {
			}

			@Override
			public void onResponse(String response) {
				listener.onGotTokenInfo(TokenInfo.parseJson(response));
			}
		});
	}

	static void post(Context context, String path, ArrayList<NameValuePair> params, HttpListener listener) {
		new HttpTask(context).doPost(listener, params, context.getString(R.string.app_server_url) + path, null);
	}

	/**
	 * The answer as JSON when it holds key, else null (an error answer, or none).
	 */
	static JSONObject parse(String str, String key) {
		// Covers a null body, which HttpTask reports after its tries fail, as well as an empty
		// one.
		if (TextUtils.isEmpty(str)) {
			return null;
		}
		try {
			JSONObject json = new JSONObject(str);
			// An error answer such as {"errno":4010201,"errmsg":"denied"} lacks the key and so
			// gives null, the same as no answer.
			return json.has(key) ? json : null;
		} catch (JSONException e) {
			// A body that is not JSON is logged and treated like no answer.
			e.printStackTrace();
			return null;
		}
	}
}
