/*
 * Checks that an AdPlayerInterface requests its video ad, hands the media URI to its play listener
 * and sends each tracking hit only once, and that it hands over an empty URI when no ad can be
 * had. player builds one with fixed codes and records every URI it is given in uris.
 */
package com.dorretec.android.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import com.dorretec.android.SdkTestBase;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdPlayerInterfaceTest extends SdkTestBase {

	private final List<String> uris = new ArrayList<String>();

	private AdPlayerInterface player() {
		AdPlayerInterface player = new AdPlayerInterface(activity);
		player.initalize("app1", "win1");
		player.setCateContent("cate", "7");
		player.setAdPlayListener((p, uri) -> uris.add(uri));
		player.setAdViewCode("100", "200", "300");
		return player;
	}

	/** The listener gets the media URI; each tracking hit goes out once. */
	@Test
	public void videoUriAndTrackingOnce() throws Exception {
		serve("movie.api", new String(Files.readAllBytes(Paths.get("stubs/adserver/movie.api.json")), StandardCharsets.UTF_8));
		AdPlayerInterface player = player();
		assertTrue(await(() -> uris.size() == 1));
		// The server replaces ${server} in the served JSON with its base URL, so the media URI
		// points back at the same server.
		assertEquals(server.url() + "/media/sample.mp4", uris.get(0));
		// The path joins the app and window ids from initalize, so app1 and win1 give
		// /movie.api/app1win1/.
		assertEquals("/movie.api/app1win1/", server.hits("/movie.api").get(0).path);
		assertEquals("7", param(server.hits("/movie.api").get(0), "i_video_category"));

		// Each event is fired twice, so any second tracking hit would show up in the counts.
		for (int i = 0; i < 2; i++) {
			player.start_chromecast();
			player.first_chromecast();
			player.mid_chromecast();
			player.third_chromecast();
			player.end_chromecast();
		}
		String[] hits = { "/video/impression", "/video/start", "/video/first", "/video/mid", "/video/third", "/video/complete" };
		assertTrue(await(() -> server.hits("/video/").size() == hits.length));
		// After the six expected hits arrive, waits a little longer so that late duplicates would
		// still be counted.
		settle(300);
		for (String hit : hits) {
			assertEquals(hit, 1, server.hits(hit).size());
		}
		assertEquals(0, server.hits("/video/skip").size());
	}

	/** Offline, or with no ad, the listener gets "". */
	@Test
	public void noVideoGivesEmptyUri() {
		// Nothing is served for movie.api here, so this first request fails and gives an empty
		// URI.
		player();
		assertTrue(await(() -> uris.size() == 1));
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(null);
		// Offline, the empty URI is given within the call, so it is read without waiting.
		player();
		assertEquals("[, ]", uris.toString());
	}
}
