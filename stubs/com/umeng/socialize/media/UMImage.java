package com.umeng.socialize.media;

import android.content.Context;
import android.graphics.Bitmap;

/** Stand-in for the Umeng social SDK's image to share (the SDK is not served). */
public class UMImage {

	private final Bitmap mBitmap;

	public UMImage(Context context, Bitmap bitmap) {
		mBitmap = bitmap;
	}

	public boolean hasImage() {
		return mBitmap != null;
	}
}
