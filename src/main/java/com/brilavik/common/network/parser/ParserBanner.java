/*
 * Turns a banner ad JSON reply into a DataNTBanner. doParser reads the whole stream as text and
 * takes the "adsinfo" object. It copies that object's header fields, including the banner-only
 * rotatetime, and turns its "ad" array into DataBannerAD items held in a DataListBannerAD. It
 * returns true only when "adsinfo" exists. The same DataNTBanner is reused on every call, and
 * getResult hands it back whatever doParser returned.
 */
package com.brilavik.common.network.parser;

import android.content.Context;

import com.brilavik.common.MzLog;
import com.brilavik.common.network.data.DataBannerAD;
import com.brilavik.common.network.data.DataListBannerAD;
import com.brilavik.common.network.data.DataNTBanner;

import java.io.InputStream;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 배너 광고 파서
 * 
 * 
 */
public class ParserBanner extends ParserNTCommonResponse {
	
	/**
	 * Created on the first parse and cleared on later ones, so a caller still holding an earlier
	 * getResult value sees it refilled by the next doParser.
	 */
	private DataNTBanner data;

	@Override
	public boolean doParser(Context context, InputStream is) throws Exception {
		if (data == null) {
			data = new DataNTBanner();
		} else {
			data.clear();
		}

		boolean flag = false;
		String jsonToString = ParserNTCommon.convertStreamToString(is);
		MzLog.ntlog("jsonToString : " + jsonToString);
		JSONObject json = new JSONObject(jsonToString);
		
		DataBannerAD dataAd = null;
		DataListBannerAD dataAdlist = null;
		JSONArray jsonAdlist = null;
		JSONObject jsonAd = null; 
		
		// jsonAd first holds the "adsinfo" object; every header read below must happen before the
		// loop reassigns jsonAd to each ad item.
		jsonAd = getObject(json, "adsinfo");
		if (jsonAd != null) {
			
			getResponse(jsonAd, data);
			data.setRotatetime(getString(jsonAd, "rotatetime"));
			data.setRequest_id(getString(jsonAd, "request_id"));
			data.setAd_type(getString(jsonAd, "ad_type"));
			data.setUse_ssp(getString(jsonAd, "use_ssp"));
			data.setProduct_type(getString(jsonAd, "product_type"));
			data.setProduct_attr(getString(jsonAd, "product_attr"));
			data.setProduct(getString(jsonAd, "product"));
			data.setAd_count(getString(jsonAd, "ad_count"));
			
			jsonAdlist = getJSONArray(jsonAd, "ad");
			// Built even when "ad" is absent or empty, so a present "adsinfo" always yields a
			// list, possibly with no items.
			dataAdlist = new DataListBannerAD();
			if (jsonAdlist != null) {
				int adlistLen = jsonAdlist.length();
				if (adlistLen > 0) {
					for (int i=0; i<adlistLen; i++) {
						jsonAd = getObject(jsonAdlist, i);
						dataAd = new DataBannerAD();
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
			data.setListBannerAD(dataAdlist);
			
			flag = true;			
		}
		// Logged even when "adsinfo" is missing, in which case data holds only its new or cleared
		// state.
		MzLog.datalog(data.toString());
		return flag;
	}

	@Override
	public Object getResult() {
		return data;
	}

}
