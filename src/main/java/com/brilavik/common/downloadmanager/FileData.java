package com.brilavik.common.downloadmanager;

/**
 * Plain holder; the fields default to "" so the getters return null only after an explicit null
 * set.
 */
public class FileData {
	private String fileName ="";
	private String startDate ="" ;
	private String endDate ="";

	/**
	 * url is not stored.
	 */
	public FileData(String url, String fileName, String startDate, String endDate) {
		setFileName(fileName);
		setStartDate(startDate);
		setEndDate(endDate);
	}

	public FileData() {
	}

	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("FileData={\n");
		builder.append("fileName : " + fileName + "\n");
		builder.append("startDate : " + startDate + "\n");
		builder.append("endDate : " + endDate+ "\n");
		builder.append("}\n");
		return builder.toString();
	}

	/**
	 * @return the fileName
	 */
	public String getFileName() {
		return fileName;
	}

	/**
	 * @param fileName
	 *            the fileName to set
	 */
	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	/**
	 * @return the startDate
	 */
	public String getStartDate() {
		return startDate;
	}

	/**
	 * @param startDate
	 *            the startDate to set
	 */
	public void setStartDate(String startDate) {
		this.startDate = startDate;
	}

	/**
	 * @return the endDate
	 */
	public String getEndDate() {
		return endDate;
	}

	/**
	 * @param endDate
	 *            the endDate to set (13자리까지 "0" 으로 채움)
	 */
	public void setEndDate(String endDate) {
		// Pads a non-empty value on the right with "0" up to 13 characters, e.g. "12345" gets
		// eight zeros. Values of 13 or more characters and "" are kept unchanged; null throws.
		int len = endDate.length();
		int dateLength = 13;
		if (len > 0) {
			int endlen = dateLength-len ;
			int i =endlen;
			while(--i >=0){
				endDate +="0";
			}
		}
		this.endDate = endDate;
	}

}
