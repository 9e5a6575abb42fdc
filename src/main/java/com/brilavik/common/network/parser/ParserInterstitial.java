/*
 * Turns an interstitial ad JSON reply into a DataNTInterstitial. After the stream is read as text,
 * the "adsinfo" object gives the response block, the header fields and an "ad" array. Each array
 * entry is copied field by field into a DataInterAD and collected in a DataListInterAD. doParser
 * reports true only if "adsinfo" is present. The result object is reused and cleared per call, and
 * getResult returns it regardless of the outcome.
 */
package com.brilavik.common.network.parser;

import android.content.Context;

import com.brilavik.common.MzLog;
import com.brilavik.common.network.data.DataInterAD;
import com.brilavik.common.network.data.DataListInterAD;
import com.brilavik.common.network.data.DataNTInterstitial;

import java.io.InputStream;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 인터스티셜 광고 파서
 * 
 * 
 */
public class ParserInterstitial extends ParserNTCommonResponse {

	/**
	 * Kept across calls; callers that store the result share it with the next parse.
	 */
	private DataNTInterstitial data;

	@Override
	public boolean doParser(Context context, InputStream is) throws Exception {
		if (data == null) {
			data = new DataNTInterstitial();
		} else {
			data.clear();
		}

		boolean flag = false;
		String jsonToString = ParserNTCommon.convertStreamToString(is);
		MzLog.ntlog("jsonToString : " + jsonToString);
		JSONObject json = new JSONObject(jsonToString);

		DataInterAD dataAd = null;
		DataListInterAD dataAdlist = null;
		JSONArray jsonAdlist = null;
		JSONObject jsonAd = null; 

		// Holds "adsinfo" only until the loop reuses this variable for each ad entry, which is why
		// every header field is read before the loop.
		jsonAd = getObject(json, "adsinfo");
		if (jsonAd != null) {
			
			getResponse(jsonAd, data);
			data.setRequest_id(getString(jsonAd, "request_id"));
			data.setAd_type(getString(jsonAd, "ad_type"));
			data.setUse_ssp(getString(jsonAd, "use_ssp"));
			data.setProduct_type(getString(jsonAd, "product_type"));
			data.setProduct_attr(getString(jsonAd, "product_attr"));
			data.setProduct(getString(jsonAd, "product"));
			data.setAd_count(getString(jsonAd, "ad_count"));
			
			jsonAdlist = getJSONArray(jsonAd, "ad");
			// Made even when the reply has no "ad" array, so a present "adsinfo" always leaves a
			// list on the data, with zero items in that case.
			dataAdlist = new DataListInterAD();
			if (jsonAdlist != null) {
				int adlistLen = jsonAdlist.length();
				if (adlistLen > 0) {
					for (int i=0; i<adlistLen; i++) {
						jsonAd = getObject(jsonAdlist, i);
						dataAd = new DataInterAD();
						dataAd.setCmp_no(getString(jsonAd, "cmp_no"));
						dataAd.setAd_group_no(getString(jsonAd, "ad_group_no"));
						dataAd.setAd_no(getString(jsonAd, "ad_no"));
						dataAd.setImg_path(getString(jsonAd, "img_path"));
						dataAd.setImg_name(getString(jsonAd, "img_name"));
						dataAd.setClick_option(getString(jsonAd, "click_option"));
						dataAd.setClick_action_type(getString(jsonAd, "click_action_type"));
						dataAd.setLanding_url(getString(jsonAd, "landing_url"));
						dataAd.setBg_color(getString(jsonAd, "bg_color"));
						dataAd.setWidth(getString(jsonAd, "width"));
						dataAd.setHeight(getString(jsonAd, "height"));
						dataAd.setEnd_datetime(getString(jsonAd, "end_datetime"));
						dataAd.setImpression_api(getString(jsonAd, "impression_api"));
						dataAd.setClick_api(getString(jsonAd, "click_api"));
						dataAd.setClick_tracking_api(getString(jsonAd, "click_tracking_api"));
						dataAd.setHtml(getString(jsonAd, "html"));
						
						dataAdlist.add(dataAd);
					}
				}
			}
			data.setListInterAD(dataAdlist);

			flag = true;			
		}
		// Logged on success and failure alike; on failure the data is just new or cleared.
		MzLog.datalog(data.toString());
		return flag;
	}

	@Override
	public Object getResult() {
		return data;
	}
}
