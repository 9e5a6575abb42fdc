/*
 * Base class for SDK tests under Robolectric. Before each test it starts an AdServerStub on a
 * fresh TemporaryFolder, points the adsdk.server system property at it, registers AdIdServiceStub,
 * resets the static ShareUtil and InterstitialView fields, builds a host Activity and serves the
 * default init_info answer. Subclasses write answers with serve, build views with newAdView and
 * wait with await, settle or waitOffLooper. After each test the server is stopped and the property
 * cleared, so no answer or url carries over.
 */
package com.dorretec.android;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.dorretec.android.share.ShareUtil;
import com.dorretec.android.view.AdInterstitialView;
import com.dorretec.android.view.InterstitialView;

import adstub.AdIdServiceStub;
import adstub.AdServerStub;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowWebView;

/**
 * An app's side of the SDK under Robolectric: the ad-server stand-in on a folder each test writes,
 * the ad-id stand-in registered, and an Activity as the host.
 */
public abstract class SdkTestBase {

	/**
	 * Default init_info answer with package targeting off ("pkg_target_use":"0"); TargetingTest
	 * switches it on by replacing that pair.
	 */
	public static final String INIT = "{\"init_info\":{\"pkg_target_use\":\"0\",\"pkg_target_period\":\"3600000\",\"conf_period\":\"600000\",\"ab_interval\":\"30\"}}";
	/**
	 * The markup uses single quotes only, so inter() can put it inside a JSON string without
	 * escaping.
	 */
	public static final String HTML = "<html><body>ad 9001 <a href='${server}/landing/9001'>go</a></body></html>";

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	protected AdServerStub server;
	protected AdIdServiceStub adId;
	protected Application app;
	protected Activity activity;
	/**
	 * Codes the newAdView listener records, in order; shared by every view built with newAdView in
	 * one test.
	 */
	protected final List<Integer> codes = new ArrayList<Integer>();

	@Before
	public void startStandIns() throws Exception {
		// A new folder for each test, so answers written in one test never reach the next.
		server = new AdServerStub(folder.getRoot());
		// Set before any request is built, since the SDK's urls follow this property
		// (ParamManagerTest checks that).
		System.setProperty("adsdk.server", server.url());
		app = RuntimeEnvironment.getApplication();
		adId = AdIdServiceStub.register(app);
		// These are static fields, so they are reset here rather than relying on a new instance.
		ShareUtil.getInstance().isInit = false;
		ShareUtil.getInstance().advertise_ID = "";
		InterstitialView.SAVEREQUESTKEY = "";
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		// Every test starts with init_info served; tests may overwrite or delete the file
		// afterwards.
		serve("init_info.api", INIT);
	}

	@After
	public void stopStandIns() {
		settle(100); // lets pending ad-id binds finish, so they do not hold up the next test's requests
		server.stop();
		System.clearProperty("adsdk.server");
	}

	/** Writes the server's answer for an endpoint, e.g. "sdkinter.api". */
	protected void serve(String endpoint, String json) throws Exception {
		// The file name is the endpoint plus ".json"; writing again replaces the previous answer
		// for later requests.
		Files.write(new File(folder.getRoot(), endpoint + ".json").toPath(), json.getBytes(StandardCharsets.UTF_8));
	}

	/** An interstitial answer with one direct ad. */
	protected static String inter(String errorCode, String useSsp, String adType) {
		// HTML is spliced in raw, so it must contain no double quotes or backslashes for the
		// answer to stay valid JSON.
		return "{\"adsinfo\":{\"version\":\"1\",\"error_code\":\"" + errorCode + "\",\"use_ssp\":\"" + useSsp
				+ "\",\"ad_type\":\"" + adType + "\",\"ad_count\":\"1\",\"ad\":[{\"ad_no\":\"9001\",\"width\":\"320\",\"height\":\"480\",\"html\":\""
				+ HTML + "\"}]}}";
	}

