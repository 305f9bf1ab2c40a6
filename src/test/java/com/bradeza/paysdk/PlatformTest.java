/*
 * Drives the Baidu payment platform through Platform against StandInServer and the SDKApi class
 * built for tests, whose static paid and forged-sign flags tearDown resets along with
 * Platform.onDestory so that no test sees another's state. Payment outcomes are collected through
 * callback in results, in order. Logins are counted from the log entries under the tag the tests
 * use as the mark of a verified login.
 */
package com.bradeza.paysdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Dialog;
import android.content.SharedPreferences;

import com.altelor.CrazyFriend.AsyncWork;
import com.altelor.CrazyFriend.CrazyFriend;
import com.baifubao.mpay.ifmgr.SDKApi;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class PlatformTest {

	private ActivityController<CrazyFriend> controller;
	private final List<String> results = new ArrayList<String>();
	private final List<Product> paid = new ArrayList<Product>();
	private final PaymentCallback callback = new PaymentCallback() {
		@Override
		public void onBuyProductOK(Product p, Platform.PlatformType platform) {
			results.add("ok " + p.price + " " + p.name);
			paid.add(p);
		}

		@Override
		public void onBuyProductFailed(String errorCode, String errorMsg, Product p, Platform.PlatformType platform) {
			results.add("failed " + errorCode);
		}
	};

	@Before
	public void setUp() throws Exception {
		StandInServer.start();
		AsyncWork.count();
		controller = Robolectric.buildActivity(CrazyFriend.class).setup();
		Platform.initSDK(controller.get());
	}

	@After
	public void tearDown() {
		Platform.onDestory();
		SDKApi.setPaid(false);
		SDKApi.setForgeSigns(false);
	}

	private Baidu baidu() {
		return (Baidu) Platform.getPlatform(controller.get(), Platform.PlatformType.BAIDU);
	}

	private int logins() {
		return ShadowLog.getLogsForTag("Baidu 登录成功,验证签名成功").size();
	}

	private SharedPreferences orderInfo() {
		return controller.get().getSharedPreferences("order_info", 0);
	}

	@Test
	public void payLogsInFirstThenPays() throws Exception {
		// The first pay logs in; while SDKApi is unpaid, that pay reports error 1003.
		baidu().pay(1, callback);
		AsyncWork.settle();
		assertEquals(1, logins());
		SDKApi.setPaid(true);
		baidu().pay(1, callback);
		AsyncWork.settle();
		assertEquals(List.of("failed 1003", "ok 6 gold400"), results);
		// The second pay reuses the login instead of logging in again.
		assertEquals(1, logins());
	}

	@Test
	public void badSignsNeverPay() throws Exception {
		SDKApi.setForgeSigns(true);
		// Forged signs stop the login itself, so there is neither a login nor any callback.
		baidu().pay(0, callback);
		AsyncWork.settle();
		assertEquals(0, logins());
		assertTrue(results.isEmpty());
		SDKApi.setForgeSigns(false);
		baidu().pay(0, callback);
		AsyncWork.settle();
		SDKApi.setPaid(true);
		SDKApi.setForgeSigns(true);
		// Once logged in, a paid result with forged signs reports 1001 instead of ok.
		baidu().pay(0, callback);
		AsyncWork.settle();
		assertEquals(List.of("failed 1003", "failed 1001"), results);
	}

	@Test
	public void queryOrderReportsASavedOrderAndClearsIt() throws Exception {
		// With no saved order, queryOrder makes no callback.
		baidu().queryOrder(callback);
		AsyncWork.settle();
		assertTrue(results.isEmpty());

		// The app dies while the pay screen is open; the next start asks after the order.
		baidu().pay(2, callback);
		// The order is read right after pay with no settle, so pay saves it before its async work
		// starts.
		StandInServer.markPaid(orderInfo().getString("order", null));
		controller.pause().stop().destroy();
		Platform.onDestory();
		controller = Robolectric.buildActivity(CrazyFriend.class).setup();
		Platform.initSDK(controller.get());
		baidu().queryOrder(callback);
		AsyncWork.settle();

		assertEquals(List.of("ok 10 gold800"), results);
		Product p = paid.get(0);
		// The product is rebuilt from the saved order: index 2, id "2" and an order number of 17
		// digits followed by "_crazyfriend".
		assertTrue(p.isQuery);
		assertEquals(2, p.index);
		assertEquals("2", p.id);
		assertTrue(p.order, p.order.matches("\\d{17}_crazyfriend"));
		// The saved order is removed once it has been reported.
		assertTrue(orderInfo().getAll().isEmpty());
	}

	@Test
	public void userCenterLogsOutSoThatTheNextPayLogsIn() throws Exception {
		// The two pays run with no settle between them, so userCenter's logout lands in between
		// and the second pay must log in again.
		baidu().pay(0, callback);
		baidu().userCenter();
		baidu().pay(0, callback);
		AsyncWork.settle();
		assertEquals(2, logins());
	}

	@Test
	public void lifecycleDismissesTheDialogAndEndsThePlatforms() {
		Baidu first = baidu();
		first.pay(0, callback);
		// pay shows its progress dialog at once, before any network answer.
		Dialog progress = ShadowDialog.getLatestDialog();
		assertTrue(progress.isShowing());
		Platform.onPause();
		assertFalse(progress.isShowing());

		Platform.onDestory();
		try {
			// After onDestory the platforms are gone and getPlatform throws until initSDK runs
			// again.
			baidu();
			fail("getPlatform after onDestory");
		} catch (RuntimeException expected) {
		}
		Platform.initSDK(controller.get());
		assertNotSame(first, baidu());
	}
}
