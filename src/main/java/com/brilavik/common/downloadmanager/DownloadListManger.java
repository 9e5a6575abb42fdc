/*
 * Keeps a list of downloaded files, saved as JSON in SharedPreferences, in step with the files
 * DownloadThread manages, and decides for each request whether to download. create reads the saved
 * list on a worker thread and then builds DownloadThread. Once DownloadThread reports ready,
 * expired entries are removed, unlisted files are adopted, and the store is wiped if the last save
 * is older than resetTime; only after that does request run. request trims the list below
 * saveLimitCount, rejects an expired FileData, and then either moves an existing file's entry to
 * the front or downloads the file and inserts it at index 0. downloadlist is read and changed both
 * by handler callbacks and by short-lived worker threads.
 */
package com.brilavik.common.downloadmanager;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.brilavik.common.MzLog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DownloadListManger {
   public static final String VERSION = "0.1";

   /**
    * overDataRemove trims while the size is at least this value, so with 5 it keeps 4 entries and
    * the new file brings the total back to 5.
    */
   private int saveLimitCount = 5;
   /**
    * Seven days in milliseconds, 604,800,000, which fits in int arithmetic. isResetTime reports a
    * reset when the last save is older than this.
    */
   private long resetTime = 7 * (24 * 3600 * 1000);// 삭제용
   /**
    * Days added to now to form the end date of each file that requsetSync adopts.
    */
   private int syncDay = 1;

   private Context context;
   /**
    * Stays null until create's init handler runs, so request, requestCancel and downloadFileName
    * depend on create having run first.
    */
   private DownloadThread downloadThread;
   private DownloadJson downloadJson;
   /**
    * Index 0 holds the newest entry and the end holds the oldest; request and overDataRemove both
    * depend on this order.
    */
   private ArrayList<FileData> downloadlist = new ArrayList<FileData>();
   private DownloadSharedList sharedList;

   /**
    * MzLog.ISLOG is set through the class, so the most recently built manager sets the logging
    * flag for all code that reads it.
    */
   public DownloadListManger(Context context, boolean isLog) {
      super();
      MzLog.ISLOG = isLog;
      setContext(context);
   }

   /**
    * Changes saveLimitCount; counts of 0 or below leave the current limit unchanged.
    */
   public void setTime(int count) {
      if (count > 0) {
         this.saveLimitCount = count;
      }
   }

   public void info() {
      MzLog.filelog("★☆★☆★☆★☆★☆★☆★☆★☆★☆★☆");
      MzLog.filelog("   다운로드 매니져 버젼: " + VERSION);
      MzLog.filelog("   리셋 시간 : (mills)" + resetTime);
      MzLog.filelog("   파일 최대 저장 개수: (ea)" + saveLimitCount);
      MzLog.filelog("★☆★☆★☆★☆★☆★☆★☆★☆★☆★☆");
   }

   /**
    * @param url
    * @param fileData
    * @param downloadSyncListener
    * @param sharedFileName
    *            공유 파일 이름
    */
   public void create(String url, FileData fileData, DownloadResultListener downloadSyncListener,
         String sharedFileName) {
      // Reading the saved list runs on a worker thread. initHandler then builds DownloadThread,
      // whose ready callback runs the clean-up and the request.
      // A Handler made without a Looper binds to the calling thread, so create must be called from
      // a thread that has one.
      final Handler initHandler = new Handler() {

         @Override
         public void dispatchMessage(Message msg) {
            // This callback runs on the thread that called create, so the Handler passed to
            // DownloadThread is bound to that thread too.
            downloadThread = new DownloadThread(context, new Handler(),
                  new DownloadThread.OnReadyCompleteListener() {

                     @Override
                     public void OnReady() {
                        // Expired entries and their files are removed before the sync, so
                        // requsetSync does not take those files back in. reset's completion signal
                        // is the only thing that starts the request.
                        endDateCheck();
                        requsetSync();
                        reset(new Handler() {
                           @Override
                           public void dispatchMessage(Message msg) {
                              exe();
                           }
                        });
                     }
                  });

            super.dispatchMessage(msg);
         }

         private void exe() {
            request(url, fileData, downloadSyncListener);
         }
      };
      // downloadJson and sharedList are assigned here on the worker thread, so nothing that uses
      // them may run before initHandler receives its message.
      Runnable inittask = new Runnable() {
         @Override
         public void run() {

            info();
            downloadJson = new DownloadJson(context);
            sharedList = new DownloadSharedList(context, sharedFileName);

            String json = sharedList.getDownload();
            downloadlist = downloadJson.get(json);

            initHandler.sendEmptyMessage(0);
         }
      };
      new Thread(inittask).start();
   }

   private Handler createHandler = new Handler() {
      @Override
      public void dispatchMessage(Message msg) {
         super.dispatchMessage(msg);
      }
   };

   /**
    * Removes entries whose end date has passed, or that have none, and deletes their files. An end
    * date of 0 means no limit, as in request. i-- revisits the slot the next element shifted into.
    * End dates are epoch millis as text; non-digits throw.
    */
   private void endDateCheck() {
      if (downloadlist != null) {
         FileData data;
         Long end;
         Long today = Calendar.getInstance(Locale.getDefault()).getTimeInMillis();
         for (int i = 0; i < downloadlist.size(); i++) {
            data = downloadlist.get(i);
            if (data.getEndDate() != null && !"".equals(data.getEndDate())) {
               end = Long.valueOf(data.getEndDate());
               // An end of 0 is never removed; with end 1000 and today 2000 the entry and its file
               // are deleted.
               if (end != 0 && today > end) {
                  MzLog.filelog("today > endDate");
                  fileDelete(i);
                  i--;
               }
            } else {
               MzLog.filelog("data.getEndDate() == null");
               // 기존 포멧대로 개수 변화, 여기서 삭제
               fileDelete(i);
               i--;
            }
         }
      }
   }

   /**
    * Removes the entry in memory, deletes its file, then rewrites the whole store, once for each
    * removed entry.
    */
   private void fileDelete(int index) {
      FileData fileData = downloadlist.remove(index);
      MzLog.filelog("fileDelete : " + fileData.toString());
      downloadThread.removeFileFromDir(fileData.getFileName());
      downloadlistDebug();
      String json = downloadJson.make(downloadlist);
      sharedList.saveDownload(json);
   }

   private void downloadlistDebug() {
      FileData fileData;
      for (int i = 0; i < downloadlist.size(); i++) {
         fileData = downloadlist.get(i);
         MzLog.filelog(i + " : " + fileData.toString());
      }
   }

   /**
    * 저장된 일람과 실제 파일 리스트 확인(개수, 데이타)
    */
   public boolean syncCheckFiletoList() {
      boolean is = false;

      int len = this.downloadThread.downloadListSize();
      if (downloadlist.size() == len) {
         int count = 0;
         ArrayList<String> fileList = downloadThread.getList();
         for (int i = 0; i < fileList.size(); i++) {
            String fileName = fileList.get(i);
            int index = searchDataIndex(downloadlist, fileName);
            if (index >= 0 && index < len) {
               count++;
            }
         }
         is = count == len;
         if (is) {
            MzLog.filelog("★파일리스트와 저장소 리스트 개수 및 파일 데이타 동일");
         } else {
            MzLog.filelog("★파일리스트와 저장소 리스트 개수 및 파일 데이타 차이가 남");
         }
         MzLog.v("★파일리스트와 저장소 리스트 개수 확인 : " + count);
      }
      return is;
   }

   /**
    * Linear scan by exact name: the first match wins and -1 means not found. An entry with a null
    * file name throws NullPointerException.
    */
   private int searchDataIndex(ArrayList<FileData> fileList, String searchFileName) {
      int index = -1;
      FileData searchData;
      for (int i = 0; i < fileList.size(); i++) {
         searchData = fileList.get(i);
         if (searchData.getFileName().equals(searchFileName)) {
            index = i;
            break;
         }
      }
      return index;
   }

   /**
    * When out of sync, every directory file that the list does not name yet is appended with start
    * now and end now plus syncDay days. Listed files keep their entry and end date.
    */
   public void requsetSync() {
      if (!syncCheckFiletoList()) {
         MzLog.filelog("   저장 파일 리스트와 실제 리스트가 싱크가 안맞아 싱크 작업 시작");
         ArrayList<String> fileList = downloadThread.getList();
         long today;
         Calendar c;
         c = Calendar.getInstance(Locale.getDefault());
         today = c.getTimeInMillis();
         c.setTime(new Date());

         // With syncDay 1, endDate is one calendar day after now, which is 86,400,000 ms later
         // unless a daylight-saving change falls in between.
         c.add(Calendar.DAY_OF_YEAR, syncDay);// 요기 조정하면 됨. add 1day
         long endDate = c.getTimeInMillis();
         MzLog.d("endDate : " + endDate);
         FileData data;
         for (int i = 0; i < fileList.size(); i++) {
            if (searchDataIndex(downloadlist, fileList.get(i)) >= 0) {
               continue;
            }
            data = new FileData();
            data.setFileName(fileList.get(i));
            data.setStartDate(String.valueOf(today));
            data.setEndDate(String.valueOf(endDate));
            downloadlist.add(data);
         }
         // Saved even when no file was added, and make stamps the current time, so a non-empty
         // list postpones the next reset.
         String json = downloadJson.make(downloadlist);
         sharedList.saveDownload(json);
      }
   }

   /**
    * The age check runs on a worker thread, and this handler receives the result. When true, all
    * files are deleted and then the whole preferences file and the list in memory are cleared.
    * resetCompleteHandler is signalled after that, or at once when no reset is due.
    */
   public void reset(final Handler resetCompleteHandler) {
      isResetTime(new Handler() {
         @Override
         public void dispatchMessage(Message msg) {
            boolean is = (Boolean) msg.obj;
            if (is) {
               // With a reset due but no downloadThread, nothing is deleted or cleared, and the
               // completion signal is sent at once.
               if (downloadThread != null) {
                  MzLog.filelog("   리셋 적용!");
                  downloadThread.removeFileAllFromDirInThread(new Handler() {
                     @Override
                     public void dispatchMessage(Message msg) {
                        MzLog.filelog("   리셋 완료");
                        sharedList.removeAllDownloadList();
                        downloadlist.clear();
                        resetCompleteHandler.sendEmptyMessage(0);
                     }
                  });
                  // Skips the immediate signal below; the deletion callback sends it instead,
                  // after clearing the store and the list.
                  return;
               }
            }
            resetCompleteHandler.sendEmptyMessage(0);
            super.dispatchMessage(msg);
         }
      });
   }

   /**
    * 리셋 기간이 지났는 가(true : 지났음)
    * 
    * @param resetTimeCheckHandler
    */
   public void isResetTime(Handler resetTimeCheckHandler) {
      Runnable resetTimecheckTask = new Runnable() {

         @Override
         public void run() {
            boolean is = false;

            String json = sharedList.getDownload();// 현재 문서
            String modifiedMills = downloadJson.getModifiedDateMills(json);

            // No stamp, or "0", means no reset. If the stamp is 1,000,000 and now is 605,800,001,
            // the gap is 604,800,001, which exceeds resetTime, so the result is true; a gap of
            // exactly seven days is not enough.
            if (modifiedMills != null && !"".equals(modifiedMills) && !"0".equals(modifiedMills)) {
               Long mills = Long.valueOf(modifiedMills);// 이전 데이트 센드
               Long gap = downloadJson.modifideMillis() - mills;// 현재시간 - 이전시간
               if (gap > resetTime) {// 지정 시간을 넘길 경우
                  is = true;
               }
            }
            Message msg = new Message();
            msg.obj = is;
            resetTimeCheckHandler.sendMessage(msg);
         }
      };
      new Thread(resetTimecheckTask).start();
   }

   /**
    * Reads preferences on the calling thread. Returns false only when a saved time exists and its
    * hour differs from the current hour: saved "09^59^59" against now "10^00^01" gives false
    * although only seconds apart, while the same hour on another day gives true.
    */
   public boolean isEffecTimeOther() {
      boolean is = true;
      String json = sharedList.getDownload();// 현재 문서
      String modifiedTime = downloadJson.getModifiedTime(json);// 시간 분 초

      if (modifiedTime != null && !"".equals(modifiedTime) && !"0".equals(modifiedTime)) {
         int saveHour = downloadJson.requestHour(modifiedTime);
         int currentHour = downloadJson.requestHour(downloadJson.modifideTime());
         int gap = currentHour - saveHour;
         if (gap != 0) {
            is = false;
         }
      }
      return is;
   }

   public void requestCancel() {
      // Does nothing until create's handler has built downloadThread.
      if (downloadThread != null) {
         downloadThread.requestCancel();
      }
   }

   /**
    * Trims from the end, where the oldest entries sit because new ones go to index 0, deletes
    * their files and saves the trimmed list. Then it signals the handler, even when nothing was
    * removed.
    */
   private void overDataRemove(Handler handler) {
      Runnable removeTask = new Runnable() {

         @Override
         public void run() {
            String fileName;
            if (downloadlist.size() >= saveLimitCount) {
               FileData data;
               // Removes from the oldest end until the size is below the limit; 6 entries with a
               // limit of 5 removes the last two.
               while (downloadlist.size() >= saveLimitCount) {
                  data = downloadlist.remove(downloadlist.size() - 1);
                  fileName = data.getFileName();
                  downloadThread.removeFileFromDir(fileName);
               }
               sharedList.saveDownload(downloadJson.make(downloadlist));
            }
            handler.sendEmptyMessage(0);
         }
      };
      new Thread(removeTask).start();
   }

   /**
    * Calls downloadThread.setData straight away, so create must already have built it. fileData's
    * end date must be numeric text.
    */
   public void request(String url, final FileData fileData, DownloadResultListener downloadListener) {
      DownloadData data = new DownloadData();
      data.setUrl(url);
      data.setFileName(fileData.getFileName());
      data.setCreateDate(String.valueOf(Calendar.getInstance().getTimeInMillis()));
      this.downloadThread.setData(data);

      // 다운로드 종료 날자가 지낫는 확인
      overDataRemove(new Handler() {
         @Override
         public void dispatchMessage(Message msg) {
            Long today = Calendar.getInstance(Locale.getDefault()).getTimeInMillis();
            MzLog.filelog(" today :" + today);
            // Long.valueOf throws NumberFormatException here when the end date is null, empty or
            // not digits.
            Long endDate = Long.valueOf(fileData.getEndDate());
            MzLog.filelog(" endDate :" + endDate);
            // An end date equal to now already counts as over here, and 0 means no limit.
            if (endDate != 0 && today >= endDate) {
               downloadListener.downloadManager(DownloadThread.RESULT.OVERDATE);// 날자 오버
               MzLog.filelog("   data enddate가 오늘보다 적음");
            } else {
               // 파일이 있는 확인
               downloadThread.exists(new Handler() {
                  @Override
                  public void dispatchMessage(Message msg) {
                     // DownloadThread.exists reports its answer as a Boolean in msg.obj.
                     boolean is = (Boolean) msg.obj;

                     if (is) {
                        MzLog.filelog("   다운로드 파일 있음 / 다운로드 필요없음");
                        downloadListener.downloadManager(DownloadThread.RESULT.AREADY);// 데이타가 있음.
                        new Thread(new Runnable() {

                           @Override
                           public void run() {
                              int index = searchDataIndex(downloadlist, fileData.getFileName());
                              MzLog.filelog("   이동 할 파일명 " + fileData.toString());
                              MzLog.filelog("   파일 인덱스가 (" + index + " )");
                              // An entry already at index 0 is left alone, and a file that exists
                              // on disk but has no entry (index -1) stays unlisted. When the entry
                              // is moved, the passed fileData replaces the saved one, with its
                              // start and end dates.
                              if (index > 0) {
                                 downloadlist.remove(index);// 삭제하고
                                 downloadlist.add(0, fileData);// 추가
                                 MzLog.filelog("   파일 존재하지만, 인덱스가 처리가 필요 (" + index + "-->" + 0
                                       + " 이동 )");
                                 String json = downloadJson.make(downloadlist);
                                 sharedList.saveDownload(json);
                                 downloadThread.fileDebug("   ☆ 이동 후 파일리스트 : ");
                              }

                           }
                        }).start();

                     } else {
                        MzLog.filelog("   다운로드 파일 없음/ 다운로드 시작");
                        downloadListener.downloadManager(DownloadThread.RESULT.DOWNLOAD);

                        // 다운로드 파일 없음
                        downloadThread.setListener(downloadListener,
                              new DownloadStateListener() {
                                 @Override
                                 public void downloadState(int state) {
                                    switch (state) {
                                    case DownloadThread.DOWNLOAD.SUCCESS:// 완료
                                       MzLog.filelog("   다운로드 파일 없음 다운로드 완료");
                                       MzLog.filelog("   addFile--> : " + fileData.toString());

                                       new Thread(new Runnable() {

                                          @Override
                                          public void run() {
                                             // The list change and the preferences write run on a
                                             // new thread rather than in the state callback.
                                             downloadlist.add(0, fileData);// 리스트
                                             String json = downloadJson.make(downloadlist);
                                             sharedList.saveDownload(json);
                                             downloadThread.fileDebug("   ☆ 추가 후 파일리스트 : ");
                                          }
                                       }).start();

                                       break;
                                    // A failed download adds nothing, so the list and the store
                                    // stay as they were.
                                    case DownloadThread.DOWNLOAD.FAIL:
                                       MzLog.filelog("   다운로드 파일 없음 다운로드 실패");
                                       // 다운로드가 실패함.
                                       break;
                                    default:
                                       break;
                                    }
                                 }
                              });
                        // 다운로드 시작
                        downloadThread.start();
                     }
                     super.dispatchMessage(msg);
                  }
               });
            }
         }
      });

   }

   /**
    * Depends on downloadThread, so it needs create to have run first.
    */
   public String downloadFileName() {
      return downloadThread.requestUrlForString().trim();
   }

   public Context getContext() {
      return context;
   }

   public void setContext(Context context) {
      this.context = context;
   }

}
