/*
 * Builds the request paths for the ad endpoints. Each public builder starts the query with the
 * advertising id from getParamStart, appends its own fields, encrypts the whole query with
 * AES256Cipher in getSecurityParam, and returns "/?m_i=<cipher>" plus an e_version value. The
 * banner, interstitial, 3D, ending, SSP and video builders all finish in commonParam, differing
 * only in the sdkType and mediaType they pass and in any leading fields. The stored Context is
 * needed for device info, the advertising id and the shared preferences that commonParam reads and
 * may clear.
 */
package com.dorretec.android.network;

import android.content.Context;

import com.dorretec.android.share.AdInfoKey;
import com.dorretec.android.share.InterBannerKey;
import com.dorretec.android.share.ShareUtil;
import com.dorretec.android.share.Track;
import com.brilavik.common.AES256Cipher;
import com.brilavik.common.CommonUtils;
import com.brilavik.common.MzLog;

/**
 *  SDK Param 생성 클래스
 */
public class ParamManager implements AdInfoKey, InterBannerKey {
	/**
	 * Null until set by the constructor or setContext; every builder passes it to ShareUtil or
	 * Track, so it must be set before any of them is called.
	 */
	private Context context = null;
	
	public ParamManager(Context ctx) {
		setContext(ctx);
	}
	
	/**
	 * Returns the output of AES_Encode; the decode call only feeds the third log line and does not
	 * affect the returned value. Any exception from the cipher propagates to the caller.
	 */
	public String getSecurityParam(String _send)  throws Exception  {
		MzLog.ntlog(">>>암호화 적용 전 :" + _send + "\n\n");
		String param = AES256Cipher.AES_Encode(_send);
		MzLog.ntlog(">>>암호화 :" + param  + "\n\n");
		MzLog.ntlog(">>>복호화 :" + AES256Cipher.AES_Decode(param)  + "\n\n");
		return param;
	}
	
	/**
	 * 설정 정보 URL 파라미터
	 */
	public String getParamInitInfo() throws Exception {
		MzLog.ntlog("getParamInitInfo");
		StringBuilder query = new StringBuilder();
		query.append(getParamStart());
		query.append("&d_os_index=3");
		// The response-format string is appended after "&" exactly as ShareUtil returns it.
		query.append("&"+ShareUtil.getInstance().getResponseFormat());

		// Only the encrypted query is placed in the path; e_version is appended in plain text
		// afterwards.
		StringBuilder builder = new StringBuilder("/?m_i="+getSecurityParam(query.toString()));
		builder.append("&e_version=2");
		
		return builder.toString();
	}
	
	/**
	 * 패키지 리스트 URL 파라미터
	 */
	public String getParamPkgList(String _publisherNo, String _mediaNo) throws Exception {
		MzLog.ntlog("getParamPkgList");

		StringBuilder query = new StringBuilder();
		query.append(getParamStart());
		query.append("&d_os_index=3");
		query.append("&"+ShareUtil.getInstance().getResponseFormat());
		query.append("&a_publisher=" + _publisherNo);
		query.append("&a_media=" + _mediaNo);
		
		StringBuilder builder = new StringBuilder("/?m_i="+getSecurityParam(query.toString()));
		builder.append("&e_version=2");
		
		return builder.toString();
	}

