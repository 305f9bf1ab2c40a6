/*
 * Posts the token and app key as a form to the app server's "user" path through
 * TokenInfoTask.post, and hands the parsed answer to the listener on response.
 */
package com.qihoo.sdk.appserver;

import android.content.Context;

import com.altelor.CrazyFriend.util.HttpListener;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Asks the game's app server for the 360 user of a token. The listener gets null when no user
 * comes back.
 */
public class QihooUserInfoTask {

	public static QihooUserInfoTask newInstance() {
		return new QihooUserInfoTask();
	}

	public void doRequest(Context context, String accessToken, String appKey, final QihooUserInfoListener listener) {
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("access_token", accessToken));
		params.add(new BasicNameValuePair("appkey", appKey));
		TokenInfoTask.post(context, "user", params, new HttpListener() {
			// A cancelled request never reaches the listener, so a caller waiting for
			// onGotUserInfo gets no call at all.
			@Override
			public void onCancelled() {
			}

			@Override
			public void onResponse(String response) {
				// A null response, which HttpTask gives after all its tries fail, turns into a
				// null user.
				listener.onGotUserInfo(QihooUserInfo.parseJson(response));
			}
		});
	}
}
