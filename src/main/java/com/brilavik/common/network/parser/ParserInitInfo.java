package com.brilavik.common.network.parser;

import android.content.Context;

import com.brilavik.common.MzLog;
import com.brilavik.common.network.data.DataNTInitInfo;

import java.io.InputStream;

import org.json.JSONObject;

/**
 * 초기화 정보 조회 api
 * 
 * 
 */
public class ParserInitInfo extends ParserNTCommonResponse {

	/**
	 * Reused across parses; clear() runs before each new parse.
	 */
	private DataNTInitInfo data;

	@Override
	public boolean doParser(Context context, InputStream is) throws Exception {

		if (data == null) {
			data = new DataNTInitInfo();
		} else {
			data.clear();
		}

		boolean flag = false;

		String jsonToString = ParserNTCommon.convertStreamToString(is);
		MzLog.ntlog("jsonToString : " + jsonToString);
		
		JSONObject json = new JSONObject(jsonToString);
		JSONObject jsonInitInfo = getObject(json, "init_info");
		// Only "init_info" is read. No version or error_code header is taken from the response
		// here. Without init_info, false is returned, nothing is logged and data stays cleared.
		if (jsonInitInfo != null) {

			data.setVersion(getString(jsonInitInfo, "version"));
			data.setPkg_target_use(getString(jsonInitInfo, "pkg_target_use"));
			data.setPkg_target_info_ver(getString(jsonInitInfo, "pkg_target_info_ver"));
			data.setPkg_target_period(getString(jsonInitInfo, "pkg_target_period"));
			data.setConf_period(getString(jsonInitInfo, "conf_period"));
			data.setAb_interval(getString(jsonInitInfo, "ab_interval"));
			
			MzLog.datalog(data.toString());
			flag = true;
		}

		return flag;
	}

	@Override
	public Object getResult() {
		return data;
	}
}
