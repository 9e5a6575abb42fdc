/*
 * Drives the request classes and their JSON parsers directly, checking which CONNECTION outcome
 * each request reports and what each parser builds from a sample file or an inline body. Every
 * request passes through listen, whose listener appends each reported outcome to the shared
 * outcomes list, so assertions read outcomes in arrival order and the list is cleared between
 * groups. The main-looper Handler is handed to the requests and the tests wait with await, which
 * runs that looper, before comparing. Sample answers are read from stubs/adserver, resolved
 * against the working directory, so the tests must run from the module root.
 */
package com.brilavik.common.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Parcel;

import com.brilavik.common.network.data.DataAD;
import com.brilavik.common.network.data.DataIEndAD;
import com.brilavik.common.network.data.DataInterAD;
import com.brilavik.common.network.data.DataNTBanner;
import com.brilavik.common.network.data.DataNTEnd;
import com.brilavik.common.network.data.DataNTInitInfo;
import com.brilavik.common.network.data.DataNTInterstitial;
import com.brilavik.common.network.data.DataNTMovie;
import com.brilavik.common.network.data.DataNTPkgAgList;
import com.brilavik.common.network.data.DataNTSSP;
import com.brilavik.common.network.data.DataSection;
import com.brilavik.common.network.parser.ParserBanner;
import com.brilavik.common.network.parser.ParserEnd;
import com.brilavik.common.network.parser.ParserInitInfo;
import com.brilavik.common.network.parser.ParserInterstitial;
import com.brilavik.common.network.parser.ParserMovie;
import com.brilavik.common.network.parser.ParserNTCommon;
import com.brilavik.common.network.parser.ParserPkgAgList;
import com.brilavik.common.network.parser.ParserSSP;
import com.brilavik.common.network.request.OnConnectionListener;
import com.brilavik.common.network.request.RequestInter;
import com.brilavik.common.network.request.RequestNTCommon;
import com.brilavik.common.network.request.RequestSimple;
import com.dorretec.android.SdkTestBase;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RequestParserTest extends SdkTestBase {

	/**
	 * Shared by every request listen wires up and cleared by hand between groups; a leftover entry
	 * would shift every later comparison.
	 */
	private final List<RequestNTCommon.CONNECTION> outcomes = new ArrayList<RequestNTCommon.CONNECTION>();

	/**
	 * Records only onConnection outcomes; onInternetNotSupport adds nothing, so a request ending
	 * that way would make an await on the list size time out. Returns the same request so calls
	 * can be chained.
	 */
	private <T extends RequestNTCommon> T listen(T request) {
		request.setConnectionListener(new OnConnectionListener() {
			@Override
			public void onInternetNotSupport(android.content.Context context, RequestNTCommon request, Message msg) {
			}

			@Override
			public void onConnection(android.content.Context context, RequestNTCommon.CONNECTION isConnection, RequestNTCommon request, Message msg) {
				outcomes.add(isConnection);
			}
		});
		return request;
	}

	private void process(RequestNTCommon request, String body) {
		// Hands process the body as UTF-8 bytes instead of an HTTP answer, so no server is
		// involved; the outcome still has to be awaited through the main looper.
		listen(request).process(app, new ByteArrayInputStream(body.getBytes(StandardCharsets.UTF_8)), new Handler(Looper.getMainLooper()), false);
	}

	private static ByteArrayInputStream in(String body) {
		return new ByteArrayInputStream(body.getBytes(StandardCharsets.UTF_8));
	}

	/**
	 * Reads a whole answer file as bytes, so the parser sees exactly what is on disk.
	 */
	private static ByteArrayInputStream sample(String name) throws Exception {
		return new ByteArrayInputStream(Files.readAllBytes(Paths.get("stubs/adserver", name)));
	}

	/** Nt and RequestNTCommon: 2xx succeeds with any body for hits, non-2xx, parse failure, no data, no parser. */
	@Test
	public void requestOutcomes() {
		// The expected list puts this hit's NETWORK_SUCCESS before the interstitial's SERVER_FAIL,
		// and the body of a successful hit is not parsed.
		RequestSimple hit = listen(new RequestSimple(app, server.url() + "/track?a=1", null));
		new Nt(app, new Handler(Looper.getMainLooper()), false, false).execute(hit);
		// No sdkinter.api answer is written in this test, so this request is expected to end in
		// SERVER_FAIL.
		new Nt(app, new Handler(Looper.getMainLooper()), false, false).execute(listen(new RequestInter(app, server.url() + "/sdkinter.api/", null)));
		assertTrue(await(() -> outcomes.size() == 2));
		assertEquals("[NETWORK_SUCCESS, SERVER_FAIL]", outcomes.toString());
		// A successful hit with an empty body leaves "" as the result, not null.
		assertEquals("", hit.getResult());
		assertEquals("GET", server.hits("/track").get(0).method);

		outcomes.clear();
		// Unparseable text gives NETWORK_FAIL, valid JSON without the expected content gives
		// NETWORK_DATA_NULL, and a bare RequestNTCommon, which has no parser, gives CODE_ERROR.
		process(new RequestInter(app, "http://x/", null), "not json");
		process(new RequestInter(app, "http://x/", null), "{}");
		process(new RequestNTCommon(app, "http://x/", null, null), "{}");
		assertTrue(await(() -> outcomes.size() == 3));
		assertEquals("[NETWORK_FAIL, NETWORK_DATA_NULL, CODE_ERROR]", outcomes.toString());
	}

	/** Each parser on a full answer and on an empty one. */
	@Test
	public void parsersReadFullAndEmptyAnswers() throws Exception {
		ParserInitInfo init = new ParserInitInfo();
		assertTrue(init.doParser(app, sample("init_info.api.json")));
		// Values stay strings: ab_interval reads back as "30", not a number.
		assertEquals("30", ((DataNTInitInfo) init.getResult()).getAb_interval());
		// An object without the expected root makes doParser return false.
		assertFalse(init.doParser(app, in("{}")));

		ParserPkgAgList pkg = new ParserPkgAgList();
		assertTrue(pkg.doParser(app, sample("pkg_ag_list.api.json")));
		DataSection section = (DataSection) ((DataNTPkgAgList) pkg.getResult()).getListSection().get(0);
		DataAD ad = (DataAD) section.getListAD().get(0);
		// The target list comes back as an array; checking element 1 shows that more than one
		// target was read from the sample.
		assertEquals("com.example.game", ad.getPkgTargetList()[1]);
		ad.clear();
		// clear sets the target array to null rather than an empty array, so readers must
		// null-check after clear.
		assertNull(ad.getPkgTargetList());
		assertFalse(pkg.doParser(app, in("{}")));

		ParserInterstitial inter = new ParserInterstitial();
		assertTrue(inter.doParser(app, sample("sdkinter.api.json")));
		DataNTInterstitial interData = (DataNTInterstitial) inter.getResult();
		assertEquals("0", interData.getError_code());
		assertEquals("9001", ((DataInterAD) interData.getListInterAD().get(0)).getAd_no());
		assertFalse(inter.doParser(app, in("{}")));
		// The earlier interData is emptied by the failed parse, so the parser reuses its result
		// object across calls and a kept reference is not a snapshot.
		assertEquals(0, interData.getListInterAD().size());

		ParserSSP ssp = new ParserSSP();
		assertTrue(ssp.doParser(app, sample("ssp.api.json")));
		DataNTSSP sspData = (DataNTSSP) ssp.getResult();
		assertEquals("1", sspData.getCode_type());
		assertEquals("#000000", sspData.getBg_color());
		// With error_code "1" the parse still returns true, but the same result object is reset:
		// code_type becomes "" even though the body sends "1".
		assertTrue(ssp.doParser(app, in("{\"error_code\":\"1\",\"code_type\":\"1\"}")));
		assertEquals("", sspData.getCode_type());

		ParserMovie movie = new ParserMovie();
		assertTrue(movie.doParser(app, sample("movie.api.json")));
		DataNTMovie movieData = (DataNTMovie) movie.getResult();
		assertEquals(6, movieData.getAd(0).trackingSize());
		// The first ad has six tracking entries, and the sixth starts unchecked after parsing.
		assertFalse(movieData.getAd(0).getTrack(5).isCheck());
		assertFalse(movie.doParser(app, in("{}")));
		// As with the interstitial, the failed parse clears the list of the result read before.
		assertEquals(0, movieData.adListSize());
	}

	/** Banner and ending answers become DataNTBanner and DataNTEnd. */
	@Test
	public void bannerAndEndingAnswers() throws Exception {
		// One body serves both parsers, since both read the adsinfo root, its ad array, img_path
		// and landing_url.
		String answer = "{\"adsinfo\":{\"error_code\":\"0\",\"rotatetime\":\"20\",\"ad_count\":\"1\","
				+ "\"ad\":[{\"ad_no\":\"5\",\"img_path\":\"http://h/img/end.png\",\"landing_url\":\"http://h/l\"}]}}";
		ParserBanner banner = new ParserBanner();
		assertTrue(banner.doParser(app, in(answer)));
		DataNTBanner bannerData = (DataNTBanner) banner.getResult();
		assertEquals("20", bannerData.getRotatetime());
		assertEquals(1, bannerData.getListBannerAD().size());
		assertFalse(banner.doParser(app, in("{}")));

		ParserEnd end = new ParserEnd();
		assertTrue(end.doParser(app, in(answer)));
		DataIEndAD endAd = (DataIEndAD) ((DataNTEnd) end.getResult()).getListEndAD().get(0);
		assertEquals("http://h/l", endAd.getLanding_url());
		assertEquals("end.png", endAd.getPars_filename());
		endAd.setImg_path("plain.png");
		assertEquals("plain.png", endAd.getPars_filename());
		assertFalse(end.doParser(app, in("{}")));
	}

	/** DataNTSSP survives a Parcel, field by field. */
	@Test
	public void sspDataThroughParcel() throws Exception {
		ParserSSP ssp = new ParserSSP();
		ssp.doParser(app, sample("ssp.api.json"));
		DataNTSSP data = (DataNTSSP) ssp.getResult();
		// Set to YES before writing so the round trip covers a value changed after parsing; it
		// reads back as "1".
		data.setChk_ssp_click(DataNTSSP.SSPCLICK.YES);
		Parcel parcel = Parcel.obtain();
		data.writeToParcel(parcel, 0);
		// Rewinds so createFromParcel reads from the start; otherwise reading would begin after
		// the written data.
		parcel.setDataPosition(0);
		DataNTSSP back = (DataNTSSP) DataNTSSP.CREATOR.createFromParcel(parcel);
		// The field-by-field check rests on toString including every field.
		assertEquals(data.toString(), back.toString());
		assertEquals("1", back.getChk_ssp_click());
	}
}
