/*
 * Holds one video ad as twenty strings plus an ordered list of DataTracking objects. Plain setters
 * and getters store and return the strings unchanged. The list is reached only through
 * trackingSize, getTrack, addTrack and removeTrack, which index it from 0 in insertion order.
 * toString walks the list with trackingSize and getTrack and appends each item's own toString.
 * clear() resets every string to "" and empties the list.
 */
package com.brilavik.common.network.data;

import java.util.ArrayList;

public class DataMovieAD implements IData {
	
	private String id		= null;
	private String sequence	= null;
	private String adsystem_version = null;
	private String adtitle 	= null;
	private String requestid 	= null;
	private String error 	= null;
	private String impression	= null;
	private String creative_id	= null;
	private String creative_sequence	= null;
	/**
	 * skipoffset, duration and offset are kept as raw text; nothing here converts them to times.
	 */
	private String skipoffset	= null;
	private String duration	= null;
	private String clickthrough	= null;
	private String clicktracking	= null;
	private String offset	= null;
	private String delivery	= null;
	private String type	= null;
	private String width	= null;
	private String height	= null;
	private String bitrate	= null;
	private String mediafile_src	= null;
	
	
	/**
	 * Created with the object and never reassigned in this class, and there is no setter or getter
	 * for the list itself, so the list methods use it directly.
	 */
	private ArrayList<DataTracking> trackingList	= new ArrayList<DataTracking>();
	
	
	/**
	 * Prints the twenty fields as "name : value" lines, then one line per tracking item in list
	 * order, all between "DataMovieAD {" and "}".
	 */
	@Override
	public String toString() {
		StringBuilder builder	= new StringBuilder("DataMovieAD {\n");
		builder.append("id : "+id+"\n");
		builder.append("sequence : "+sequence+"\n");
		builder.append("adsystem_version : "+adsystem_version+"\n");
		builder.append("adtitle : "+adtitle+"\n");
		builder.append("requestid : "+requestid+"\n");
		builder.append("error : "+error+"\n");
		builder.append("impression : "+impression+"\n");
		builder.append("creative_id : "+creative_id+"\n");
		builder.append("creative_sequence : "+creative_sequence+"\n");
		builder.append("skipoffset : "+skipoffset+"\n");
		builder.append("duration : "+duration+"\n");
		builder.append("clickthrough : "+clickthrough+"\n");
		builder.append("clicktracking : "+clicktracking+"\n");
		builder.append("offset : "+offset+"\n");
		builder.append("delivery : "+delivery+"\n");
		builder.append("type : "+type+"\n");
		builder.append("width : "+width+"\n");
		builder.append("height : "+height+"\n");
		builder.append("bitrate : "+bitrate+"\n");
		builder.append("mediafile_src : "+mediafile_src+"\n");
		
		// With an empty list nothing is added, so the output closes right after the mediafile_src
		// line.
		if( trackingList != null && trackingSize() > 0 ){
			for (int i = 0; i < trackingSize(); i++) {
				DataTracking dataTracking = getTrack(i);
				builder.append(dataTracking.toString()+"\n");
			}
		}
		
		
		
		
		builder.append("}\n");
		return builder.toString();
	}
	/**
	 * Sets the strings to "" rather than null, so a cleared object differs from a new one, whose
	 * strings are null.
	 */
	@Override
	public void clear() {
		
		setId("");
		setSequence("");
		setAdsystem_version("");
		setAdtitle("");
		setRequestid("");
		setError("");
		setImpression("");
		setOffset("");
		setCreative_id("");
		setCreative_sequence("");
		setSkipoffset("");
		setDuration("");
		setClickthrough("");
		setClicktracking("");
		setOffset("");
		setDelivery("");
		setType("");
		setWidth("");
		setHeight("");
		setBitrate("");
		setMediafile_src("");
		
		
		// The size check only skips the call; clearing an empty ArrayList would have the same
		// effect.
		if( trackingSize() > 0 ){
			trackingList.clear();	
		}
		
		
		
	}
	/**
	 * Number of tracking items; valid positions for getTrack and removeTrack run from 0 to this
	 * value minus 1.
	 */
	public int trackingSize(){
		return trackingList.size();
	}
	
	/**
	 * Returns the item at position without removing it; a position below 0, or at or past
	 * trackingSize(), makes ArrayList throw IndexOutOfBoundsException.
	 */
	public DataTracking getTrack( int position ){
		return trackingList.get(position);
	}
	
	/**
	 * Appends to the end and returns the new count, so the added item sits at the returned value
	 * minus 1; on an empty list, two calls return 1 and then 2.
	 */
	public int addTrack( DataTracking data ){
		trackingList.add(data);
		return trackingSize();
	}
	
	/**
	 * Removes and returns the item at position, and later items shift down by one; removing
	 * position 0 from three items moves the old items 1 and 2 to positions 0 and 1.
	 */
	public DataTracking removeTrack( int position ){
		return trackingList.remove(position);
	}
	
	
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getSequence() {
		return sequence;
	}
	public void setSequence(String sequence) {
		this.sequence = sequence;
	}
	public String getAdsystem_version() {
		return adsystem_version;
	}
	public void setAdsystem_version(String adsystem_version) {
		this.adsystem_version = adsystem_version;
	}
	public String getAdtitle() {
		return adtitle;
	}
	public void setAdtitle(String adtitle) {
		this.adtitle = adtitle;
	}
	public String getRequestid() {
		return requestid;
	}
	public void setRequestid(String requestid) {
		this.requestid = requestid;
	}
	public String getError() {
		return error;
	}
	public void setError(String error) {
		this.error = error;
	}
	public String getImpression() {
		return impression;
	}
	public void setImpression(String impression) {
		this.impression = impression;
	}
	public String getCreative_id() {
		return creative_id;
	}
	public void setCreative_id(String creative_id) {
		this.creative_id = creative_id;
	}
	public String getCreative_sequence() {
		return creative_sequence;
	}
	public void setCreative_sequence(String creative_sequence) {
		this.creative_sequence = creative_sequence;
	}
	public String getSkipoffset() {
		return skipoffset;
	}
	public void setSkipoffset(String skipoffset) {
		this.skipoffset = skipoffset;
	}
	public String getDuration() {
		return duration;
	}
	public void setDuration(String duration) {
		this.duration = duration;
	}
	public String getClickthrough() {
		return clickthrough;
	}
	public void setClickthrough(String clickthrough) {
		this.clickthrough = clickthrough;
	}
	public String getClicktracking() {
		return clicktracking;
	}
	public void setClicktracking(String clicktracking) {
		this.clicktracking = clicktracking;
	}
	public String getOffset() {
		return offset;
	}
	public void setOffset(String offset) {
		this.offset = offset;
	}
	public String getDelivery() {
		return delivery;
	}
	public void setDelivery(String delivery) {
		this.delivery = delivery;
	}
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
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
	public String getBitrate() {
		return bitrate;
	}
	public void setBitrate(String bitrate) {
		this.bitrate = bitrate;
	}
	public String getMediafile_src() {
		return mediafile_src;
	}
	public void setMediafile_src(String mediafile_src) {
		this.mediafile_src = mediafile_src;
	}

	
}