	/** An SSP answer with code_type and the tracking urls of the stand-in. */
	protected static String ssp(String codeType) {
		return "{\"version\":\"1\",\"error_code\":\"0\",\"code_type\":\"" + codeType + "\",\"width\":\"300\",\"height\":\"250\","
				+ "\"img_path\":\"${server}/img/banner.png\",\"landing_url\":\"${server}/landing/ssp\",\"html\":\"<p>ssp html</p>\","
				+ "\"adm\":\"<p>ssp adm</p>\",\"ssp_imp\":\"${server}/ssp_imp?i_request_key=k1\",\"dsp_imp\":\"${server}/dsp_imp?i_request_key=k1\","
				+ "\"ssp_click\":\"${server}/ssp_click?i_request_key=k1\",\"dsp_click\":\"${server}/dsp_click?i_request_key=k1\"}";
	}

	/** A view as the app makes it, with a listener that records the codes. */
	protected AdInterstitialView newAdView() {
		AdInterstitialView view = new AdInterstitialView(activity);
		view.setAdViewCode("100", "200", "300");
		view.setAdListner((v, code) -> codes.add(code));
		return view;
	}

	/** Runs the main looper until cond holds (or 10 s pass); returns cond. */
	protected static boolean await(BooleanSupplier cond) {
		// Polls every 10 ms and idles the main looper on each pass so posted callbacks run; a last
		// idle drains work queued after the final check, and cond is read again so a timeout
		// returns false instead of throwing.
		long deadline = System.currentTimeMillis() + 10000;
		while (!cond.getAsBoolean() && System.currentTimeMillis() < deadline) {
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
		shadowOf(Looper.getMainLooper()).idle();
		return cond.getAsBoolean();
	}

	/** Waits, without running the main looper, until cond holds (or 5 s pass). */
	protected static void waitOffLooper(BooleanSupplier cond) throws InterruptedException {
		// Unlike await, the main looper is never idled, so only work on other threads can make
		// cond true; a timeout just returns.
		long deadline = System.currentTimeMillis() + 5000;
		while (!cond.getAsBoolean() && System.currentTimeMillis() < deadline) {
			Thread.sleep(10);
		}
	}

	/** Lets the main looper run for ms, for checks that nothing (more) happens. */
	protected static void settle(long ms) {
		long deadline = System.currentTimeMillis() + ms;
		// A time-only condition for await, so the looper keeps being idled for the whole period.
		await(() -> System.currentTimeMillis() >= deadline);
	}

	/** Waits for the activity the SDK starts and returns its intent. */
	protected Intent awaitStarted() {
		Intent[] started = new Intent[1];
		// getNextStartedActivity consumes the intent, so the first non-null one is kept in the
		// array instead of being fetched again and lost.
		await(() -> started[0] != null || (started[0] = shadowOf(app).getNextStartedActivity()) != null);
		return started[0];
	}

	/** Launches the started InterstitialView as Android would. */
	protected ActivityController<InterstitialView> launch(Intent intent) {
		return Robolectric.buildActivity(InterstitialView.class, intent).setup();
	}

	/** Child i of the InterstitialView's layout: 0 the ad, 1 close, 2 prev, 3 next. */
	protected static View child(Activity shown, int i) {
		ViewGroup content = shown.findViewById(android.R.id.content);
		// Assumes the content view's first child is the layout whose children follow the order
		// above.
		return ((ViewGroup) content.getChildAt(0)).getChildAt(i);
	}

	/** The html the InterstitialView's WebView loaded. */
	protected static String html(Activity shown) throws Exception {
		ShadowWebView.LoadData data = shadowOf((WebView) child(shown, 0)).getLastLoadData();
		// The last load is base64 text, so it is decoded back to UTF-8 before tests search the
		// html.
		return new String(Base64.decode(data.data, Base64.DEFAULT), "UTF-8");
	}

	/** opr_type of every FLICKER broadcast sent so far. */
	protected List<Integer> flickers() {
		List<Integer> types = new ArrayList<Integer>();
		for (Intent intent : shadowOf(app).getBroadcastIntents()) {
			if ("com.dorretec.android.action.FLICKER".equals(intent.getAction())) {
				// -99 is returned when a FLICKER intent has no opr_type extra.
				types.add(intent.getIntExtra("opr_type", -99));
			}
		}
		return types;
	}

	/** The query parameter key of the decrypted m_i of the hit. */
	protected static String param(AdServerStub.Hit hit, String key) {
		// hit.params is a bare query string, so a throwaway base lets Uri parse it; with a
		// repeated key the first value is returned.
		return Uri.parse("http://x/?" + hit.params).getQueryParameter(key);
	}
}
