/*
 * Checks the queries ParamManager builds for each ad type and the urls UrlManager returns. Each
 * getParam* result has the form "/?m_i=<cipher>&e_version=<v>" (the player one puts a path segment
 * first); plain cuts the cipher out, decrypts it with AES256Cipher and parses the plain query, so
 * assertions read single parameters. Package targeting values are read from Track preferences, so
 * the test writes them before building a query. Urls follow the adsdk.server property while it is
 * set, and the debuggable flag otherwise.
 */
package com.dorretec.android.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.net.Uri;

import com.brilavik.common.AES256Cipher;
import com.dorretec.android.share.Track;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ParamManagerTest {

	private final Application app = RuntimeEnvironment.getApplication();
	private final ParamManager params = new ParamManager(app);

	/** The plain query inside "/?m_i=…&e_version=…" as a Uri. */
	private static Uri plain(String query) throws Exception {
		// The cipher runs from just after "/?m_i=" up to "&e_version="; without that marker
		// indexOf gives -1 and substring throws.
		String cipher = query.substring("/?m_i=".length(), query.indexOf("&e_version="));
		return Uri.parse("http://x/?" + AES256Cipher.AES_Decode(cipher));
	}

	/** The other ad types' queries are built and encrypted; their urls follow the server setting. */
	@Test
	public void otherAdTypesQueriesAndUrls() throws Exception {
		// Arguments are positional: for the banner the first becomes u_age and the seventh
		// a_section, and i_response_format comes back as json though no argument sets it.
		Uri banner = plain(params.getParamBanner("20", "a@b.c", "acc", "M", "1", "2", "3", "1", "java"));
		assertEquals("20", banner.getQueryParameter("u_age"));
		assertEquals("3", banner.getQueryParameter("a_section"));
		assertEquals("json", banner.getQueryParameter("i_response_format"));
		// The eighth argument becomes i_rich_flag: "2" for 3D and "3" for the ending query here.
		assertEquals("2", plain(params.getParam3D("", "", "", "", "1", "2", "3", "2", "java")).getQueryParameter("i_rich_flag"));
		assertEquals("3", plain(params.getParamEnding("", "", "", "", "1", "2", "3", "3", "java")).getQueryParameter("i_rich_flag"));
		// The video query takes cat and m_vcode from its sixth and seventh arguments and carries
		// no i_rich_flag.
		Uri video = plain(params.getParamVideo("", "", "", "", "cat", "7", "v1", "1", "2", "3", "java"));
		assertEquals("7", video.getQueryParameter("cat"));
		assertEquals("v1", video.getQueryParameter("m_vcode"));
		assertNull(video.getQueryParameter("i_rich_flag"));
		// Even with an empty eighth argument the banner query still ends with "&e_version=2".
		assertTrue(params.getParamBanner("", "", "", "", "1", "2", "3", "", "java").endsWith("&e_version=2"));

		// The property value is only echoed into the urls, each one the value plus an endpoint
		// path; finally clears it so later tests get the default host.
		System.setProperty("adsdk.server", "http://127.0.0.1:9");
		try {
			assertEquals("http://127.0.0.1:9/sdk.api", UrlManager.getInstance().urlImgBanner(app));
			assertEquals("http://127.0.0.1:9/mansdk.api", UrlManager.getInstance().urlReachBanner(app));
			assertEquals("http://127.0.0.1:9/flex.api", UrlManager.getInstance().urlEnding(app));
			assertEquals("http://127.0.0.1:9/get_ad.api", UrlManager.getInstance().url3D(app));
			assertEquals("http://127.0.0.1:9/ssp.api", UrlManager.getInstance().urlSSP(app));
		} finally {
			System.clearProperty("adsdk.server");
		}
		// With the property cleared the debuggable flag picks the host: off gives DOMAIN, on gives
		// another host; the flag is set back on for later tests.
		app.getApplicationInfo().flags &= ~ApplicationInfo.FLAG_DEBUGGABLE;
		assertEquals(UrlManager.DOMAIN + "/movie.api", UrlManager.getInstance().urlVideo(app));
		app.getApplicationInfo().flags |= ApplicationInfo.FLAG_DEBUGGABLE;
		assertFalse(UrlManager.getInstance().urlVideo(app).startsWith(UrlManager.DOMAIN));
	}

	/** The package flag is 1 only with the flag on and a stored group list; off, the stored list is cleared. */
	@Test
	public void packageFlagAndGroups() throws Exception {
		Track track = Track.getInstance();
		// Both values are needed: flag "1" plus a stored group list gives i_pkg_ag_flag "1" and
		// the list sent exactly as stored.
		track.savePreferences(app, "ad_group_no12", "7001^7002");
		track.savePreferences(app, "pkg_flag12", "1");
		Uri on = plain(params.getParamInterstitial("", "", "", "", "1", "2", "3", "java"));
		assertEquals("1", on.getQueryParameter("i_pkg_ag_flag"));
		assertEquals("7001^7002", on.getQueryParameter("i_pkg_ag_list"));
		// The interstitial query has no rich-flag argument and sends "0".
		assertEquals("0", on.getQueryParameter("i_rich_flag"));

		// With the flag "0" the query sends flag "0" and an empty list, and the stored group list
		// is cleared as a side effect, so "7001^7002" is gone from Track.
		track.savePreferences(app, "pkg_flag12", "0");
		Uri off = plain(params.getParamSSP("", "", "", "", "1", "2", "3", "0", "java"));
		assertEquals("0", off.getQueryParameter("i_pkg_ag_flag"));
		assertEquals("", off.getQueryParameter("i_pkg_ag_list"));
		assertEquals("", track.getPreferences(app, "ad_group_no12"));
	}

	/** The player query sends e_version 2 only without an app id; i_request_id is new each time. */
	@Test
	public void playerVersionAndRequestIds() throws Exception {
		// The second argument becomes the path segment in front of the query.
		assertTrue(params.getParamPlayer("", "w1", "7", "1", "2", "3").startsWith("/w1/?m_i="));
		assertTrue(params.getParamPlayer("", "w1", "7", "1", "2", "3").endsWith("&e_version=2"));
		// A non-empty first argument leaves e_version empty.
		assertTrue(params.getParamPlayer("app", "w1", "7", "1", "2", "3").endsWith("&e_version="));
		// Two builds with equal arguments still get different i_request_id values.
		String first = plain(params.getParamInterstitial("", "", "", "", "1", "2", "3", "java")).getQueryParameter("i_request_id");
		String second = plain(params.getParamInterstitial("", "", "", "", "1", "2", "3", "java")).getQueryParameter("i_request_id");
		assertNotEquals(first, second);
	}

	/** AES256Cipher: decode(encode(x)) == x, and the text is URL-safe. */
	@Test
	public void cipherRoundTrip() throws Exception {
		// Contains '+', '@', '&', '=' and non-ASCII text so the round trip covers characters that
		// need escaping in urls.
		String text = "d_adid=abc&u_age=30&m2_ml_email=a+b@c.d&한글=값";
		String cipher = AES256Cipher.AES_Encode(text);
		// Only letters, digits, '_' and '-', so the cipher can go into m_i without escaping.
		assertTrue(cipher.matches("[A-Za-z0-9_-]+"));
		assertNotEquals(text, cipher);
		assertEquals(text, AES256Cipher.AES_Decode(cipher));
	}
}
