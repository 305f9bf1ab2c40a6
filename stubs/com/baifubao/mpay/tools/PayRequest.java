package com.baifubao.mpay.tools;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Stand-in for the Baifubao pay SDK's pay request (the SDK is not served). The parameters are
 * joined as a URL query in the order added; the sign is the MD5 hex of that text followed by
 * the app key.
 */
public class PayRequest {

	private final StringBuilder mParams = new StringBuilder();

	public void addParam(String key, Object value) {
		try {
			mParams.append(mParams.length() == 0 ? "" : "&").append(key).append('=')
					.append(URLEncoder.encode(String.valueOf(value), "UTF-8"));
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	public String genSignedUrlParamString(String appKey) {
		return mParams + "&sign=" + sign(mParams.toString(), appKey);
	}

	public static boolean isLegalSign(String sign, String content, String appKey) {
		return sign(content, appKey).equalsIgnoreCase(sign);
	}

	public static String sign(String content, String appKey) {
		return md5(content + appKey);
	}

	public static String md5(String text) {
		try {
			StringBuilder hex = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
				hex.append(String.format("%02x", b));
			}
			return hex.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}
}
