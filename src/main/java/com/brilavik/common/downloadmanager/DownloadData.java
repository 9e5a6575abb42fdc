/*
 * Holds one download request's url, target file name and creation date as strings, each starting
 * as "" until set. DownloadListManger.request fills one with the current epoch millis as the
 * creation date and passes it to DownloadThread.setData. toString returns a multi-line text dump
 * of the three fields.
 */
package com.brilavik.common.downloadmanager;

public class DownloadData {
   private String url = "";
   private String fileName = "";
   private String createDate = "";

   @Override
   public String toString() {
      StringBuilder builder = new StringBuilder();
      builder.append("DownloadData={\n");
      builder.append("url : " + this.url + "\n");
      builder.append("fileName : " + this.fileName + "\n");
      builder.append("createDate : " + this.createDate + "\n");
      builder.append("}\n");
      return builder.toString();
   }

   /**
    * Goes through the setters, so a null argument is stored as null and replaces the "" default.
    */
   public DownloadData(String url, String fileName, String createDate) {
      super();
      setUrl(url);
      setFileName(fileName);
      setCreateDate(createDate);
   }

   public DownloadData() {
      super();
   }

   public String getFileName() {
      return fileName;
   }

   public void setFileName(String fileName) {
      this.fileName = fileName;
   }

   public String getUrl() {
      return url;
   }

   public void setUrl(String url) {
      this.url = url;
   }

   public String getCreateDate() {
      return createDate;
   }

   public void setCreateDate(String createDate) {
      this.createDate = createDate;
   }

}
