/*
 * The example host app: does an app's part with the SDK under Robolectric and prints what comes
 * back. It asserts nothing. Run it with
 *   mvn -q test -Dtest=ExampleApp [-Dexample=inter|front|video] [-Dadserver.dir=stubs/adserver]
 * It starts the ad-server stand-in on the folder, registers the ad-id stand-in and points the SDK
 * at the server with the system property adsdk.server.
 */

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;

import com.dorretec.android.view.AdInterstitialView;
import com.dorretec.android.view.AdPlayerInterface;
import com.dorretec.android.view.InterstitialView;

import adstub.AdIdServiceStub;
import adstub.AdServerStub;

import java.io.File;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class ExampleApp {

	/**
	 * Set by the AdListner callback and read by the wait in interstitial; null means no callback
	 * has come yet.
	 */
	private Integer code = null;
	/**
	 * Set by the AdPlayListener callback; video waits for it to become non-null, and an empty
	 * value ends that example early.
	 */
	private String uri = null;

	@Test
	public void run() throws Exception {
		File dir = new File(System.getProperty("adserver.dir", "stubs/adserver"));
		AdServerStub server = new AdServerStub(dir);
		AdIdServiceStub adId = AdIdServiceStub.register(RuntimeEnvironment.getApplication());
		// Set before any SDK view is created below.
		System.setProperty("adsdk.server", server.url());
		say("ad server stand-in at " + server.url() + " on " + dir + ", ad-id stand-in id " + adId.id);
		// setup() takes the host Activity through create, start and resume, so the SDK gets a live
		// Activity.
		Activity app = Robolectric.buildActivity(Activity.class).setup().get();
		try {
			String example = System.getProperty("example", "inter");
			if ("video".equals(example)) {
				video(app);
			} else {
				interstitial(app, "front".equals(example));
			}
			// Drains the main looper for one more second, so callbacks posted after the example
			// returns still print before the server stops.
			loop(() -> false, 1000);
		} finally {
			// Runs even when an example throws, so the server is always stopped.
			server.stop();
		}
	}

	private void interstitial(Activity app, boolean front) throws Exception {
		AdInterstitialView ad = new AdInterstitialView(app);
		ad.setAdViewCode("100", "200", "300");
		ad.setAdListner((view, errorCode) -> {
			say("AdListner.onFailedToReceive " + errorCode);
			code = errorCode;
		});
		ad.setInterstitalListener((view, type) -> say("AdInterstitalListener.onInterstitalToReceive " + type));
		ad.setOnFlickerTypeListner((view, type) -> {
			say("OnFlickerTypeListner.onFlickerType " + type);
			if (front && type == 3) {
				ad.setInterstitalFinish();
			}
		});
		if (front) {
			ad.initalize(0, 0, 0, 0);
			ad.ShowFrontView(true);
		} else {
			ad.ShowInterstitialView();
		}

		Intent[] started = new Intent[1];
		// Stops on a non-zero error code or on the first Activity the SDK starts.
		// getNextStartedActivity hands out each started Intent only once, so it is kept in
		// started[0] and not asked for again. A code of 0 alone keeps the wait going.
		loop(() -> (code != null && code != 0)
				|| started[0] != null || (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null, 15000);
		if (started[0] == null) {
			// No Intent within 15 s. A null code means no callback came at all; 0 or an error code
			// means the SDK answered but started no screen.
			say(code == null ? "no answer" : "no ad shown");
			return;
		}
		say("the SDK started " + started[0].getComponent().getClassName());
		// Robolectric only records the started Intent, so the InterstitialView Activity is built
		// from it and set up here.
		ActivityController<InterstitialView> controller = Robolectric.buildActivity(InterstitialView.class, started[0]).setup();
		// Expects the content view's first child to be the SDK layout: child 0 is the ad view and
		// children 1 to 3 are the close, prev and next buttons, as read below.
		ViewGroup layout = (ViewGroup) ((ViewGroup) controller.get().findViewById(android.R.id.content)).getChildAt(0);
		View shown = layout.getChildAt(0);
		if (shown instanceof WebView) {
			ShadowWebView.LoadData data = shadowOf((WebView) shown).getLastLoadData();
			// The shadow's last loadData content is decoded as Base64, which holds only when the
			// view was loaded with base64 encoding.
			say("WebView loaded: " + new String(android.util.Base64.decode(data.data, android.util.Base64.DEFAULT), "UTF-8"));
		} else {
			// Gives image ads up to 5 s for the drawable to arrive before its state is printed.
			loop(() -> ((ImageView) shown).getDrawable() != null, 5000);
			say("ImageView shows " + started[0].getStringExtra("viewinfo") + " (image set: " + (((ImageView) shown).getDrawable() != null) + ")");
		}
		String[] names = { "close", "prev", "next" };
		for (int i = 1; i <= 3; i++) {
			ImageView button = (ImageView) layout.getChildAt(i);
			say(names[i - 1] + " button: image " + (button.getDrawable() != null ? "set" : "missing")
					+ (button.getVisibility() == View.VISIBLE ? ", visible" : ", hidden"));
		}

		say("pressing close");
		layout.getChildAt(1).performClick();
		// Waits up to 2 s for the close click to finish the Activity; under Robolectric nothing
		// else pauses or destroys it, so the lifecycle is run down by hand.
		loop(() -> controller.get().isFinishing(), 2000);
		if (controller.get().isFinishing()) {
			controller.pause().stop().destroy();
			say("InterstitialView closed");
		}
		loop(() -> false, 500);
	}

	private void video(Activity app) {
		AdPlayerInterface player = new AdPlayerInterface(app);
		player.initalize("app1", "win1");
		player.setCateContent("cate", "7");
		player.setAdPlayListener((p, videoUri) -> {
			say("AdPlayListener.onResponseVideoURI \"" + videoUri + "\"");
			uri = videoUri;
		});
		player.setAdViewCode("100", "200", "300");
		loop(() -> uri != null, 15000);
		if (uri == null || uri.isEmpty()) {
			return;
		}
		// The five calls run in this fixed order, each followed by 300 ms of looper draining so
		// the work it posts runs before the next call.
		Runnable[] steps = { player::start_chromecast, player::first_chromecast, player::mid_chromecast,
				player::third_chromecast, player::end_chromecast };
		String[] names = { "start", "first", "mid", "third", "end" };
		for (int i = 0; i < steps.length; i++) {
			say(names[i] + "_chromecast");
			steps[i].run();
			loop(() -> false, 300);
		}
	}

	/** Runs the main looper, as Android would, until cond holds or ms pass. */
	private static void loop(BooleanSupplier cond, long ms) {
		// The condition is checked before each drain, so a condition that is already true costs
		// only the final idle. Each pass idles the main looper, then sleeps 10 ms so background
		// threads can post results; with cond always false and ms 1000 that is about 100 passes.
		long deadline = System.currentTimeMillis() + ms;
		while (!cond.getAsBoolean() && System.currentTimeMillis() < deadline) {
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				// An interrupt ends the wait at once and skips the final idle.
				return;
			}
		}
		// One last drain, so work posted during the last sleep, or by the step that made cond
		// true, still runs.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void say(String line) {
		System.out.println("[app] " + line);
	}
}
