/*
 * Holds the package rules for one ad group: a target package and a filter package, each with a
 * '^'-separated list. Setting either list string through its setter also stores its split array,
 * so readers can use the raw string or the array. The full constructor and clear() both go through
 * those setters, so the arrays follow the strings they pass in.
 */
package com.brilavik.common.network.data;

public class DataAD implements IData {
	
	
	private String ad_group_no 		= null;
	private String pkg_target 		= null;
	private String pkg_target_list 	= null;
	/**
	 * Derived from pkg_target_list by its setter; stays null until a non-empty list string is set.
	 */
	private String[] pkgTargetList 	= null;
	private String pkg_filter 		= null;
	private String pkg_filter_list	= null;
	private String[] pkgFilterList	= null;
	
	
	/**
	 * Regex for a literal '^'. A bare "^" would be the start-of-input anchor and would not split
	 * at the character. A leading separator is kept as an empty entry, so "^a^b" becomes
	 * {"","a","b"}.
	 */
	private String gubun			= "\\^";
	
	/**
	 * Assigns through the setters, not the fields, so that pkgTargetList and pkgFilterList are
	 * split from the two list strings.
	 */
	public DataAD( String ad_group_no, String pkg_target, String pkg_target_list, String pkg_filter
			, String pkg_filter_list )
	{
		setAd_group_no	( ad_group_no );
		setPkg_target	( pkg_target );
		setPkg_target_list	( pkg_target_list );
		setPkg_filter	( pkg_filter );
		setPkg_filter_list	( pkg_filter_list );
		
		
	}
	
	/**
	 * Leaves every field, the two arrays included, at null.
	 */
	public DataAD()
	{
		
		
	}

	/**
	 * Resets the strings to "" rather than null, and the list setters turn "" into null arrays.
	 */
	@Override
	public void clear() {
		
		setAd_group_no	( "" );
		setPkg_target	( "" );
		setPkg_target_list	( "" );
		setPkg_filter	( "" );
		setPkg_filter_list	( "" );
		
		
	}

	/**
	 * Prints only the five strings; the split arrays are not included.
	 */
	@Override
	public String toString() {
		

		StringBuilder builder	= new StringBuilder("DataAD{\n");
		builder.append("ad_group_no : " + ad_group_no + "\n");
		builder.append("pkg_target : " + pkg_target + "\n");
		builder.append("pkg_target_list : " + pkg_target_list + "\n");
		builder.append("pkg_filter : " + pkg_filter + "\n");
		builder.append("pkg_filter_list : " + pkg_filter_list + "\n");
		builder.append("}\n");
		
		
		return builder.toString();
	}

	public String getAd_group_no() {
		return ad_group_no;
	}

	public void setAd_group_no(String ad_group_no) {
		this.ad_group_no	= ad_group_no;
		
	}

	public String getPkg_target() {
		return pkg_target;
	}

	public void setPkg_target(String pkg_target) {
		this.pkg_target	= pkg_target;
		
	}

	public String getPkg_target_list() {
		return pkg_target_list;
	}

	public void setPkg_target_list(String pkg_target_list) {
		this.pkg_target_list	= pkg_target_list;
		
		// Null or "" empties pkgTargetList to null, so clear() leaves no old entries. For example,
		// "a^b^" becomes {"a","b"}, because split drops trailing empty strings.
		if( pkg_target_list != null && ! "".equals(pkg_target_list) ){
			
			setPkgTargetList	( pkg_target_list.split(gubun) );
		} else {
			setPkgTargetList	( null );
		}
		
	}

	public String getPkg_filter() {
		return pkg_filter;
	}

	public void setPkg_filter(String pkg_filter) {
		this.pkg_filter	= pkg_filter;
		
	}

	public String getPkg_filter_list() {
		return pkg_filter_list;
	}

	public void setPkg_filter_list(String pkg_filter_list) {
		this.pkg_filter_list	= pkg_filter_list;
		
		// Same rule as the target list: null or "" empties pkgFilterList to null.
		if( pkg_filter_list != null && ! "".equals(pkg_filter_list) ){
			
			setPkgFilterList	( pkg_filter_list.split(gubun) );
		} else {
			setPkgFilterList	( null );
		}
		
	}

	public String[] getPkgTargetList() {
		return pkgTargetList;
	}

	/**
	 * Stores the array as given and does not touch pkg_target_list, so after this call the two can
	 * disagree.
	 */
	public void setPkgTargetList(String[] pkgTargetList) {
		this.pkgTargetList	= pkgTargetList;
	}

	public String[] getPkgFilterList() {
		return pkgFilterList;
	}

	public void setPkgFilterList(String[] pkgFilterList) {
		this.pkgFilterList	= pkgFilterList;
	}
	
	

}
