package com.dorretec.android.network;

import android.content.Context;

import com.brilavik.common.CommonUtils;

/**
 * AD URL 관리 클래스
 */
public class UrlManager {
	public static final String DOMAIN = "https://mtag.adsdk.example";
	
	private final static String URLPKGCONF		= "/init_info.api";	//init - 설정정보
	private final static String URLPKGLIST 		= "/pkg_ag_list.api"; 	//api list - 패키지 목록
	private final static String URLINTERSTITIAL = "/sdkinter.api";
	private final static String URLVIDEO 		= "/movie.api";
	private final static String URLIMGTAG 		= "/sdk.api";
	private final static String URLREACHTAG 	= "/mansdk.api";
	private final static String URLENDING 		= "/flex.api";
	private final static String URLSSP          = "/ssp.api";
	private final static String URL3D           = "/get_ad.api";
	
	private final static String SSPDOMAIN		= "https://ssp.adsdk.example";
	private final static String TESTURL			= "http://203.0.113.187";
	
	private static UrlManager instance = null;

	/**
	 * Lazily created single instance.
	 */
	public static UrlManager getInstance() {
		if (instance == null) {
			instance = new UrlManager();
		}
		return instance;
	}

	private UrlManager() {
		super();
	}
	
	/**
	 * Returns the system property adsdk.server when it is set. Otherwise DOMAIN when
	 * CommonUtils.check returns true, else TESTURL. Every endpoint below follows this choice
	 * except SSP.
	 */
	private String domain(Context ctx){
		return System.getProperty("adsdk.server", CommonUtils.getInstance().check(ctx)? DOMAIN : TESTURL);
	}
	
	public String url3D(Context ctx) {
		return domain(ctx) + URL3D;	
	}
	
	/**
	 * Built on the system property adsdk.server when it is set, else on SSPDOMAIN; ctx is ignored.
	 */
	public String urlSSP(Context ctx) {
		return System.getProperty("adsdk.server", SSPDOMAIN) + URLSSP;
	}
	
	public String urlPkgConf(Context ctx) {
		return domain(ctx) + URLPKGCONF;
	}
	
	public String urlPkgList(Context ctx) {
		return domain(ctx) + URLPKGLIST;
	}

	public String urlInterstitial(Context ctx) {
		return domain(ctx) + URLINTERSTITIAL;
	}
	
	public String urlVideo(Context ctx) {
		return domain(ctx) + URLVIDEO;
	}
	
	public String urlImgBanner(Context ctx) {
		return domain(ctx) + URLIMGTAG; 
	}
	
	public String urlReachBanner(Context ctx) {
		return domain(ctx) + URLREACHTAG; 
	}
	
	public String urlEnding(Context ctx) {
		return domain(ctx) + URLENDING;
	}
}
