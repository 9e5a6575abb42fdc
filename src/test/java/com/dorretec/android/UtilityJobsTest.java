/*
 * Covers helpers outside the request path: ProgressManager's add, hide, show and remove cycle and
 * that it lets go of its Context afterwards, TraceGPS storing coordinates and a postal code from
 * location updates until it is stopped, ShareUtil's time, header, preference and account helpers,
 * and MzLog's ISLOG switch. These helpers keep static state (TraceGPS fields, MzLog.ISLOG, stored
 * preferences), so each test resets what it relies on first or sets it back at the end.
 */
package com.dorretec.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.os.Looper;
import android.view.View;
import android.widget.RelativeLayout;

import com.brilavik.common.MzLog;
import com.brilavik.common.ProgressManager;
import com.dorretec.android.network.TraceGPS;
import com.dorretec.android.share.ShareUtil;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class UtilityJobsTest {

	private final Application app = RuntimeEnvironment.getApplication();

	/** The bar is added, shown, hidden and removed; then nothing holds the screen. */
	@Test
	public void progressBarLifecycle() throws Exception {
		// A wrapper rather than app itself, because the Application stays reachable and the
		// weak-reference check below needs a Context only this test holds.
		Context screen = new ContextWrapper(app);
		RelativeLayout root = new RelativeLayout(screen);
		ProgressManager progress = ProgressManager.getInstance();
		progress.create(screen, root);
		assertEquals(1, root.getChildCount());
		View bar = root.getChildAt(0);
		progress.hide();
		assertEquals(View.GONE, bar.getVisibility());
		progress.show();
		assertEquals(View.VISIBLE, bar.getVisibility());
		progress.destroy(screen, root);
		assertEquals(0, root.getChildCount());

		// After the locals are nulled the WeakReference is the only path to the wrapper; if
		// ProgressManager kept the Context or the bar after destroy, the loop would use up its 100
		// tries of about 10 ms each and the assertion would fail.
		WeakReference<Context> freed = new WeakReference<Context>(screen);
		screen = null;
		root = null;
		bar = null;
		for (int i = 0; i < 100 && freed.get() != null; i++) {
			System.gc();
			Thread.sleep(10);
		}
		assertNull(freed.get());
	}

	/** A geocoder that knows one postal code, for every Geocoder the code makes. */
	@Implements(Geocoder.class)
	public static class PostalGeocoder {
		@Implementation
		protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
			Address address = new Address(Locale.getDefault());
			address.setPostalCode("123-45");
			return Collections.singletonList(address);
		}
	}

	/** A location update stores the coordinates and the geocoder's postal code; GpsTraceStop stops updates. */
	@Test
	@Config(shadows = PostalGeocoder.class)
	public void locationIsTracedUntilStopped() throws Exception {
		// Clears the private static mLocationManager so TraceGPS takes a new manager from this
		// test's application instead of one kept from an earlier test.
		Field manager = TraceGPS.class.getDeclaredField("mLocationManager");
		manager.setAccessible(true);
		manager.set(null, null);
		shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
		LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);

		TraceGPS.GetDeviceLocation(app, true);
		// Only the latitude changes between fixes (the longitude is always 126.5), so the latitude
		// shows which fix was stored.
		shadowOf(lm).simulateLocation(fix(LocationManager.NETWORK_PROVIDER, 35.25));
		shadowOf(Looper.getMainLooper()).idle();
		// Coordinates are stored as the text of the double: 35.25 becomes "35.25", 126.5 becomes
		// "126.5".
		assertEquals("35.25", TraceGPS.m_strlatitude);
		assertEquals("126.5", TraceGPS.m_strlongitude);
		// The postal code arrives later and off the main looper, so the test sleeps instead of
		// idling; it is stored without the hyphen, "123-45" becomes "12345".
		long deadline = System.currentTimeMillis() + 5000;
		while (!"12345".equals(TraceGPS.mUzipcode) && System.currentTimeMillis() < deadline) {
			Thread.sleep(10);
		}
		assertEquals("12345", TraceGPS.mUzipcode);

		TraceGPS.GpsTraceStop();
		// After GpsTraceStop a GPS fix at latitude 10.0 is ignored, so the stored latitude stays
		// "35.25".
		shadowOf(lm).simulateLocation(fix(LocationManager.GPS_PROVIDER, 10.0));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("35.25", TraceGPS.m_strlatitude);
	}

	private static Location fix(String provider, double latitude) {
		Location location = new Location(provider);
		location.setLatitude(latitude);
		location.setLongitude(126.5);
		return location;
	}

	/** ShareUtil's helpers and MzLog's switch. */
	@Test
	public void shareUtilHelpersAndLog() {
		ShareUtil util = ShareUtil.getInstance();
		// "12:44:32" gives 12 × 3600 + 44 × 60 + 32 = 45872 seconds; blank or non-time text gives
		// -1.
		assertEquals(45872, util.getHHtoSec("12:44:32"));
		assertEquals(-1, util.getHHtoSec(" "));
		assertEquals(-1, util.getHHtoSec("noon"));
		// The header is the model with its spaces removed, a space, the release, then a fixed SDK
		// suffix.
		assertEquals(Build.MODEL.replace(" ", "") + " " + Build.VERSION.RELEASE + " Android MezzoSDKVer=2.0", util.getDeviceHeader());
		// "&na=" followed by an integer that may be negative.
		assertTrue(util.getRandParam().matches("&na=-?\\d+"));

		util.savePreferences(app, "file", "a", "1");
		util.savePreferences(app, "file", "b", "2");
		assertEquals("1", util.getPreferences(app, "file", "a"));
		util.removePreferences(app, "file", "a");
		// A removed key reads back as "", not null, and removeAllPreferences empties the whole
		// file.
		assertEquals("", util.getPreferences(app, "file", "a"));
		util.removeAllPreferences(app, "file");
		assertEquals("", util.getPreferences(app, "file", "b"));

		shadowOf(AccountManager.get(app)).addAccount(new Account("me@example.com", "com.example"));
		// getAccount returns an array, and the single added account is element 0.
		assertEquals("me@example.com", util.getAccount(app)[0].name);

		// ISLOG gates MzLog.d: off, nothing reaches the "MZ" tag; on, exactly one entry ending
		// with the message and without a throwable. It is switched off again so later tests log
		// nothing.
		MzLog.ISLOG = false;
		MzLog.d("hidden");
		assertTrue(ShadowLog.getLogsForTag("MZ").isEmpty());
		MzLog.ISLOG = true;
		MzLog.d("shown");
		MzLog.ISLOG = false;
		assertEquals(1, ShadowLog.getLogsForTag("MZ").size());
		assertTrue(ShadowLog.getLogsForTag("MZ").get(0).msg.endsWith("shown"));
		assertNull(ShadowLog.getLogsForTag("MZ").get(0).throwable);
	}
}
