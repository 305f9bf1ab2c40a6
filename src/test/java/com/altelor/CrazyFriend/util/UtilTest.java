/*
 * Checks the device, SIM, network, app-info, preference and progress helpers against values
 * Robolectric's shadows are set to, and for helpers that exist in both packages, checks that the
 * two copies agree. Tests build fresh DeviceInfo and SIMCardInfo objects rather than the shared
 * instances, so each one reads the shadow state set just before it.
 */
package com.altelor.CrazyFriend.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.ProgressDialog;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.altelor.CrazyFriend.CrazyFriend;
import com.bradeza.paysdk.util.ProgressUtil;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowTelephonyManager;
import org.robolectric.shadows.ShadowWifiInfo;

@RunWith(RobolectricTestRunner.class)
public class UtilTest {

	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void deviceAndSimFactsComeFromTheHost() {
		// Read before the phone permission is granted, which leaves the provider name at
		// "unknown".
		SIMCardInfo noSim = new SIMCardInfo();
		noSim.initSIMCardInfo(app);
		assertEquals("unknown", noSim.getProvidersName());

		shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		ShadowTelephonyManager telephony = shadowOf(app.getSystemService(TelephonyManager.class));
		telephony.setDeviceId("860000000000001");
		telephony.setSubscriberId("46001123456789");
		telephony.setLine1Number("13800000000");

		DeviceInfo device = new DeviceInfo();
		device.initDeviceInfo(app);
		assertEquals(Build.MANUFACTURER, device.getManufacturer());
		assertEquals(Build.MODEL, device.getModel());
		assertEquals(Build.VERSION.SDK_INT, device.getSDKVersion());
		assertEquals("860000000000001", device.getIMEI());
		assertEquals(app.getResources().getDisplayMetrics().widthPixels, device.getWidthPixels());
		// Only the length of the device id is pinned, not its value.
		assertEquals(36, device.getDeviceId().length());

		// With Wi-Fi off the Wi-Fi manager may report no MAC address; the other facts are still read.
		WifiInfo noMac = ShadowWifiInfo.newInstance();
		shadowOf(noMac).setMacAddress(null);
		shadowOf(app.getSystemService(WifiManager.class)).setConnectionInfo(noMac);
		DeviceInfo wifiOff = new DeviceInfo();
		wifiOff.initDeviceInfo(app);
		// A null MAC address must neither stop the read nor change the id's length.
		assertEquals(36, wifiOff.getDeviceId().length());
		assertEquals(device.getWidthPixels(), wifiOff.getWidthPixels());

		SIMCardInfo sim = new SIMCardInfo();
		sim.initSIMCardInfo(app);
		// The subscriber id set above leads to this provider name.
		assertEquals("中国联通", sim.getProvidersName());
		assertEquals("13800000000", sim.getNativePhoneNumber());
	}

