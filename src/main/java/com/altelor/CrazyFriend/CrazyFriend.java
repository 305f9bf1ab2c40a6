/*
 * Launcher activity that lends itself to the static login, pay and share entries through
 * mActivity, so onCreate must have run before any of them is called. A token that reaches
 * onGotTokenInfo is stored and used to ask the app server for the user, whose id onGotUserInfo
 * then stores. pay reads both values back from the same preferences and sends them along with the
 * product id.
 */
package com.altelor.CrazyFriend;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;

import com.altelor.CrazyFriend.util.DeviceInfo;
import com.altelor.CrazyFriend.util.SIMCardInfo;
import com.altelor.CrazyFriend.util.SharepreferenceKeeper;
import com.qihoo.sdk.appserver.QihooUserInfo;
import com.qihoo.sdk.appserver.QihooUserInfoListener;
import com.qihoo.sdk.appserver.QihooUserInfoTask;
import com.qihoo.sdk.appserver.TokenInfo;
import com.qihoo.sdk.appserver.TokenInfoListener;
import com.qihoopay.insdk.matrix.Matrix;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;

/**
 * The launcher activity. The game calls its static entries (login, pay, share) and finds what
 * they brought in the preferences named PREFERENCE_NAME.
 */
public class CrazyFriend extends Activity implements TokenInfoListener, QihooUserInfoListener {

	public static final String PREFERENCE_NAME = "CrazyFriend";
	public static final String KEY_ACCESS_TOKEN = "access_token";
	public static final String KEY_USER_ID = "qihoo_user_id";
	public static final String KEY_BOUGHT_PRODUCT = "bought_product";
	public static final String KEY_SHARED = "shared";

	/**
	 * Set in onCreate and never cleared, so it always refers to the most recently created
	 * instance.
	 */
	public static CrazyFriend mActivity;
	/**
	 * Set on every pay call before Matrix is invoked, whether or not the payment then succeeds.
	 */
	public static int productId;
	public static UMSocialService mController;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mActivity = this;
		Matrix.init(this);
		DeviceInfo.getInstance().initDeviceInfo(this);
		SIMCardInfo.getInstance().initSIMCardInfo(this);
		mController = UMServiceFactory.getUMSocialService("com.umeng.share");
	}

	public static void login() {
		Intent intent = new Intent();
		intent.putExtra("function_code", "login");
		Matrix.invokeActivity(mActivity, intent, new ILoginCallBack());
	}

	public static void pay(int id) {
		productId = id;
		Intent intent = new Intent();
		intent.putExtra("function_code", "pay");
		// Both reads give an empty string when login has not stored a value yet, because that is
		// readAccessTokenKv's default for a missing key.
		intent.putExtra("access_token", SharepreferenceKeeper.readAccessTokenKv(mActivity, PREFERENCE_NAME, KEY_ACCESS_TOKEN));
		intent.putExtra("qihoo_user_id", SharepreferenceKeeper.readAccessTokenKv(mActivity, PREFERENCE_NAME, KEY_USER_ID));
		intent.putExtra("product_id", String.valueOf(id));
		Matrix.invokeActivity(mActivity, intent, new IPayCallBack());
	}

	public static void share(String message) {
		mController.setShareContent(message);
		mController.postShare(mActivity, SHARE_MEDIA.SINA, new ISnsPostListener());
	}

	public static void buyGoldSuccess(int id) {
		// Overwrites the previous id, so only the last bought product is kept.
		SharepreferenceKeeper.keepAccessTokenInt(mActivity, PREFERENCE_NAME, KEY_BOUGHT_PRODUCT, id);
	}

	public static void sharedSuccess() {
		SharepreferenceKeeper.keepAccessToken(mActivity, PREFERENCE_NAME, KEY_SHARED, true);
	}

	public Bitmap getRes(String name) {
		// name is a drawable resource name without its extension, looked up in this app's package
		// at run time.
		return BitmapFactory.decodeResource(getResources(), getResources().getIdentifier(name, "drawable", getPackageName()));
	}

	@Override
	public void onGotTokenInfo(TokenInfo tokenInfo) {
		// null means the app server gave no usable token, so nothing is stored and no user request
		// is made.
		if (tokenInfo == null) {
			return;
		}
		// Stored before the user request, so the token is kept even when that request brings back
		// no user.
		SharepreferenceKeeper.keepAccessToken(this, PREFERENCE_NAME, KEY_ACCESS_TOKEN, tokenInfo.getAccessToken());
		QihooUserInfoTask.newInstance().doRequest(this, tokenInfo.getAccessToken(), Matrix.getAppKey(this), this);
	}

	@Override
	public void onGotUserInfo(QihooUserInfo userInfo) {
		if (userInfo != null) {
			SharepreferenceKeeper.keepAccessToken(this, PREFERENCE_NAME, KEY_USER_ID, userInfo.getId());
		}
	}
}
