/*
 * Stores the download list JSON under a single key in a private SharedPreferences file named by
 * the constructor argument. DownloadListManger reads the text with getDownload and replaces the
 * whole of it with saveDownload. Each write calls commit(), which writes synchronously and blocks
 * the calling thread until the value is stored.
 */
package com.brilavik.common.downloadmanager;

import android.content.Context;
import android.content.SharedPreferences;

import com.brilavik.common.MzLog;

/**
 * 다운로드 필요한 파일을 관리하기 위해 저장
 * 
 */
public class DownloadSharedList {
   /**
    * The constructor always replaces this default with its argument.
    */
   private String saveFileName = "downloadsharedlist";
   private Context context;

   public static final class KEY {
      public static final String DOWNLOADLIST = "downloadlist";
   }

   public DownloadSharedList(Context context, String saveFileName) {
      super();
      this.context = context;
      this.saveFileName = saveFileName;
   }

   public String getDownload() {
      SharedPreferences pref = context.getSharedPreferences(saveFileName, Context.MODE_PRIVATE);
      // Returns "" when nothing is saved, and DownloadJson reads "" as an empty list with no
      // stamp.
      return pref.getString(KEY.DOWNLOADLIST, "");
   }

   /**
    * The argument is the whole JSON document from DownloadJson.make, not a single file name.
    */
   public void saveDownload(String fileName) {
      SharedPreferences pref = context.getSharedPreferences(saveFileName, Context.MODE_PRIVATE);
      SharedPreferences.Editor editor = pref.edit();
      editor.putString(KEY.DOWNLOADLIST, fileName);
      editor.commit();
      MzLog.filelog("문서파일 저장 : " + fileName);
   }

   /**
    * Drops only the list key and leaves any other keys in the file.
    */
   public void removeDownloadList() {
      SharedPreferences pref = context.getSharedPreferences(saveFileName, Context.MODE_PRIVATE);
      SharedPreferences.Editor editor = pref.edit();
      editor.remove(KEY.DOWNLOADLIST);
      editor.commit();
      MzLog.filelog("문서파일 리스트 제거");
   }

   /**
    * Clears every key in this preferences file; DownloadListManger.reset uses this.
    */
   public void removeAllDownloadList() {
      SharedPreferences pref = context.getSharedPreferences(saveFileName, Context.MODE_PRIVATE);
      SharedPreferences.Editor editor = pref.edit();
      editor.clear();
      editor.commit();
      MzLog.filelog("문서파일 모두 제거");
   }

}
