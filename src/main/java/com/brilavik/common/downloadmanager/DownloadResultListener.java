package com.brilavik.common.downloadmanager;

/**
 * For one request, downloadManager gets at most one of 4, 5 or 6.
 */
public interface DownloadResultListener {
   public void downloadResult(int resultCode);

   /**
    * @param resultCode
    *           4: 다운로드 시작, 5: 파일 있음, 6: 다운로드 날자 오버
    */
   public void downloadManager(int resultCode);
}
