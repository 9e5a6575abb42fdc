package com.dorretec.android.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.dorretec.android.SdkTestBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class InterstitialJobTest extends SdkTestBase {

	/** J1: conf and ad request reach the server; InterstitialView shows the ad html; listener gets 0. */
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
		shadowOf(web).getWebChromeClient().onJsAlert(web, "", "hello", null);
		assertEquals("hello", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
	}
}
