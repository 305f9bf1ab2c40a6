/*
 * ShareSDK's own share sends the content out to the platform; this one only logs it.
 */
package cn.sharesdk.framework;

import android.graphics.Bitmap;
import android.util.Log;

/**
 * Stand-in for ShareSDK's share platform (ShareSDK is not served). share hands what it was
 * given on to the log, under the tag "ShareSDK".
 */
public abstract class Platform {

	public static final int SHARE_IMAGE = 2;
	public static final int SHARE_WEBPAGE = 4;

	public static class ShareParams {
		public int shareType;
		public String title;
		public String text;
		public String url;
		public Bitmap imageData;
	}

	private final String mName;

	protected Platform(String name) {
		mName = name;
	}

	public void share(ShareParams sp) {
		String image = sp.imageData == null ? "none" : sp.imageData.getWidth() + "x" + sp.imageData.getHeight();
		Log.i("ShareSDK", mName + " shareType=" + sp.shareType + " title=" + sp.title + " text=" + sp.text
				+ " url=" + sp.url + " image=" + image);
	}
}
