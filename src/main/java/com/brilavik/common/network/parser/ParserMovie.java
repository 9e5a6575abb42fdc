/*
 * Parses a video ad reply, made of nested "vast" objects, into a reused DataNTMovie. doParser
 * takes the "vast" version and walks its "ad" array. For each entry it builds a DataMovieAD from
 * the nested inline, adsystem, extensions, creatives, creative, linear, trackingevents,
 * videoclicks and mediafiles objects, skipping any level that is absent. Each tracking item
 * becomes a DataTracking marked for checking unless its event is "skip". It returns true when
 * "vast" exists, and getResult returns the same object either way.
 */
package com.brilavik.common.network.parser;

import android.content.Context;

import com.brilavik.common.MzLog;
import com.brilavik.common.network.data.DataMovieAD;
import com.brilavik.common.network.data.DataNTMovie;
import com.brilavik.common.network.data.DataTracking;

import java.io.InputStream;

import org.json.JSONArray;
import org.json.JSONObject;

public class ParserMovie extends ParserNTCommonResponse {
	
	/**
	 * Created once and cleared on later parses, so each getResult call returns this one shared
	 * object.
	 */
	private DataNTMovie data;

	@Override
	public boolean doParser(Context context, InputStream is) throws Exception {
		if (data == null) {
			data = new DataNTMovie();
		} else {
			data.clear();
		}

		boolean flag = false;
		String jsonToString = ParserNTCommon.convertStreamToString(is);
		MzLog.ntlog("jsonToString : " + jsonToString);
		JSONObject json = new JSONObject(jsonToString);
		
		DataMovieAD dataAd = null;
		DataTracking dataTracking = null;
		
		JSONArray jsonAdlist = null;
		JSONObject jsonAd= null;
		JSONObject jsonObject = null;
		
		JSONArray jsonTrackinglist = null;
		JSONObject jsonTracking = null;
		
		// No response block is read for this reply; the version comes straight from the "vast"
		// object.
		jsonObject = getObject(json, "vast"); 
		if (jsonObject != null) {
			
			data.setVersion(getString(jsonObject, "version"));
			
			// jsonObject holds "vast" only until the loop reassigns it to each ad's "inline", so
			// nothing from "vast" can be read after this point.
			jsonAdlist = getJSONArray(jsonObject, "ad");
			if (jsonAdlist != null) {
				int adlistLen = jsonAdlist.length();
				if (adlistLen > 0) {
					for (int i=0; i<adlistLen; i++) {
						jsonAd = getObject(jsonAdlist, i);
						dataAd = new DataMovieAD();
						
						dataAd.setId(getString(jsonAd, "id"));
						dataAd.setSequence(getString(jsonAd, "sequence"));
						

						// Reusing jsonObject here is why the version was read first; later
						// iterations still work because they look up "inline" from jsonAd, not
						// from jsonObject.
						jsonObject = getObject(jsonAd, "inline");
						if (jsonObject != null) {
							
							// adsystem
							JSONObject jsonAdsystem = getObject(jsonObject, "adsystem");
							if (jsonAdsystem != null) {
								dataAd.setAdsystem_version(getString(jsonAdsystem, "version"));
							}

							// adtitle
							dataAd.setAdtitle(getString(jsonObject, "adtitle"));

							// extensions
							JSONObject jsonExtensions = getObject(jsonObject, "extensions");
							if (jsonExtensions != null) {
								dataAd.setRequestid(getString(jsonExtensions, "requestid"));
							}

							// error
							dataAd.setError(getString(jsonObject, "error"));

							// impression
							dataAd.setImpression(getString(jsonObject, "impression"));
							
							// creatives
							JSONObject jsonCreatives = getObject(jsonObject, "creatives");
							if (jsonCreatives != null) {
								
								// "creative" here and "mediafile" below are read as single
								// objects, so each ad carries one creative's and one media file's
								// fields.
								JSONObject jsonCreative = getObject(jsonCreatives, "creative");
								if (jsonCreative != null) {
									
									dataAd.setCreative_id(getString(jsonCreative, "id"));
									dataAd.setCreative_sequence(getString(jsonCreative, "sequence"));
									
									JSONObject jsonLinear = getObject(jsonCreative, "linear");
									if (jsonLinear != null) {
										
										dataAd.setSkipoffset(getString(jsonLinear, "skipoffset"));
										dataAd.setDuration(getString(jsonLinear, "duration"));
										
										// trackingevents
										JSONObject jsonTrackingevents = getObject(jsonLinear, "trackingevents");
										if (jsonTrackingevents != null) {
											jsonTrackinglist = getJSONArray(jsonTrackingevents, "tracking");
											if (jsonTrackinglist != null) {
												int trackinglistLen = jsonTrackinglist.length();
												if (trackinglistLen > 0) {
													for (int j=0; j<trackinglistLen; j++) {
														dataTracking = new DataTracking();
														
														jsonTracking = getObject(jsonTrackinglist, j);
														dataTracking.setEvent(getString(jsonTracking, "event"));
														dataTracking.setEvent_traking(getString(jsonTracking, "event_traking"));
														dataTracking.setOffset(getString(jsonTracking, "offset"));
														
														// "skip" 이벤트만 체크 대상에서 제외한다.
														if (!"skip".equalsIgnoreCase(dataTracking.getEvent())) {
															dataTracking.setCheck(true);
														} else {
															dataTracking.setCheck(false);
														}
														dataTracking.setSend(false);
														dataAd.addTrack(dataTracking);
													}
												}
											}
										}
										
										// videoclicks
										JSONObject jsonVideoclicks = getObject(jsonLinear, "videoclicks");
										if (jsonVideoclicks != null) {
											dataAd.setClickthrough(getString(jsonVideoclicks, "clickthrough"));
											dataAd.setClicktracking(getString(jsonVideoclicks, "clicktracking"));
											dataAd.setOffset(getString(jsonVideoclicks, "offset"));
										}
										
										// mediafiles
										JSONObject jsonMediafiles = getObject(jsonLinear, "mediafiles");
										if (jsonMediafiles != null) {
											JSONObject jsonMediafile = getObject(jsonMediafiles, "mediafile");
											if (jsonMediafile != null) {
												dataAd.setDelivery(getString(jsonMediafile, "delivery"));
												dataAd.setType(getString(jsonMediafile, "type"));
												dataAd.setWidth(getString(jsonMediafile, "width"));
												dataAd.setHeight(getString(jsonMediafile, "height"));
												dataAd.setBitrate(getString(jsonMediafile, "bitrate"));
												dataAd.setMediafile_src(getString(jsonMediafile, "mediafile_src"));
											}
										}
									}
								}
							}
						}
						
						// Added even when "inline" is missing, in which case the ad carries only
						// its id and sequence.
						data.addAdList(dataAd);
					}
				}
			}
			// True as soon as "vast" exists, even if there is no "ad" array.
			flag = true;
		}
		MzLog.datalog(data.toString());
		return flag;
	}

	@Override
	public Object getResult() {
		return data;
	}

}
