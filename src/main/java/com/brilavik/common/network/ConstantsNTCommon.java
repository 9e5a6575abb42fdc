/*
 * Holds the literal key strings used for communication data, grouped into nested classes by
 * message kind: common fields, init info, package target lists, and the interstitial, banner, end
 * and movie ad formats. Each constant's value is exactly its own name, so changing a value changes
 * the key text every user of that constant sees, while renaming the constant leaves the text
 * alone. DataInter, DataBanner and DataEnd carry the same keys and values, and DataBanner adds
 * rotatetime. Every DataMovie value is lower case, including clickthrough and clicktracking,
 * whatever case their doc comments show.
 */
package com.brilavik.common.network;

/**
 * 電文 Constants
 */
public final class ConstantsNTCommon {
	/**
	 * A single line-feed character, with no carriage return before it.
	 */
	public static final String	ENTER	= "\n";

	/*** 公共 */
	public static final class Data {
		/*** version */
		public static final String	version			= "version";
		/*** error_code */
		public static final String	error_code		= "error_code";
	}
	
	/*** Init */
	public static final class DataInitInfo{
		/*** init_info */
		public static final String init_info = "init_info";
		/*** pkg_target_use*/
		public static final String pkg_target_use = "pkg_target_use";
		/*** pkg_target_info_ver */
		public static final String pkg_target_info_ver = "pkg_target_info_ver";
		/*** pkg_target_period */
		public static final String pkg_target_period = "pkg_target_period";
		/*** conf_period */
		public static final String conf_period = "conf_period";
		/*** ab_interval */
		public static final String ab_interval = "ab_interval";

		
	}
	
	
	
	
	/*** AgList */
	public static final class DataPkgAgList{
		/*** pkginfo */
		public static final String pkginfo = "pkginfo";
		/*** section_count */
		public static final String section_count = "section_count";
		/*** section */
		public static final String section = "section";
		/*** publisher_no */
		public static final String publisher_no = "publisher_no";
		/*** media_no */
		public static final String media_no = "media_no";
		/*** section_no */
		public static final String section_no = "section_no";
		/*** ad_count */
		public static final String ad_count = "ad_count";
		/*** ad */
		public static final String ad = "ad";
		/*** ad_group_no */
		public static final String ad_group_no = "ad_group_no";
		/*** pkg_target */
		public static final String pkg_target = "pkg_target";
		/*** pkg_target_list */
		public static final String pkg_target_list = "pkg_target_list";
		/*** pkg_filter */
		public static final String pkg_filter = "pkg_filter";
		/*** pkg_filter_list */
		public static final String pkg_filter_list = "pkg_filter_list";

		
	}
	
	
	/*** Inter */
	public static final class DataInter{
		
		
		/*** adsinfo */
		public static final String adsinfo = "adsinfo";
		/*** request_id */
		public static final String request_id = "request_id";
		/*** ad_type */
		public static final String ad_type = "ad_type";
		/*** use_ssp */
		public static final String use_ssp = "use_ssp";
		/*** product_type */
		public static final String product_type = "product_type";
		/*** product_attr */
		public static final String product_attr = "product_attr";
		/*** product */
		public static final String product = "product";
		/*** ad_count */
		public static final String ad_count = "ad_count";
		/*** ad */
		public static final String ad = "ad";
		/*** cmp_no */
		public static final String cmp_no = "cmp_no";
		/*** ad_group_no */
		public static final String ad_group_no = "ad_group_no";
		/*** ad_no */
		public static final String ad_no = "ad_no";
		/*** img_path */
		public static final String img_path = "img_path";
		/*** img_name */
		public static final String img_name = "img_name";
		/*** click_option */
		public static final String click_option = "click_option";
		/*** click_action_type */
		public static final String click_action_type = "click_action_type";
		/*** landing_url */
		public static final String landing_url = "landing_url";
		/*** bg_color */
		public static final String bg_color = "bg_color";
		/*** width */
		public static final String width = "width";
		/*** height */
		public static final String height = "height";
		/*** end_datetime */
		public static final String end_datetime = "end_datetime";
		/*** impression_api */
		public static final String impression_api = "impression_api";
		/*** click_api */
		public static final String click_api = "click_api";
		/*** click_tracking_api */
		public static final String click_tracking_api = "click_tracking_api";
		/*** html */
		public static final String html = "html";
		
		
	}
	
	
	/*** Banner */
	public static final class DataBanner{
		
