/*
 * Holds the access token from the app server's answer, and parseJson only builds one when
 * TokenInfoTask.parse accepts the text as JSON holding "access_token".
 */
package com.qihoo.sdk.appserver;

import org.json.JSONObject;

/**
 * The token the game's app server gives for a 360 auth code.
 */
public class TokenInfo {

	private String mAccessToken;

	public String getAccessToken() {
		return mAccessToken;
	}

	/**
	 * Returns null for no answer or an answer without access_token.
	 */
	public static TokenInfo parseJson(String str) {
		JSONObject json = TokenInfoTask.parse(str, "access_token");
		if (json == null) {
			return null;
		}
		TokenInfo info = new TokenInfo();
		// The key is known to be present here, so the value is read directly.
		info.mAccessToken = json.optString("access_token");
		return info;
	}
}
