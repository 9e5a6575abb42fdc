/*
 * Follows an interstitial past its request into the InterstitialView activity the SDK starts,
 * covering the started intent's extras, html and image ads, the image cache, clicks, close and
 * back events, front-view paging and a custom activity class. Each test sets the ad server's
 * answers, shows a view, takes the started intent with awaitStarted and launches it through
 * Robolectric, then acts on the activity's children by index. Child 0 is the web or image view, 1
 * closes the ad, and 2 and 3 page back and forward. The server's hits show which requests and
 * tracking calls went out.
 */
package com.dorretec.android.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import com.dorretec.android.SdkTestBase;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class InterstitialJobTest extends SdkTestBase {

	/**
	 * Puts the PNG under img/ in the served folder, so the server answers /img/banner.png with it
	 * when the SDK fetches an SSP image.
	 */
	private void serveImage() throws Exception {
		new File(folder.getRoot(), "img").mkdir();
		Files.copy(new File("stubs/adserver/img/ssp_banner.png").toPath(), new File(folder.getRoot(), "img/banner.png").toPath());
	}

	/** Serves an SSP ad of codeType and launches the InterstitialView the SDK starts for it. */
	private InterstitialView showSsp(String codeType) throws Exception {
		serve("sdkinter.api", inter("0", "1", "4"));
		serve("ssp.api", ssp(codeType));
		serveImage();
		newAdView().ShowInterstitialView();
		return launch(awaitStarted()).get();
	}

	/** Conf and ad request reach the server; InterstitialView shows the ad html; listener gets 0. */
	@Test
	public void directAdIsShown() throws Exception {
		serve("sdkinter.api", inter("0", "0", "1"));
		AdInterstitialView view = newAdView();
		view.ShowInterstitialView();

		Intent intent = awaitStarted();
		assertEquals(1, server.hits("/init_info.api").size());
		assertEquals(1, server.hits("/sdkinter.api").size());
		assertEquals("[0]", codes.toString());
		assertEquals(320, intent.getIntExtra("width", 0));

		InterstitialView shown = launch(intent).get();
		assertTrue(html(shown).contains("ad 9001"));
		WebView web = (WebView) child(shown, 0);
		// Fires a JavaScript alert through the page's chrome client, which the SDK must show as a
		// native dialog.
		shadowOf(web).getWebChromeClient().onJsAlert(web, "", "hello", null);
		assertEquals("hello", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		// a dialog needs the activity's window, not the application's context
		assertSame(shown, ((ContextWrapper) ShadowAlertDialog.getLatestAlertDialog().getContext()).getBaseContext());
	}

	/** An SSP answer of code_type 0 shows its html, code_type 2 its adm; ssp_imp is sent. */
	@Test
	public void sspHtmlAndAdmAreShown() throws Exception {
		InterstitialView shown = showSsp("0");
		assertEquals(1, server.hits("/ssp.api").size());
		assertTrue(html(shown).contains("ssp html"));
		assertTrue(await(() -> server.hits("/ssp_imp").size() == 1));

		// Error 5 with SSP on still gives a shown ad and code 0 when the SSP answer carries an
		// adm. Section 301 keeps the first show's interval from blocking this one.
		serve("sdkinter.api", inter("5", "1", ""));
		serve("ssp.api", ssp("2"));
		AdInterstitialView other = newAdView();
		other.setAdViewCode("100", "200", "301");
		other.ShowInterstitialView();
		assertTrue(html(launch(awaitStarted()).get()).contains("ssp adm"));
		assertEquals("[0, 0]", codes.toString());
	}

	/** An SSP image is downloaded into the cache folder once, expired files go, the image shows. */
	@Test
	public void sspImageIsCachedAndShown() throws Exception {
		// With this value blanked in the init answer, the repeat shows in section 300 below go out
		// instead of getting -1000.
		serve("init_info.api", INIT.replace("\"30\"", "\"\""));
		serve("sdkinter.api", inter("0", "1", "4"));
		serve("ssp.api", ssp("1"));
		serveImage();
		AdInterstitialView view = newAdView();
		// The cache folder is built from the app, window and section codes. It already exists once
		// the view is made, since createNewFile does not create parent folders.
		String dir = app.getFilesDir() + "//mezzo/100/200/300/inter/image";
		assertTrue(new File(dir, "old.png").createNewFile());
		// Expiry times are kept per file, keyed by the file name with its dot turned into an
		// underscore. A value of 1 ms after the epoch is long past, so old.png must be deleted on
		// the next show.
		app.getSharedPreferences("Search_of_endtime_float", Context.MODE_PRIVATE).edit().putLong("old_png", 1L).commit();

		view.ShowInterstitialView();
		Intent intent = awaitStarted();
		assertEquals(1, intent.getIntExtra("mediatype", -1));
		// An image ad passes the cached file's local path as viewinfo instead of html, with
		// mediatype 1.
		assertEquals(dir + "/banner.png", intent.getStringExtra("viewinfo"));
		assertTrue(new File(dir, "banner.png").isFile());
		assertFalse(new File(dir, "old.png").exists());
		assertTrue(app.getSharedPreferences("Search_of_endtime_float", Context.MODE_PRIVATE).getLong("banner_png", 0) > 0);

		ImageView image = (ImageView) child(launch(intent).get(), 0);
		assertTrue(await(() -> image.getDrawable() != null));
		// Showing an image sends both the SSP and the DSP impression.
		assertTrue(await(() -> server.hits("/ssp_imp").size() == 1 && server.hits("/dsp_imp").size() == 1));

		view.ShowInterstitialView();
		assertNotNull(awaitStarted());
		// The ad is asked for again, but the image is not downloaded a second time while its
		// expiry still lies ahead.
		assertEquals(2, server.hits("/ssp.api").size());
		assertEquals(1, server.hits("/img/banner.png").size());

		// once expired, the cached image is fetched again rather than shown from a deleted file
		app.getSharedPreferences("Search_of_endtime_float", Context.MODE_PRIVATE).edit().putLong("banner_png", 1L).commit();
		view.ShowInterstitialView();
		assertNotNull(awaitStarted());
		assertEquals(2, server.hits("/img/banner.png").size());
		assertTrue(new File(dir, "banner.png").isFile());
	}

	/** An html link click opens the link, sends ssp_click once per request key and closes the ad. */
	@Test
	public void linkClickOpensLandingAndSendsClickOnce() throws Exception {
		InterstitialView shown = showSsp("0");
		WebView web = (WebView) child(shown, 0);
		String link = server.url() + "/landing/ssp";

		settle(1100);
		// The link is followed as a tap on it would be, through the page's WebViewClient.
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, link);
		Intent landing = awaitStarted();
		assertEquals(Intent.ACTION_VIEW, landing.getAction());
		assertEquals(link, landing.getDataString());
		assertTrue(await(() -> shown.isFinishing() && server.hits("/ssp_click").size() == 1));

		settle(1100);
		// Same link and same ad request, so the landing page opens again but no second ssp_click
		// is sent.
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, link);
		assertNotNull(awaitStarted());
		settle(300);
		assertEquals(1, server.hits("/ssp_click").size());

		// an intent: link starts the intent it describes
		settle(1100);
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "intent://scan/#Intent;scheme=reader;package=com.example.reader;end");
		Intent opened = awaitStarted();
		assertEquals("com.example.reader", opened.getPackage());
		assertEquals("reader://scan/", opened.getDataString());
	}

	/** An image click opens landing_url and sends ssp_click and dsp_click. */
	@Test
	public void imageClickOpensLanding() throws Exception {
		ImageView image = (ImageView) child(showSsp("1"), 0);
		// The click listener is set some time after the view is shown, so the test waits for it.
		assertTrue(await(() -> image.hasOnClickListeners()));

		settle(1100);
		image.performClick();
		Intent landing = awaitStarted();
		assertEquals(server.url() + "/landing/ssp", landing.getDataString());
		assertTrue(await(() -> server.hits("/ssp_click").size() == 1 && server.hits("/dsp_click").size() == 1));
	}

	/** Closing a plain interstitial reports 3 to both listeners; the back key sends 3 too. */
	@Test
	public void closeAndBackSendEvents() throws Exception {
		serve("sdkinter.api", inter("0", "0", "1"));
		AdInterstitialView view = newAdView();
		List<String> events = new ArrayList<String>();
		view.setInterstitalListener((v, type) -> events.add("inter " + type));
		view.setOnFlickerTypeListner((v, type) -> events.add("flicker " + type));
		view.ShowInterstitialView();
		Intent intent = awaitStarted();

		ActivityController<InterstitialView> controller = launch(intent);
		child(controller.get(), 1).performClick();
		assertTrue(controller.get().isFinishing());
		controller.pause().stop().destroy();
		// The events are awaited after the activity is torn down, and the flicker listener hears
		// first.
		assertTrue(await(() -> events.size() == 2));
		assertEquals("[flicker 3, inter 3]", events.toString());

		launch(intent).get().onBackPressed();
		// flickers holds every flicker type reported so far: 3 from the close above, then 3 from
		// the back key.
		assertEquals("[3, 3]", flickers().toString());
	}

	/** The front view has prev/next; next 1, prev 2, close 3, swipe, back 5; setInterstitalFinish closes it. */
	@Test
	public void frontViewPages() throws Exception {
		serve("sdkinter.api", inter("0", "0", "1"));
		AdInterstitialView view = newAdView();
		List<Integer> events = new ArrayList<Integer>();
		view.setOnFlickerTypeListner((v, type) -> events.add(type));
		// The four values are passed on as intent extras, and in_right carries the first one.
		view.initalize(11, 12, 13, 14);
		view.ShowFrontView(true);
		Intent intent = awaitStarted();
		assertEquals(1, intent.getIntExtra("type", 0));
		assertEquals(11, intent.getIntExtra("in_right", 0));

		InterstitialView shown = launch(intent).get();
		assertEquals(View.VISIBLE, child(shown, 2).getVisibility());
		// Child 3 pages forward and reports 1, child 2 pages back and reports 2, and child 1
		// closes and reports 3.
		child(shown, 3).performClick();
		assertTrue(await(() -> events.size() == 1));
		child(shown, 2).performClick();
		child(shown, 1).performClick();
		View web = child(shown, 0);
		// A 200-pixel swipe to the left, from x 300 to x 100, counts as next and reports 1 again.
		web.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 300, 100, 0));
		web.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 100, 100, 0));
		assertEquals("[1]", events.toString());
		assertEquals("[1, 2, 3, 1]", flickers().toString());

		view.setInterstitalFinish();
		assertTrue(await(shown::isFinishing));
		launch(intent).get().onBackPressed();
		// Back on the relaunched front view is the fifth flicker type reported, and it is 5.
		assertEquals(5, (int) flickers().get(4));
	}

	/**
	 * Empty, because it is only started and never launched, so only the intent it is started with
	 * is checked.
	 */
	public static class CustomAd extends Activity {
	}

	/** A custom activity class is started with the same extras. */
	@Test
	public void customActivityIsStarted() throws Exception {
		serve("sdkinter.api", inter("0", "0", "1"));
		AdInterstitialView view = newAdView();
		view.setInterCustomActivity(CustomAd.class);
		view.ShowInterstitialView();
		Intent intent = awaitStarted();
		assertEquals(CustomAd.class.getName(), intent.getComponent().getClassName());
		assertTrue(intent.getStringExtra("viewinfo").contains("ad 9001"));
		// The section code that newAdView sets, 300, comes along as a_section.
		assertEquals("300", intent.getStringExtra("a_section"));
	}
}
