package cn.sharesdk.framework;

import android.content.Context;

import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

/** Stand-in for ShareSDK's entry point (ShareSDK is not served). */
public class ShareSDK {

	public static Platform getPlatform(Context context, String name) {
		return WechatMoments.NAME.equals(name) ? new WechatMoments() : new Wechat();
	}
}
