package com.umeng.socialize.controller;

/** Stand-in for the Umeng social SDK's service factory (the SDK is not served). */
public class UMServiceFactory {

	public static UMSocialService getUMSocialService(String descriptor) {
		return new UMSocialService();
	}
}
