/*
 * Shares to WeChat friends or WeChat Moments through ShareSDK, or to Sina Weibo through the Umeng
 * service, starting from a running Activity. The WeChat paths share the saved share.png when the
 * content is empty and a web page link otherwise. The Weibo path always attaches that saved image
 * to the given message and reports the outcome with toasts.
 */
package com.altelor.CrazyFriend.util;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.altelor.CrazyFriend.CrazyFriend;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.UMImage;

/**
 * Every method posts its work to the UI thread. The text-share paths cast act to CrazyFriend,
 * so callers must pass one.
 */
public class ShareUtils {

	public static void sharedWeixin(final Activity act, final String content, final String imageAdr) {

		act.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// share.png must already exist in the app's files directory for an image share;
				// decodeFile returns null when it cannot read it.
				String shareImgPath = act.getFilesDir().toString() + "/share.png";
				Platform wechat = ShareSDK.getPlatform(act, Wechat.NAME);
				Wechat.ShareParams sp = new Wechat.ShareParams();
				// content must not be null. Empty text selects an image share, while other text
				// builds a page link ending in imageAdr plus ".do"; for example, "42" gives a path
				// ending "/share/42.do".
				if (content.equals("")) {
					sp.shareType = Platform.SHARE_IMAGE;
					sp.imageData = BitmapFactory.decodeFile(shareImgPath);
				} else {
					sp.shareType = Platform.SHARE_WEBPAGE;
					sp.title = "好怀旧啊，就是想不起来了！";
					sp.text = content;
					sp.url = "http://m.share-host.example/pas/burningyearsController/share/" + imageAdr + ".do";
					// The thumbnail comes from the activity's getRes with a fixed key.
					sp.imageData = ((CrazyFriend) act).getRes("wxicon");
				}
				wechat.share(sp);
			}
		});

	}

	/**
	 * Same flow as sharedWeixin, but it targets the Moments platform.
	 */
	public static void sharedPengyou(final Activity act, final String content, final String imageAdr) {

		act.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				String shareImgPath = act.getFilesDir().toString() + "/share.png";
				Platform moments = ShareSDK.getPlatform(act, WechatMoments.NAME);
				WechatMoments.ShareParams sp = new WechatMoments.ShareParams();
				if (content.equals("")) {
					sp.shareType = Platform.SHARE_IMAGE;
					sp.imageData = BitmapFactory.decodeFile(shareImgPath);
				} else {
					sp.shareType = Platform.SHARE_WEBPAGE;
					sp.title = "好怀旧啊，就是想不起来了！";
					sp.text = content;
					sp.url = "http://m.share-host.example/pas/burningyearsController/share/" + imageAdr + ".do";
					sp.imageData = ((CrazyFriend) act).getRes("wxicon");
				}
				moments.share(sp);
			}
		});

	}

	public static void sharedWeibo(final Activity act, final UMSocialService umService, final String message) {

		act.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				String shareImgPath = act.getFilesDir().toString() + "/share.png";
				umService.setShareContent(message);
				// The saved share.png goes out as the post's image alongside message.
				umService.setShareMedia(new UMImage(act, BitmapFactory.decodeFile(shareImgPath)));
				umService.postShare(act, SHARE_MEDIA.SINA, new SocializeListeners.SnsPostListener() {
					@Override
					public void onStart() {
						Toast.makeText(act, "开始分享.", Toast.LENGTH_SHORT).show();
					}

					@Override
					public void onComplete(SHARE_MEDIA platform, int eCode, SocializeEntity entity) {
						// Only eCode 200 counts as success: it calls CrazyFriend.sharedSuccess
						// before the success toast, and any other code shows the failure toast.
						if (eCode == 200) {
							CrazyFriend.sharedSuccess();
							Toast.makeText(act, "分享成功.", Toast.LENGTH_SHORT).show();
						} else {
							Toast.makeText(act, "分享失败", Toast.LENGTH_SHORT).show();
						}
					}
				});
			}
		});

	}
}
