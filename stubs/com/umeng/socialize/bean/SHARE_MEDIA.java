package com.umeng.socialize.bean;

/** Stand-in for the Umeng social SDK's share targets (the SDK is not served). */
public enum SHARE_MEDIA {
	SINA
}
