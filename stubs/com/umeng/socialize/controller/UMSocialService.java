package com.umeng.socialize.controller;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.UMImage;

/**
 * Stand-in for the Umeng social SDK's share service (the SDK is not served). postShare logs
 * what it posts, then answers 200, or -1 when there is neither text nor an image to share.
 */
public class UMSocialService {

	private static final int NOTHING_TO_SHARE = -1;

	private String mContent;
	private UMImage mMedia;

	public void setShareContent(String content) {
		mContent = content;
	}

	public void setShareMedia(UMImage media) {
		mMedia = media;
	}

	public void postShare(Context context, SHARE_MEDIA platform, SocializeListeners.SnsPostListener listener) {
		listener.onStart();
		boolean hasImage = mMedia != null && mMedia.hasImage();
		Log.i("UMSocialService", platform + " text=" + mContent + " image=" + hasImage);
		int code = TextUtils.isEmpty(mContent) && !hasImage ? NOTHING_TO_SHARE : 200;
		listener.onComplete(platform, code, new SocializeEntity());
	}
}
