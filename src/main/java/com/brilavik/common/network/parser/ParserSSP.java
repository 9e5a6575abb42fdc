/*
 * Parses a single ad response into a DataNTSSP object. The shared fields come from getResponse,
 * and the ad fields are read only when the error code is "0". The parser keeps one instance,
 * clears it on each call and returns it from getResult.
 */
package com.brilavik.common.network.parser;

import android.content.Context;

import com.brilavik.common.MzLog;
import com.brilavik.common.network.data.DataNTSSP;

import java.io.InputStream;

import org.json.JSONObject;

public class ParserSSP extends ParserNTCommonResponse{

	private DataNTSSP data;
	
	@Override
	public boolean doParser(Context context, InputStream is) throws Exception {
		
		if(data == null) data = new DataNTSSP();
		else data.clear();
		
		String jsonToString = convertStreamToString(is);
		
		MzLog.ntlog("jsonToString : " + jsonToString);
		JSONObject jsonObject = new JSONObject(jsonToString);
		
		// response 값들 처리
		boolean isResult = getResponse(jsonObject, data);
		
		// getResponse decides success; a non-zero error code still returns true below with only
		// the shared fields filled, so callers must check the error code themselves.
		if(isResult){
			// error_code = 0 일 때, 나머지 데이터 파싱 
			if(data.getError_code().equalsIgnoreCase("0")){
				data.setAd_pd_attr(getString(jsonObject, "ad_pd_attr"));
				data.setCode_type(getString(jsonObject, "code_type"));
				data.setImg_path(getString(jsonObject, "img_path"));
				data.setLanding_url(getString(jsonObject, "landing_url"));
				data.setWidth(getString(jsonObject, "width"));
				data.setHeight(getString(jsonObject, "height"));
				data.setSsp_imp(getString(jsonObject, "ssp_imp"));
				data.setDsp_imp(getString(jsonObject, "dsp_imp"));
				data.setSsp_click(getString(jsonObject, "ssp_click"));
				// The click flag is reset to NO on every successful parse, whatever the JSON
				// holds.
				data.setChk_ssp_click(DataNTSSP.SSPCLICK.NO);
				data.setDsp_click(getString(jsonObject, "dsp_click"));
				data.setHtml(getString(jsonObject, "html"));
				data.setAdm(getString(jsonObject, "adm"));
				// bg_color is read only for attribute "1", compared ignoring case; for "0" or an
				// absent value it stays unset.
				if(data.getAd_pd_attr() != null && !"".equals(data.getAd_pd_attr()) && data.getAd_pd_attr().equalsIgnoreCase("1")){
					data.setBg_color(getString(jsonObject, "bg_color"));
				}
			}
			return true;
		}else{//response 안에 여러 실패한 경우와 응답이 없는 경우
			return false;
		}
	}

	@Override
	public Object getResult() {
		return data;
	}

}
