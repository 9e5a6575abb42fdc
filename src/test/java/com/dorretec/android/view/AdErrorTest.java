/*
 * Checks the codes an AdInterstitialView gives its listener when a show fails or is held back:
 * missing or bad answers, server error codes, no network, a failed SSP request and the
 * repeat-interval gate. Each case sets the ad server's answer with serve, then shows a view and
 * reads the codes the listener collected.
 */
package com.dorretec.android.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.dorretec.android.SdkTestBase;
import com.dorretec.android.share.Track;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdErrorTest extends SdkTestBase {

	/**
	 * Clears codes first so the returned value belongs to this show, and waits because the code
	 * arrives on a later callback. Callers pass a new section each time, so an ad shown earlier in
	 * the test cannot turn the result into -1000.
	 */
	private int show(String section) {
		codes.clear();
		AdInterstitialView view = newAdView();
		view.setAdViewCode("100", "200", section);
		view.ShowInterstitialView();
		assertTrue(await(() -> !codes.isEmpty()));
		return codes.get(0);
	}

	/** No answer, a bad answer and error codes 1 to 5 map to their AdListner codes. */
	@Test
	public void serverErrorsReachListener() throws Exception {
		// Nothing is served for sdkinter.api yet, so the request gets a 404 and must report -200,
		// the same code as the empty JSON below.
		assertEquals(-200, show("s0"));
		serve("sdkinter.api", "{}");
		assertEquals(-200, show("s1"));
		// Paired by index, so server error code "3" must reach the listener as -500.
		String[] errors = { "1", "2", "3", "4", "5" };
		int[] expected = { -300, -400, -500, -600, -700 };
		for (int i = 0; i < errors.length; i++) {
			serve("sdkinter.api", inter(errors[i], "0", ""));
			assertEquals(expected[i], show("e" + i));
		}
	}

	/** Offline fails at once with -100 and asks nothing. */
	@Test
	public void offlineFailsAtOnce() {
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(null);
		newAdView().ShowInterstitialView();
		// Read with no wait, because offline is reported within ShowInterstitialView itself.
		assertEquals("[-100]", codes.toString());
		// Gives any stray request time to reach the server before proving that none was made.
		settle(200);
		assertEquals(0, server.hits.size());
	}

	/** A failed SSP request falls back to the direct ad, or gives -700 when there is none. */
	@Test
	public void sspFailureFallsBackOrFails() throws Exception {
		serve("sdkinter.api", inter("0", "1", "4"));
		assertEquals(0, show("s0"));
		Intent intent = awaitStarted();
		assertEquals(1, server.hits("/ssp.api").size());
		assertTrue(intent.getStringExtra("viewinfo").contains("ad 9001"));

		serve("sdkinter.api", inter("5", "1", ""));
		serve("ssp.api", "{\"version\":\"1\",\"error_code\":\"1\"}");
		assertEquals(-700, show("s1"));
	}

	/** Inside the server's ab_interval a request gives -1000 and asks nothing, in any section; past it, it goes out. */
	@Test
	public void intervalGate() throws Exception {
		serve("sdkinter.api", inter("0", "0", "1"));
		// A second section of the app asks within conf_period, so the init info is not asked again.
		String[] sections = { "300", "301" };
		AdInterstitialView[] views = new AdInterstitialView[sections.length];
		for (int i = 0; i < sections.length; i++) {
			codes.clear();
			views[i] = newAdView();
			views[i].setAdViewCode("100", "200", sections[i]);
			views[i].ShowInterstitialView();
			awaitStarted();
			views[i].ShowInterstitialView();
			assertTrue(await(() -> codes.size() == 2));
			assertEquals("[0, -1000]", codes.toString());
			// One more sdkinter hit per section, because the gated second call asks the server
			// nothing.
			assertEquals(i + 1, server.hits("/sdkinter.api").size());
		}
		assertEquals(1, server.hits("/init_info.api").size());

		codes.clear();
		// Sets section 300's last-show time 31 seconds back, in the date pattern under which the
		// SDK stores it, so the next show falls past the served interval and goes out.
		String past = new SimpleDateFormat("yyyy-MM-dd a hh:mm:ss", Locale.getDefault()).format(new Date(System.currentTimeMillis() - 31000));
		Track.getInstance().savePreferences(app, "ad_time100200300_0_java", past);
		views[0].ShowInterstitialView();
		awaitStarted();
		assertEquals("[0]", codes.toString());
		assertEquals(3, server.hits("/sdkinter.api").size());
	}
}
