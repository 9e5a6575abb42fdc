/*
 * Shows what reaches the server when an interstitial is requested: targeting values set on
 * AdInterstitialView, the last location fix, matched package ad groups and device keys, all read
 * from the decrypted m_i of the hit AdServerStub recorded. Package targeting needs init_info with
 * pkg_target_use "1", the Pakage preference set through setPakageInfo (allowPackages waits for it)
 * and a pkg_ag_list answer before the request. The other tests show that a missing init answer
 * still lets the ad request out, and that without the ad-id service no id is set and nothing is
 * requested.
 */
package com.dorretec.android.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.location.Location;
import android.location.LocationManager;

import com.dorretec.android.SdkTestBase;
import com.dorretec.android.network.TraceGPS;
import com.dorretec.android.util.AdPreferences;
import com.dorretec.android.view.AdInterstitialView;

import adstub.AdServerStub;

import java.io.File;
import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TargetingTest extends SdkTestBase {

	/**
	 * INIT with package targeting switched on and the rest of the answer unchanged.
	 */
	private static final String PKG_INIT = INIT.replace("\"pkg_target_use\":\"0\"", "\"pkg_target_use\":\"1\"");

	private void install(String name) {
		PackageInfo info = new PackageInfo();
		info.packageName = name;
		// Installs a bare package so the SDK finds it among the device's packages.
		shadowOf(app.getPackageManager()).installPackage(info);
	}

	/**
	 * Target and filter lists are single strings of package names separated by '^'.
	 */
	private static String ad(String group, String targets, String filters) {
		return "{\"ad_group_no\":\"" + group + "\",\"pkg_target_list\":\"" + targets + "\",\"pkg_filter_list\":\"" + filters + "\"}";
	}

	private AdInterstitialView allowPackages() throws Exception {
		AdInterstitialView view = newAdView();
		view.setPakageInfo(true);
		// The stored "1" is awaited before any request, so targeting is already on when the query
		// is built.
		waitOffLooper(() -> "1".equals(ShareUtil.getInstance().getPreferences(app, "Pakage", "Pakage")));
		return view;
	}

	/** Targeting values, the location fix, the matching ad groups and the device keys reach the server in m_i. */
	@Test
	public void targetingParametersReachServer() throws Exception {
		// Clears the private static mLocationManager so TraceGPS uses this test's application and
		// its granted permissions.
		Field manager = TraceGPS.class.getDeclaredField("mLocationManager");
		manager.setAccessible(true);
		manager.set(null, null);
		shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
		install("com.example.shop");
		install("com.example.blocker");
		serve("init_info.api", PKG_INIT);
		// Only 7001 should be sent: it matches through its second target, 7002's target is
		// installed but so is its filter package, 7003's target is not installed, and 7004 sits
		// under publisher_no 999 while the view uses 100.
		serve("pkg_ag_list.api", "{\"pkginfo\":{\"error_code\":\"0\",\"section\":["
				+ "{\"publisher_no\":\"100\",\"media_no\":\"200\",\"ad\":[" + ad("7001", "com.example.none^com.example.shop", "")
				+ "," + ad("7002", "com.example.shop", "com.example.blocker") + "," + ad("7003", "com.example.none", "") + "]},"
				+ "{\"publisher_no\":\"999\",\"media_no\":\"200\",\"ad\":[" + ad("7004", "com.example.shop", "") + "]}]}}");
		serve("sdkinter.api", inter("0", "0", "1"));

		AdInterstitialView view = allowPackages();
		view.setUserAge("30");
		view.setUserGender("F");
		view.setAccount("acc1");
		view.setEmail("me@example.com");
		view.setLoaction(true);
		// The GPS flag is awaited off the looper, then the looper is run until a location listener
		// is registered, so the simulated fix has a receiver.
		waitOffLooper(() -> "1".equals(ShareUtil.getInstance().getIsGPS(app)));
		LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
		assertTrue(await(() -> !shadowOf(lm).getLocationUpdateListeners().isEmpty()));
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(37.5);
		fix.setLongitude(127.25);
		shadowOf(lm).simulateLocation(fix);
		// The fix must be stored before the request, since d_geo_lat and d_geo_lon are expected to
		// carry it.
		assertTrue(await(() -> "37.5".equals(TraceGPS.m_strlatitude)));

		view.ShowInterstitialView();
		// The started activity shows that the interstitial answer arrived, so both hits are
		// recorded by now.
		awaitStarted();
		assertEquals(1, server.hits("/pkg_ag_list.api").size());
		AdServerStub.Hit hit = server.hits("/sdkinter.api").get(0);
		String[][] expected = { { "u_age", "30" }, { "u_gender", "F" }, { "u_ml_id", "acc1" }, { "m2_ml_email", "me@example.com" },
				{ "d_geo_lat", "37.5" }, { "d_geo_lon", "127.25" }, { "i_pkg_ag_flag", "1" }, { "i_pkg_ag_list", "7001" },
				{ "u_gps_flag", "1" }, { "d_app_id", app.getPackageName() }, { "d_adid", adId.id } };
		for (String[] pair : expected) {
			// The key doubles as the failure message, naming the parameter that differs.
			assertEquals(pair[0], pair[1], param(hit, pair[0]));
		}
		// Only presence is checked for model and density, whose values depend on the emulated
		// device.
		assertTrue(hit.params.contains("&d_model=") && hit.params.contains("&d_densty="));
	}

	/** Track completes on failure: without init info or package list the ad request still goes out, unflagged. */
	@Test
	public void trackCompletesOnFailure() throws Exception {
		serve("sdkinter.api", inter("0", "0", "1"));
		// Without the init_info file the first request still starts the interstitial.
		new File(folder.getRoot(), "init_info.api.json").delete();
		newAdView().ShowInterstitialView();
		awaitStarted();

		// isInit is reset so the next request reads init_info again, this time with targeting on.
		ShareUtil.getInstance().isInit = false;
		serve("init_info.api", PKG_INIT);
		AdInterstitialView view = allowPackages();
		view.setAdViewCode("100", "200", "301");
		view.ShowInterstitialView();
		awaitStarted();
		// pkg_ag_list.api has no answer in this test, yet it is requested once and the
		// interstitial request still goes out with flag "0"; both requests report code 0.
		assertEquals(1, server.hits("/pkg_ag_list.api").size());
		assertEquals("0", param(server.hits("/sdkinter.api").get(1), "i_pkg_ag_flag"));
		assertEquals("[0, 0]", codes.toString());
	}

	/** The id comes from the ad-id service, is cached in AdPreferences and kept by ShareUtil. */
	@Test
	public void advertisingIdIsFetchedAndCached() {
		new AdInterstitialView(activity);
		// Building the view is enough for the id to be fetched and cached in AdPreferences under
		// "ad_id".
		assertTrue(await(() -> adId.id.equals(new AdPreferences(app).getString("ad_id"))));
		assertEquals(adId.id, ShareUtil.getInstance().advertise_ID);
	}

	/** Without the service there is no id, and no crash. */
	@Test
	public void noAdIdServiceNoId() {
		// The ad-id service action cannot be bound, so the id stays "" and, during the settle
		// period, no request reaches the server and the listener gets no code.
		shadowOf(app).declareActionUnbindable("com.google.android.gms.ads.identifier.service.START");
		newAdView().ShowInterstitialView();
		settle(300);
		assertEquals("", ShareUtil.getInstance().advertise_ID);
		assertTrue(codes.isEmpty());
		assertEquals(0, server.hits.size());
	}
}
