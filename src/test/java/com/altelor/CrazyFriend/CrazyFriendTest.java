/*
 * Drives the launcher activity's static entries against StandInServer and the SDK classes built
 * for tests, then checks what ends up in its preferences, toasts and logs. launch starts the
 * server and AsyncWork counting, and sets the phone permission and subscriber id before building
 * the activity, because onCreate reads device and SIM facts. Tests that go through the network
 * call AsyncWork.settle before asserting.
 */
package com.altelor.CrazyFriend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.SharedPreferences;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.altelor.CrazyFriend.util.DeviceInfo;
import com.altelor.CrazyFriend.util.SIMCardInfo;
import com.altelor.CrazyFriend.util.ShareUtils;
import com.qihoo.sdk.appserver.QihooUserInfo;
import com.qihoo.sdk.appserver.QihooUserInfoTask;
import com.qihoopay.insdk.matrix.Matrix;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class CrazyFriendTest {

	private CrazyFriend activity;

	@Before
	public void launch() throws Exception {
		StandInServer.start();
		AsyncWork.count();
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		// Must be set before the activity is built, because initSIMCardInfo reads it in onCreate
		// and startSetsItselfGoing checks the provider name that follows from it.
		shadowOf(app.getSystemService(TelephonyManager.class)).setSubscriberId("46000123456789");
		activity = Robolectric.buildActivity(CrazyFriend.class).setup().get();
	}

	private SharedPreferences prefs() {
		return activity.getSharedPreferences(CrazyFriend.PREFERENCE_NAME, 0);
	}

	/**
	 * Throws if the tag has no entries, since index -1 is out of range.
	 */
	private String lastLog(String tag) {
		List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag(tag);
		return logs.get(logs.size() - 1).msg;
	}

	@Test
	public void startSetsItselfGoing() {
		assertSame(activity, CrazyFriend.mActivity);
		assertTrue(lastLog("Matrix").contains("crazyfriend-360-appkey"));
		assertEquals(Build.VERSION.SDK_INT, DeviceInfo.getInstance().getSDKVersion());
		assertEquals("中国移动", SIMCardInfo.getInstance().getProvidersName());
		assertEquals("CrazyFriend", activity.getTitle().toString());
	}

	@Test
	public void loginKeepsTokenAndUserId() throws Exception {
		CrazyFriend.login();
		AsyncWork.settle();
		// Only non-emptiness is checked, because the values come from the server.
		assertFalse(prefs().getString(CrazyFriend.KEY_ACCESS_TOKEN, "").isEmpty());
		assertFalse(prefs().getString(CrazyFriend.KEY_USER_ID, "").isEmpty());
	}

	@Test
	public void failedLoginAndAppServerErrorsKeepNothing() throws Exception {
		// An error answer from login must leave the preferences untouched.
		new ILoginCallBack().onFinished("{\"errno\":4010201,\"errmsg\":\"denied\"}");
		final List<QihooUserInfo> users = new ArrayList<QihooUserInfo>();
		// Pre-filled with a non-null user, so the assertNull below proves the listener really was
		// called with null rather than never called.
		users.add(new QihooUserInfo());
		QihooUserInfoTask.newInstance().doRequest(activity, "unknown-token", Matrix.getAppKey(activity),
				userInfo -> users.set(0, userInfo));
		AsyncWork.settle();
		assertTrue(prefs().getAll().isEmpty());
		assertNull(users.get(0));
	}

	@Test
	public void payRecordsTheProductOnlyWhenPaid() {
		CrazyFriend.pay(2);
		// Matrix reports unpaid until setPaid(true), so pay(2) records nothing.
		assertEquals("unpaid", ShadowToast.getTextOfLatestToast());
		assertEquals(-1, prefs().getInt(CrazyFriend.KEY_BOUGHT_PRODUCT, -1));
		Matrix.setPaid(true);
		// The try/finally resets the static paid flag even if pay throws, so later tests start
		// unpaid.
		try {
			CrazyFriend.pay(3);
		} finally {
			Matrix.setPaid(false);
		}
		assertEquals("paid", ShadowToast.getTextOfLatestToast());
		assertEquals(3, prefs().getInt(CrazyFriend.KEY_BOUGHT_PRODUCT, -1));
	}

	@Test
	public void shareRecordsOnlyAPostedShare() {
		CrazyFriend.share("");
		// An empty message gets a toast containing "[-1]" and is not recorded as shared.
		assertTrue(ShadowToast.getTextOfLatestToast().contains("[-1]"));
		assertFalse(prefs().getBoolean(CrazyFriend.KEY_SHARED, false));
		CrazyFriend.share("I found an old friend");
		assertTrue(prefs().getBoolean(CrazyFriend.KEY_SHARED, false));
	}

	@Test
	public void shareUtilsHandOnImagesAndPages() throws Exception {
		// Copies the wxicon drawable to files/share.png, where the shares below pick up their
		// image; the image=48x48 checks depend on this file.
		try (InputStream in = activity.getResources().openRawResource(R.drawable.wxicon);
				FileOutputStream out = new FileOutputStream(activity.getFilesDir() + "/share.png")) {
			in.transferTo(out);
		}
		// With empty text the share is an image share (type 2) with no url, while the text given
		// to sharedPengyou turns it into a page share (type 4) whose url ends in the id "42".
		ShareUtils.sharedWeixin(activity, "", "42");
		assertTrue(lastLog("ShareSDK"), lastLog("ShareSDK").matches("Wechat shareType=2 .* url=null image=48x48"));
		ShareUtils.sharedPengyou(activity, "remember me?", "42");
		assertTrue(lastLog("ShareSDK"), lastLog("ShareSDK").matches("WechatMoments shareType=4 title=\\S+ text=remember me\\? "
				+ "url=http://m.share-host.example/pas/burningyearsController/share/42.do image=48x48"));
		ShareUtils.sharedWeibo(activity, CrazyFriend.mController, "weibo text");
		assertEquals("SINA text=weibo text image=true", lastLog("UMSocialService"));
		// sharedWeibo marks the share as done in the preferences.
		assertTrue(prefs().getBoolean(CrazyFriend.KEY_SHARED, false));
	}
}