    /**
     * Unlike the other builders, this one does not go through commonParam, so it sends no user,
     * location or package fields, and it puts the app id and publisher-media number into the path.
     */
    public String getParamPlayer(String _appId, String _publisherMediaNo, String m_Cate_content, String a_publisher, String a_media,  String a_section) throws Exception {
    	String uuidKey = CommonUtils.getInstance().getUUIDKey();
    	String deviceInfo = ShareUtil.getInstance().getDeviceInfo(getContext(), "4");
    	
		StringBuilder query = new StringBuilder();
		query.append(getParamStart());
		query.append("&d_os_index=3");
		query.append("&i_video_category=" + m_Cate_content);
		// The request id here is the UUID key with the device info for sdkType "4" concatenated
		// after it.
		query.append("&i_request_id=" + uuidKey + deviceInfo);

		query.append("&a_publisher=" + a_publisher); 
		query.append("&a_media=" + a_media);
		query.append("&a_section=" + a_section);
		query.append("&"+ShareUtil.getInstance().getResponseFormat());

		StringBuilder builder = new StringBuilder("/"+_appId+_publisherMediaNo+"/?m_i=" + getSecurityParam(query.toString()));
		// e_version gets "2" only when _appId is blank after trimming; for example, _appId "abc"
		// yields "&e_version=" with an empty value, while "  " yields "&e_version=2".
		builder.append("&e_version=" + ("".equals(_appId.trim()) ? "2" : "") );
		
		return builder.toString();
	}
    
    public String getParamSSP(String mUserAge, String mUserMail, String mUserAccount, String mUserGender,
			String a_publisher, String a_media, String a_section, String mediaType, String codeType) throws Exception{
    	StringBuilder builder = new StringBuilder();
    	builder.append(getParamStart());
		
		// Passes sdkType "6" together with the caller's mediaType.
		return commonParam(builder, mUserAge, mUserMail, mUserAccount, mUserGender, a_publisher, a_media, a_section, "6", mediaType, codeType);
	}
    
    public String getParamInterstitial(String mUserAge, String mUserMail, String mUserAccount, String mUserGender,
			String a_publisher, String a_media, String a_section, String codeType) throws Exception {
    	
		//param start
		StringBuilder builder = new StringBuilder();
		builder.append(getParamStart());
		
		// Interstitial requests always send mediaType "0", so i_rich_flag is present with that
		// value.
		return commonParam(builder, mUserAge, mUserMail, mUserAccount, mUserGender, a_publisher, a_media, a_section, "2", "0", codeType);
	}

    public String getParamBanner(String mUserAge, String mUserMail, String mUserAccount, String mUserGender,
			String a_publisher, String a_media, String a_section, String mediaType, String codeType) throws Exception {
    	
    	//param start
    	StringBuilder builder = new StringBuilder();
		builder.append(getParamStart());
		
		return commonParam(builder, mUserAge, mUserMail, mUserAccount, mUserGender, a_publisher, a_media, a_section, "1", mediaType, codeType);
    }
    
    public String getParam3D(String mUserAge, String mUserMail, String mUserAccount, String mUserGender,
			String a_publisher, String a_media, String a_section, String mediaType, String codeType) throws Exception {
    	
    	//param start
    	StringBuilder builder = new StringBuilder();
		builder.append(getParamStart());
		
		return commonParam(builder, mUserAge, mUserMail, mUserAccount, mUserGender, a_publisher, a_media, a_section, "5", mediaType, codeType);
    }
    
    public String getParamEnding(String mUserAge, String mUserMail, String mUserAccount, String mUserGender,
			String a_publisher, String a_media, String a_section, String mediaType, String codeType) throws Exception  {
    	
    	//param start
    	StringBuilder builder = new StringBuilder();
		builder.append(getParamStart());
		
		return commonParam(builder, mUserAge, mUserMail, mUserAccount, mUserGender, a_publisher, a_media, a_section, "3", mediaType, codeType);
    }
    
    public String getParamVideo(String mUserAge, String mUserMail, String mUserAccount, String mUserGender,
			String m_Cate, String m_Cate_content, String m_vcode, String a_publisher, 
			String a_media, String a_section,String codeType) throws Exception {
    	//카테고리 코드가 없으면 카테고리 키를 붙이지 않음
    	String cate = "";
		// Example: m_Cate "cat" and m_Cate_content "7" produce "&i_video_category=7&cat=7"; with
		// an empty m_Cate only "&i_video_category=7" is sent.
		if(!m_Cate.equals("")){
			cate = "&"+m_Cate+"="+m_Cate_content;
		}
    	
    	//param start
    	StringBuilder builder = new StringBuilder();
		builder.append(getParamStart());
		builder.append("&i_video_category=" + m_Cate_content+cate );
		builder.append("&m_vcode=" + m_vcode);
		
		// The empty mediaType leaves i_rich_flag out for video requests.
		return commonParam(builder, mUserAge, mUserMail, mUserAccount, mUserGender, a_publisher, a_media, a_section, "4", "", codeType);
	}
    
