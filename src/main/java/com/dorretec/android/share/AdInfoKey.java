package com.dorretec.android.share;

public interface AdInfoKey {
	
	/**
	 * Fields declared in an interface are implicitly public static final, so these are
	 * compile-time constants.
	 */
	boolean ISSECURITY 		= true;
	boolean ISCONF 			= true;
	boolean ISTHIRDPARTY 	= true;
	
	
	String SDK_VERSIONv2 	= "100";
	String SDK_RELEASEDATE = "20161206";
	

	String KEY_CODE_ERROR 		      	= "error_code";

	//*** API Error Type ***
	public static final int AD_PLAYER_SUCCESS 				= 0;	//player success
	/**
	 * AD_SUCCESS and AD_PLAYER_SUCCESS are both 0, so a 0 result cannot tell an API success from a
	 * player success.
	 */
	public static final int AD_SUCCESS 						= 0;	//Success
	public static final int NETWORK_ERROR 					= -100;	//Network Error
	public static final int AD_SERVER_ERROR 				= -200;	//Ad Server Error
	public static final int AD_API_TYPE_ERROR 				= -300;	//API Type Error
	public static final int AD_APP_ID_ERROR 				= -400;
	public static final int AD_WINDOW_ID_ERROR 				= -500; //WindowID Error
	public static final int AD_ID_BAD 						= -600; //AD ID BAD Error
	public static final int AD_ID_NO_AD 					= -700;
	public static final int AD_ETC_ERROR 					= -800; //ETC Error
	public static final int AD_CREATIVE_ERROR 				= -900;
	public static final int AD_INTERVAL 					= -1000;
	public static final int AD_NOT_SUPPORT_VERSION 			= -2000; //지원하지 않는/Update Version
		
	public static final String AD_ERRCODE 					= "[ERRORCODE]";
	
	/********** VAST Error Code ************/
	public static final int AD_VAST_ERR_PARSER 				= 100;	// XML Parsing Error
	public static final int AD_VAST_NOAD 					= 101;	// 광고 없음
	public static final int AD_VAST_ERR_MEDIA_LOCATION 		= 401;	// 광고 비디오  URL 404 Error
	public static final int AD_VAST_TIMEOUT 				= 402;	// 광고 Time Out
	
	/********** Video Ad Player Complete Type (start) ************/
	public static final int AD_PLAYER_FINISH_OTHER_REASON 	= -1;	// 광고 다른 요인으로 종료 되었을때
	public static final int AD_PLAYER_COMPLETE 				= 1;	// 광고 재생 종료
	public static final int AD_PLAYER_SKIP 					= 2;	// 광고 건너뜀
	public static final int AD_PLAYER_ADCLICK 				= 3;	// 광고 클릭
	public static final int AD_PLAYER_INCOMING_CALL 		= 4;	// InComing Call
	public static final int AD_PLAYER_DESTORY 				= 5;	
	public static final int AD_PLAYER_AD_START 				= 7;	//정상적으로 광고가 시작할때 리스너 보내주는 impression
	
	/********** Video Ad Player Complete Type (end) ************/
	
	
	public static final int TYPE_HTML 						= 0;
	public static final int TYPE_IMAGE 						= 1;
	public static final int TYPE_SSP_ADM 					= 2;
	/**
	 * TYPE_SSP_ADM and TYPE_VIDEO share the value 2, so one switch cannot have a case for each.
	 */
	public static final int TYPE_VIDEO 						= 2;
	public static final int TYPE_3D 						= 3;
	
	/********** VAST Ad Default String (start) ************/
	/*******************************************************/
	
	//Default String
	
	String AD_T_SKIP 			= "광고 건너뛰기";
	String AD_T_S_END 			= "잠시 후 광고가 종료됩니다";
	String AD_T_A_S_END 		= "초 후 광고가 종료됩니다";
	String AD_T_CLICK 			= "광고정보 더보기";
	String AD_T_AD 				= "광고 ";
	String AD_T_SEC 			= "초";
	/*******************************************************/
	/********** VAST Ad Default String (end) ************/

	/************Screen Mode Setting_ (start) ************/
	public static final int MODE_NORMAL 					= 0;
	public static final int MODE_WIDE 						= 1;
	public static final int MODE_STRETCH 					= 2;
	public static final int MODE_ORIGNAL 					= 3;
	/************Screen Mode Setting_ (end) ****************/
	
	/************Request Info Define_ (start) ****************/
	
	public static final int TOUCH_DIRECTION_NONE 			= 0;
	public static final int TOUCH_DIRECTION_TOP 			= 1;
	public static final int TOUCH_DIRECTION_LEFT 			= 2;
	public static final int TOUCH_DIRECTION_RIGHT 			= 3;
	public static final int TOUCH_DIRECTION_BOTTOM 			= 4;
	
	/**
	 * ShareUtil.getDeviceHeader appends ".0", giving "MezzoSDKVer=2.0".
	 */
	String m_e_version 		= "2";
	String m_strOS 			= "3";
	int mConnectTimeOut = 4000;
	int mReadTimeOut = 3000;
	
	int T_MCC = 0;
	int T_MNC = 1;
	
	final class SSPMODE{
		/**
		 * Values are lowercase; a case-sensitive equals will not match "Y" or "N".
		 */
		public static final String Y 	= "y";
		public static final String N 	= "n";
	}
	
	enum Type { GET, POST };
	/************Request Info Define_ (end) ****************/
	

}