		/*** adsinfo */
		public static final String adsinfo = "adsinfo";
		/*** rotatetime */
		public static final String rotatetime = "rotatetime";
		
		
		/*** request_id */
		public static final String request_id = "request_id";
		/*** ad_type */
		public static final String ad_type = "ad_type";
		/*** use_ssp */
		public static final String use_ssp = "use_ssp";
		/*** product_type */
		public static final String product_type = "product_type";
		/*** product_attr */
		public static final String product_attr = "product_attr";
		/*** product */
		public static final String product = "product";
		/*** ad_count */
		public static final String ad_count = "ad_count";
		/*** ad */
		public static final String ad = "ad";
		/*** cmp_no */
		public static final String cmp_no = "cmp_no";
		/*** ad_group_no */
		public static final String ad_group_no = "ad_group_no";
		/*** ad_no */
		public static final String ad_no = "ad_no";
		/*** img_path */
		public static final String img_path = "img_path";
		/*** img_name */
		public static final String img_name = "img_name";
		/*** click_option */
		public static final String click_option = "click_option";
		/*** click_action_type */
		public static final String click_action_type = "click_action_type";
		/*** landing_url */
		public static final String landing_url = "landing_url";
		/*** bg_color */
		public static final String bg_color = "bg_color";
		/*** width */
		public static final String width = "width";
		/*** height */
		public static final String height = "height";
		/*** end_datetime */
		public static final String end_datetime = "end_datetime";
		/*** impression_api */
		public static final String impression_api = "impression_api";
		/*** click_api */
		public static final String click_api = "click_api";
		/*** click_tracking_api */
		public static final String click_tracking_api = "click_tracking_api";
		/*** html */
		public static final String html = "html";
	}
	
	/*** End */
	public static final class DataEnd{
		/*** adsinfo */
		public static final String adsinfo = "adsinfo";
		/*** request_id */
		public static final String request_id = "request_id";
		/*** ad_type */
		public static final String ad_type = "ad_type";
		/*** use_ssp */
		public static final String use_ssp = "use_ssp";
		/*** product_type */
		public static final String product_type = "product_type";
		/*** product_attr */
		public static final String product_attr = "product_attr";
		/*** product */
		public static final String product = "product";
		/*** ad_count */
		public static final String ad_count = "ad_count";
		/*** ad */
		public static final String ad = "ad";
		/*** cmp_no */
		public static final String cmp_no = "cmp_no";
		/*** ad_group_no */
		public static final String ad_group_no = "ad_group_no";
		/*** ad_no */
		public static final String ad_no = "ad_no";
		/*** img_path */
		public static final String img_path = "img_path";
		/*** img_name */
		public static final String img_name = "img_name";
		/*** click_option */
		public static final String click_option = "click_option";
		/*** click_action_type */
		public static final String click_action_type = "click_action_type";
		/*** landing_url */
		public static final String landing_url = "landing_url";
		/*** bg_color */
		public static final String bg_color = "bg_color";
		/*** width */
		public static final String width = "width";
		/*** height */
		public static final String height = "height";
		/*** end_datetime */
		public static final String end_datetime = "end_datetime";
		/*** impression_api */
		public static final String impression_api = "impression_api";
		/*** click_api */
		public static final String click_api = "click_api";
		/*** click_tracking_api */
		public static final String click_tracking_api = "click_tracking_api";
		/*** html */
		public static final String html = "html";
		
	}
	
	/*** Movie */
	public static final class DataMovie{
		/*** vast */
		public static final String vast = "vast";
		/*** version */
		public static final String version = "version";
		/*** ad */
		public static final String ad = "ad";
		/*** id */
		public static final String id = "id";
		/*** sequence */
		public static final String sequence = "sequence";
		/*** inline */
		public static final String inline = "inline";
		/*** adsystem */
		public static final String adsystem = "adsystem";
		/*** adtitle */
		public static final String adtitle = "adtitle";
		/*** extensions */
		public static final String extensions = "extensions";
		/*** requestid */
		public static final String requestid = "requestid";
		/*** error */
		public static final String error = "error";
		/*** impression */
		public static final String impression = "impression";
		/*** creatives */
		public static final String creatives = "creatives";
		/*** creative */
		public static final String creative = "creative";
		/*** linear */
		public static final String linear = "linear";
		/*** skipoffset */
		public static final String skipoffset = "skipoffset";
		/*** duration */
		public static final String duration = "duration";
		/*** trackingevents */
		public static final String trackingevents = "trackingevents";
		/*** tracking */
		public static final String tracking = "tracking";
		/*** event */
		public static final String event = "event";
		
		
		/*** event_traking */
		public static final String event_traking = "event_traking";
		
		
		
		
		/*** offset */
		public static final String offset = "offset";
		/*** videoclicks */
		public static final String videoclicks = "videoclicks";
		/*** clickThrough */
		public static final String clickthrough = "clickthrough";
		/*** clickTracking */
		public static final String clicktracking = "clicktracking";
		/*** mediafiles */
		public static final String mediafiles = "mediafiles";
		/*** mediafile */
		public static final String mediafile = "mediafile";
		/*** delivery */
		public static final String delivery = "delivery";
		/*** type */
		public static final String type = "type";
		/*** width */
		public static final String width = "width";
		/*** height */
		public static final String height = "height";
		/*** bitrate */
		public static final String bitrate = "bitrate";
		/*** mediafile_src */
		public static final String mediafile_src = "mediafile_src";
	}

}