    /**
     * Builds the shared part of most ad queries onto the builder it receives, which already holds
     * the caller's leading fields, then encrypts the whole string. Values are appended as given,
     * with no URL encoding.
     */
    private String commonParam(StringBuilder builder, String mUserAge, String mUserMail, String mUserAccount, String mUserGender,
			String a_publisher, String a_media, String a_section, String sdkType, String mediaType, String codeType) throws Exception {

		// The preference keys join publisher and media directly; for example, publisher "10" and
		// media "20" read "pkg_flag1020" and "ad_group_no1020".
		boolean pkgflag = Track.getInstance().getAppPreferencesBoolean(getContext(), "pkg_flag" + a_publisher + a_media);
		// When the package flag is off, the stored group number is wiped. Later calls therefore
		// see an empty value even if the flag is turned on afterwards, until something stores a
		// group number again.
		if(!pkgflag){
			Track.getInstance().savePreferences(getContext(), "ad_group_no" + a_publisher + a_media,"");
		}
		MzLog.ntlog("pkgflag : " + pkgflag);
		MzLog.ntlog("ad_group_no" + a_publisher + a_media + " : " + Track.getInstance().getPreferences(getContext(), "ad_group_no" + a_publisher + a_media));

		String pkg_suc = pkgflag ? Track.getInstance().getPreferences(getContext(), "ad_group_no" + a_publisher + a_media) : "";
		String pkgString = "0";
		
		// The flag is sent as "1" only when the package flag is on and a non-empty group number is
		// stored; in every other case it is "0".
		if(pkgflag && pkg_suc.length() > 0){
			pkgString = "1";
		}
		
		String deviceInfo = ShareUtil.getInstance().getDeviceInfo(getContext(), sdkType);
		
		builder.append("&d_os_index=3");
		builder.append("&u_age=" + mUserAge);
		builder.append("&m2_ml_email=" + mUserMail);
		builder.append("&u_ml_id=" + mUserAccount);
		builder.append("&u_gender=" + mUserGender);

		// These read TraceGPS's static fields, which stay "" until its listener has received a
		// location, so requests made before that send empty coordinates.
		builder.append("&d_geo_lat=" + TraceGPS.m_strlatitude);
		builder.append("&d_geo_lon=" + TraceGPS.m_strlongitude);
		builder.append("&i_request_id=" + CommonUtils.getInstance().getUUIDKey());

		builder.append("&i_pkg_ag_flag="+pkgString);
		builder.append("&i_pkg_ag_list=" + pkg_suc + deviceInfo );
		
		//mediaType이 있을 때만 리치 플래그 추가
		if(!mediaType.equals("")){
			builder.append("&i_rich_flag=" + mediaType );
		}
		builder.append("&"+ShareUtil.getInstance().getResponseFormat());
		builder.append("&a_publisher=" + a_publisher);
		builder.append("&a_media=" + a_media);
		builder.append("&a_section=" + a_section);

		StringBuilder param = new StringBuilder("/?m_i=" + getSecurityParam(builder.toString()));
		param.append("&e_version=2");
		
		return param.toString();
	}
    
    /**
     * Every query starts with this field, which is why the other fields are each appended with a
     * leading "&".
     */
    private String getParamStart() {
    	return "d_adid=" + ShareUtil.getInstance().getgoogleAdvertiseID(getContext());
    }
	
	public Context getContext() {
		return context;
	}

	public void setContext(Context context) {
		this.context = context;
	}
}
