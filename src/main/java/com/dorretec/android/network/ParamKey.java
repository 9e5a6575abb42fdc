/*
 * Holds the query-string key names used in ad requests as string constants. The shown ParamManager
 * writes these same key texts inline instead of referring to the constants, so changing a value
 * here does not change what it sends. The key text is the name sent to the server, so each value
 * must stay spelled exactly as it is, including D_DENSTY.
 */
package com.dorretec.android.network;

public class ParamKey {
	
	public static final String D_ADID = "d_adid";
	public static final String D_OS_INDEX = "d_os_index";
	public static final String U_AGE = "u_age";
	public static final String M2_ML_EMAIL = "m2_ml_email";
	public static final String U_ML_ID = "u_ml_id";
	public static final String U_GENDER = "u_gender";
	public static final String D_GEO_LAT = "d_geo_lat";
	public static final String D_GEO_LON = "d_geo_lon";
	/**
	 * ParamManager fills this from CommonUtils' UUID key; for player requests the device info
	 * string is appended directly after it.
	 */
	public static final String I_REQUEST_ID = "i_request_id";
	public static final String I_PKG_AG_FLAG = "i_pkg_ag_flag";
	public static final String I_RICH_FLAG = "i_rich_flag";
	/**
	 * ParamManager sends the stored ad group number followed by the device info string under this
	 * key, or the device info alone when no group is stored.
	 */
	public static final String I_PKG_AG_LIST = "i_pkg_ag_list";
	public static final String A_PUBLISHER = "a_publisher";
	public static final String A_MEDIA = "a_media";
	public static final String A_SECTION = "a_section";
	/**
	 * Sent outside the encrypted block, after the m_i value.
	 */
	public static final String E_VERSION = "e_version";
	public static final String I_VIDEO_CATEGORY = "i_video_category";
	public static final String M_VCODE = "m_vcode";
	public static final String I_RESPONSE_FORMAT = "i_response_format";
	/**
	 * ParamManager encrypts the whole assembled query and sends it as the single value of this
	 * key, as "/?m_i=<cipher>".
	 */
	public static final String M_I = "m_i";
	
	public static final String D_APP_NAME 			= "d_app_name";	       
	public static final String D_APP_ID 			= "d_app_id";	  
	public static final String D_APP_VER			= "d_app_ver";	     
	public static final String I_VIDEO_W 			= "i_video_w";	  
	public static final String I_VIDEO_H 			= "i_video_h";
	
	public static final String D_SCREEN 			= "d_screen";	
	public static final String D_MAKER 				= "d_maker";	 
	public static final String D_MODEL				= "d_model";	 
	public static final String D_NETWORK_INDEX 		= "d_network_index";	
	public static final String D_NETWORK 			= "d_network";	 
	public static final String D_CARRIER 			= "d_carrier";	 
	public static final String D_OS 				= "d_os";	 
	public static final String D_OSV 				= "d_osv";
	
	public static final String D_W 					= "d_w";
	public static final String D_H 					= "d_h";
	public static final String D_DENSTY 			= "d_densty";
	public static final String D_ORIENTATION 		= "d_orientation";
	public static final String D_LANGUAGE 			= "d_language";
	public static final String D_MCC 				= "d_mcc";
	public static final String D_MNC 				= "d_mnc";
	public static final String D_SDK_V 				= "d_sdk_v";
	public static final String U_GPS_FLAG			= "u_gps_flag";
}
