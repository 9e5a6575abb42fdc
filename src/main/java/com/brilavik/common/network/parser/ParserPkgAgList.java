/*
 * Parses a JSON package-list response into a DataNTPkgAgList that holds a version, an error code,
 * a section count and a list of sections, each with its own list of ads carrying package target
 * and filter fields. doParser reads the whole stream into a string, keeps that raw text, then
 * walks pkginfo, then each section, then each ad. The parser keeps one data instance, clears and
 * refills it on each call, and getResult hands back that same instance.
 */
package com.brilavik.common.network.parser;

import android.content.Context;

import com.brilavik.common.MzLog;
import com.brilavik.common.network.data.DataAD;
import com.brilavik.common.network.data.DataListAD;
import com.brilavik.common.network.data.DataListSection;
import com.brilavik.common.network.data.DataNTPkgAgList;
import com.brilavik.common.network.data.DataSection;

import java.io.InputStream;

import org.json.JSONArray;
import org.json.JSONObject;

public class ParserPkgAgList extends ParserNTCommonResponse {

	private DataNTPkgAgList data;
	
	@Override
	public boolean doParser(Context context, InputStream is) throws Exception {
		
		// The instance is created only on the first call and cleared on later ones, so a result
		// taken earlier changes when this parser runs again.
		if(data == null) data = new DataNTPkgAgList();
		else data.clear();
		
		String jsonToString = convertStreamToString(is);
		
		MzLog.ntlog("jsonToString : " + jsonToString);
		JSONObject jsonObject = new JSONObject(jsonToString);
		
		JSONObject rootObject = getObject(jsonObject, "pkginfo");
		// The raw body is stored before the pkginfo check, so even a false return keeps the full
		// response text.
		data.setPackage_info(jsonToString);
		// Without pkginfo no version, error code or sections are set on this call and the parse
		// reports failure.
		if (rootObject == null) {
			MzLog.datalog(data.toString());
			return false;
		}
		data.setVersion(getString(rootObject, "version"));
		data.setError_code(getString(rootObject, "error_code"));
		// section_count is kept as the text from the JSON and is never compared with the real
		// length of the section array.
		data.setSection_count(getString(rootObject, "section_count"));
		
		// section
		JSONArray sectionList = getJSONArray(rootObject, "section");
		// A list is built even when the section array is absent or empty, so a parse that reaches
		// this point always sets a list, possibly an empty one.
		DataListSection listSection = new DataListSection();
		if(sectionList != null){
			int listSectionLen = sectionList.length();
			if(listSectionLen > 0){
				DataSection section = null;
				for(int i=0; i < listSectionLen; i++){
					section = new DataSection();
					if(section != null){
						JSONObject sectionObj = getObject(sectionList, i);
						section.setPublisher_no(getString(sectionObj, "publisher_no"));
						section.setMedia_no(getString(sectionObj, "media_no"));
						section.setSection_no(getString(sectionObj, "section_no"));
						section.setAd_count(getString(sectionObj, "ad_count"));
						
						// ad
						JSONArray adList = getJSONArray(sectionObj, "ad");
						DataListAD listAD = new DataListAD();
						if(adList != null){
							int adListLen = adList.length();
							if(adListLen > 0){
								DataAD dataAD = null;
								for(int adIndex=0; adIndex < adListLen; adIndex++){
									JSONObject adObj = getObject(adList, adIndex);
									// Entries for which getObject gives null are skipped, so
									// listAD can hold fewer ads than the array or ad_count says.
									if(adObj!=null){
										dataAD = new DataAD();
										dataAD.setAd_group_no(getString(adObj, "ad_group_no"));
										dataAD.setPkg_target(getString(adObj, "pkg_target"));
										dataAD.setPkg_target_list(getString(adObj, "pkg_target_list"));
										dataAD.setPkg_filter(getString(adObj, "pkg_filter"));
										dataAD.setPkg_filter_list(getString(adObj, "pkg_filter_list"));
										listAD.add(dataAD);
									}
								}
							}
						}
						section.setListAD(listAD);
					}
					listSection.add(section);
				}
			}
		}
		data.setListSection(listSection);
		
		MzLog.datalog(data.toString());
		
		// True whenever pkginfo exists, whatever error_code holds.
		return true;
	}

	@Override
	public Object getResult() {
		return data;
	}

}
