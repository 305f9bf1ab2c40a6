/*
 * Holds the user id from the app server's answer, and parseJson only builds one when
 * TokenInfoTask.parse accepts the text as JSON holding "id".
 */
package com.qihoo.sdk.appserver;

import org.json.JSONObject;

/**
 * The 360 user the game's app server finds for a token.
 */
public class QihooUserInfo {

	private String mId;

	public String getId() {
		return mId;
	}

	/**
	 * Returns null for no answer or an answer without id.
	 */
	public static QihooUserInfo parseJson(String str) {
		JSONObject json = TokenInfoTask.parse(str, "id");
		if (json == null) {
			return null;
		}
		QihooUserInfo info = new QihooUserInfo();
		info.mId = json.optString("id");
		return info;
	}
}