	private void network(NetworkInfo.State mobile, NetworkInfo.State wifi, int expected) {
		ConnectivityManager cm = app.getSystemService(ConnectivityManager.class);
		// A null mobile state leaves no mobile network info at all.
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, mobile == null ? null : ShadowNetworkInfo.newInstance(
				NetworkInfo.DetailedState.IDLE, ConnectivityManager.TYPE_MOBILE, 0, true, mobile));
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
				NetworkInfo.DetailedState.IDLE, ConnectivityManager.TYPE_WIFI, 0, true, wifi));
		assertEquals(expected, NetworkUtils.getNetworkState(app));
		// Both copies are compared with the game copy's constants, so the pay copy must use the
		// same values.
		assertEquals(expected, com.bradeza.paysdk.util.NetworkUtils.getNetworkState(app));
	}

	@Test
	public void networkStatePrefersMobileAndCountsConnecting() {
		// Mobile wins when both are connected, and a Wi-Fi network that is still connecting
		// already counts.
		network(NetworkInfo.State.CONNECTED, NetworkInfo.State.CONNECTED, NetworkUtils.MOBILE);
		network(NetworkInfo.State.DISCONNECTED, NetworkInfo.State.CONNECTING, NetworkUtils.WIFI);
		network(NetworkInfo.State.DISCONNECTED, NetworkInfo.State.DISCONNECTED, NetworkUtils.NONE);
		// A Wi-Fi-only tablet has no mobile network info at all.
		network(null, NetworkInfo.State.CONNECTED, NetworkUtils.WIFI);
	}

	@Test
	public void appInfoComesFromTheManifest() {
		// Both copies read these values from the manifest: label, version code 1 and version name
		// "1.0".
		assertEquals("CrazyFriend", AppInfoUtils.getApplicationName(app));
		assertEquals(1, AppInfoUtils.getVersionCode(app));
		assertEquals("1.0", AppInfoUtils.getVersionName(app));
		assertEquals("CrazyFriend", com.bradeza.paysdk.util.AppInfoUtils.getApplicationName(app));
		assertEquals(1, com.bradeza.paysdk.util.AppInfoUtils.getVersionCode(app));
		assertEquals("1.0", com.bradeza.paysdk.util.AppInfoUtils.getVersionName(app));
	}

	@Test
	public void preferencesKeepEachKindUntilCleared() {
		String name = "game";
		SharepreferenceKeeper.keepAccessToken(app, name, "nick", "xiaoming");
		SharepreferenceKeeper.keepAccessTokenKv(app, name, Map.of("city", "beijing"));
		SharepreferenceKeeper.keepAccessTokenInt(app, name, "gold", 120);
		SharepreferenceKeeper.keepAccessTokenKvInt(app, name, Map.of("level", 7));
		SharepreferenceKeeper.keepAccessTokenLong(app, name, "last", 1234567890123L);
		SharepreferenceKeeper.keepAccessToken(app, name, "sound", true);
		SharepreferenceKeeper.keepAccessToken(app, name, "music", false);
		assertEquals("xiaoming", SharepreferenceKeeper.readAccessTokenKv(app, name, "nick"));
		assertEquals("beijing", SharepreferenceKeeper.readAccessTokenKv(app, name, "city"));
		// readAccessTokenWeek reads ints stored by keepAccessTokenInt and keepAccessTokenKvInt
		// alike.
		assertEquals(120, SharepreferenceKeeper.readAccessTokenWeek(app, name, "gold"));
		assertEquals(7, SharepreferenceKeeper.readAccessTokenWeek(app, name, "level"));
		assertEquals(1234567890123L, SharepreferenceKeeper.readAccessTokenLong(app, name, "last"));
		assertTrue(SharepreferenceKeeper.readAccessTokenFlag(app, name, "sound"));
		// "music" was stored as false, so this checks the stored value and not
		// readAccessTokenFlag2's default.
		assertFalse(SharepreferenceKeeper.readAccessTokenFlag2(app, name, "music"));

		// Clears only the "game" file; after that the reads fall back to defaults: "" for strings,
		// -1 for ints and longs, false for readAccessTokenFlag and true for readAccessTokenFlag2.
		SharepreferenceKeeper.clear(app, name);
		assertEquals("", SharepreferenceKeeper.readAccessTokenKv(app, name, "nick"));
		assertEquals(-1, SharepreferenceKeeper.readAccessTokenWeek(app, name, "gold"));
		assertEquals(-1, SharepreferenceKeeper.readAccessTokenLong(app, name, "last"));
		assertFalse(SharepreferenceKeeper.readAccessTokenFlag(app, name, "sound"));
		assertTrue(SharepreferenceKeeper.readAccessTokenFlag2(app, name, "music"));

		SharepreferenceKeeper.keepAccessTokenList(app, "names", new String[] { "a", "b" });
		// Array elements are stored under their index as a string key, so element 1 is read back
		// under "1".
		assertEquals("b", SharepreferenceKeeper.readAccessTokenKv(app, "names", "1"));
		boolean[] days = { true, false, true, false, false, true, true };
		SharepreferenceKeeper.keepAccessTokenBoolean(app, "days", days);
		assertArrayEquals(days, SharepreferenceKeeper.readAccessTokenBoolean(app, "days"));
		int[] week = { 1, 2, 3, 4, 5, 6, 7 };
		SharepreferenceKeeper.keepAccessTokenIntArray(app, "week", week);
		assertArrayEquals(week, SharepreferenceKeeper.readAccessTokenIntArray(app, "week"));
	}

	@Test
	public void progressShowsChangesAndDismisses() {
		// The dialog is shown over an activity, so one is built here.
		CrazyFriend activity = Robolectric.buildActivity(CrazyFriend.class).setup().get();
		ProgressDialog pd = ProgressUtil.show(activity, "Pay", "Please wait");
		assertTrue(pd.isShowing());
		// A null title leaves "Pay" in place, while the message is replaced.
		ProgressUtil.setText(pd, null, "Almost done", null);
		assertEquals("Pay", shadowOf(pd).getTitle().toString());
		assertEquals("Almost done", shadowOf(pd).getMessage().toString());
		ProgressUtil.dismiss(pd);
		assertFalse(pd.isShowing());
		// dismiss must accept null without throwing.
		ProgressUtil.dismiss(null);
	}
}
