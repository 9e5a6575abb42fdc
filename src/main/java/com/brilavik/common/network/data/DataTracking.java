/*
 * Holds one tracking entry of a video ad: an event name, an offset and a tracking value, plus two
 * flags that start false. ParserMovie builds one of these for each "tracking" item and adds it to
 * its ad.
 */
package com.brilavik.common.network.data;

public class DataTracking implements IData {

	private String event;
	private String offset;
	private String event_traking;
	
	/**
	 * ParserMovie sets this true for every event except "skip", compared without regard to case.
	 */
	private boolean isCheck = false;
	private boolean isSend = false; // 발송 여부

	@Override
	public void clear() {
		event = "";
		offset = "";
		event_traking = "";
		isCheck = false;
		isSend = false;
	}
	
	public String getEvent() {
		return event;
	}

	public void setEvent(String event) {
		this.event = event;
	}

	public String getOffset() {
		return offset;
	}

	public void setOffset(String offset) {
		this.offset = offset;
	}

	public String getEvent_traking() {
		return event_traking;
	}

	public void setEvent_traking(String event_traking) {
		this.event_traking = event_traking;
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("DataTracking {").append("\n");
		sb.append("event : " + event).append("\n");
		sb.append("offset : " + offset).append("\n");
		sb.append("event_traking : " + event_traking).append("\n");
		sb.append("}").append("\n");
		return sb.toString();
	}

	public boolean isCheck() {
		return isCheck;
	}

	public void setCheck(boolean isCheck) {
		this.isCheck = isCheck;
	}

	public boolean isSend() {
		return isSend;
	}

	public void setSend(boolean isSend) {
		this.isSend = isSend;
	}
	
	
}
