/*
 * Holds one ad as sixteen strings plus pars_filename, a file name taken from img_path. setImg_path
 * links the two. It stores the path, then either resets pars_filename to "" for null or "" input,
 * or passes the path to setPars_filename, which keeps the part after the last '/'. clear() goes
 * through setImg_path(""), so pars_filename is emptied as well. setPars_filename is public, so a
 * call after setImg_path replaces the derived name, and a later setImg_path overwrites it again.
 */
package com.brilavik.common.network.data;

public class DataIEndAD implements IData{
	
	
	
	private String cmp_no 		= null;
	private String ad_group_no 	= null;
	private String ad_no 		= null;
	private String img_path 	= null;
	private String img_name 	= null;
	private String click_option = null;
	private String click_action_type = null;
	private String landing_url 	= null;
	private String bg_color 	= null;
	private String width 		= null;
	private String height 		= null;
	private String end_datetime = null;
	private String impression_api = null;
	private String click_api 	= null;
	private String click_tracking_api = null;
	private String html 		= null;
	/**
	 * Derived from img_path; null on a new object until setImg_path or setPars_filename runs.
	 */
	private String pars_filename 	= null;
	
	
	/**
	 * Lists the fields as "name : value" lines, with pars_filename placed after click_option;
	 * ad_group_no is not printed.
	 */
	@Override
	public String toString() {
		

		StringBuilder builder	= new StringBuilder("DataIEndAD{\n");
		
		builder.append("cmp_no : " + cmp_no + "\n");
		builder.append("ad_no : " + ad_no + "\n");
		builder.append("img_path : " + img_path + "\n");
		builder.append("img_name : " + img_name + "\n");
		builder.append("click_option : " + click_option + "\n");
		builder.append("pars_filename : " + pars_filename + "\n");
		builder.append("click_action_type : " + click_action_type + "\n");
		builder.append("landing_url : " + landing_url + "\n");
		builder.append("bg_color : " + bg_color + "\n");
		builder.append("width : " + width + "\n");
		builder.append("height : " + height + "\n");
		builder.append("end_datetime : " + end_datetime + "\n");
		builder.append("impression_api : " + impression_api+"\n");
		builder.append("click_api : " + click_api+"\n");
		builder.append("click_tracking_api : "+click_tracking_api+"\n");
		builder.append("html : "+html+"\n");
		
		builder.append("}\n");
		
		
		return builder.toString();
	}

	public String getPars_filename() {
		return pars_filename;
	}

	/**
	 * Keeps only the text after the last '/', so "img/ad/end.png" becomes "end.png", and a value
	 * ending in '/' yields "". A value with no '/', such as "end.png", is kept whole. Null or ""
	 * leaves the field unchanged.
	 */
	public void setPars_filename(String pars_filename) {
		
		// This length check is what makes null or "" a no-op here; setImg_path handles the reset
		// for that case on its own.
		if( pars_filename != null && pars_filename.length() > 0 ){
			
			int idx		= -1;
			
			// Only '/' is searched, so a path that uses '\\' as its separator is kept whole.
			idx	= pars_filename.lastIndexOf("/");
			
			if( idx != -1 ){
				String fname	= pars_filename.substring(idx+1, pars_filename.length());
				this.pars_filename	= fname;
			} else {
				this.pars_filename	= pars_filename;
			}
			
			
		}
		
		
		
		
	}

	/**
	 * Every field ends up "", pars_filename included, through setImg_path("") rather than a direct
	 * setPars_filename call.
	 */
	@Override
	public void clear() {
		
		setCmp_no( "" );
		setAd_group_no( "" );
		setAd_no( "" );
		setImg_path( "" );
		setImg_name( "" );
		setClick_option( "" );
		setClick_action_type( "" );
		setLanding_url( "" );
		setBg_color( "" );
		setWidth( "" );
		setHeight( "" );
		setEnd_datetime( "" );
		setImpression_api("");
		setClick_api("");
		setClick_tracking_api("");
		setHtml("");
		
	}

	public String getCmp_no() {
		return cmp_no;
	}

	public void setCmp_no(String cmp_no) {
		this.cmp_no = cmp_no;
	}

	public String getAd_group_no() {
		return ad_group_no;
	}

	public void setAd_group_no(String ad_group_no) {
		this.ad_group_no = ad_group_no;
	}

	public String getAd_no() {
		return ad_no;
	}

	public void setAd_no(String ad_no) {
		this.ad_no = ad_no;
	}

	public String getImg_path() {
		return img_path;
	}

	/**
	 * The raw path is stored before the name is derived, and img_path itself is never cut, so
	 * getImg_path() still returns the full path.
	 */
	public void setImg_path(String img_path) {
		this.img_path = img_path;
		
		// Null or "" would be ignored by setPars_filename and the old name would remain, so "" is
		// written here instead. For example, setImg_path("x/a.png") followed by setImg_path("")
		// leaves pars_filename as "" rather than "a.png".
		if( img_path == null || "".equals(img_path) ){
			pars_filename	= "";
		}
		else{
			setPars_filename(img_path);
		}
	}

	public String getImg_name() {
		return img_name;
	}

	public void setImg_name(String img_name) {
		this.img_name = img_name;
	}

	public String getClick_option() {
		return click_option;
	}

	public void setClick_option(String click_option) {
		this.click_option = click_option;
	}

	public String getClick_action_type() {
		return click_action_type;
	}

	public void setClick_action_type(String click_action_type) {
		this.click_action_type = click_action_type;
	}

	public String getLanding_url() {
		return landing_url;
	}

	public void setLanding_url(String landing_url) {
		this.landing_url = landing_url;
	}

	public String getBg_color() {
		return bg_color;
	}

	public void setBg_color(String bg_color) {
		this.bg_color = bg_color;
	}

	public String getWidth() {
		return width;
	}

	public void setWidth(String width) {
		this.width = width;
	}

	public String getHeight() {
		return height;
	}

	public void setHeight(String height) {
		this.height = height;
	}

	public String getEnd_datetime() {
		return end_datetime;
	}

	public void setEnd_datetime(String datetime) {
		this.end_datetime = datetime;
	}

	public String getImpression_api() {
		return impression_api;
	}

	public void setImpression_api(String impression_api) {
		this.impression_api = impression_api;
	}

	public String getClick_api() {
		return click_api;
	}

	public void setClick_api(String click_api) {
		this.click_api = click_api;
	}

	public String getClick_tracking_api() {
		return click_tracking_api;
	}

	public void setClick_tracking_api(String click_tracking_api) {
		this.click_tracking_api = click_tracking_api;
	}

	public String getHtml() {
		return html;
	}

	public void setHtml(String html) {
		this.html = html;
	}

}
