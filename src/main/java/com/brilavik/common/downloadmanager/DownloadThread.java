package com.brilavik.common.downloadmanager;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.brilavik.common.MZUtils;
import com.brilavik.common.MzLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.ArrayList;

/**
 * Download & Remove file force Thread <br>
 * 다운로드 파일명과 , 완료시 INTEFACE<br>
 * <li>URL<br>
 * <li>FILE NAME<br>
 * <li>START DATE<br>
 * <li>END DATE<br>
 */
public class DownloadThread extends Thread {

	/**
	 * True means the download keeps writing; requestCancel sets it to false, and the copy loop
	 * stops at the next chunk. Volatile, as requestCancel runs on another thread than run.
	 */
	private volatile boolean	isCancel = true;
	/**
	 * Value in milliseconds, used for both the connect and the read timeout, so a wait of more
	 * than 3 s raises SocketTimeoutException and reports TIMEOUT.
	 */
	private static final int CONNECTIONTIMEOUT = 3000;

	private Context					context;
	private Handler					mainHandler	= null;
	private DownloadData			data;
	private DownloadResultListener	listener = null;
	private DownloadStateListener stateListener = null;
	private File					movielistfolder;
	private String					folderPath;
	private String					folderName	= "adDownloadlist";

	/**
	 * constructor
	 * 
	 * @param context
	 *            어플리케이션 context
	 * @param data
	 *            다운파일 관련 데이터
	 * @param handler
	 *            폴더생성 완료 post진입용
	 */
	public DownloadThread(Context context, DownloadData data, Handler handler, OnReadyCompleteListener onReadyCompleteListener) {
		common(context, handler,onReadyCompleteListener);
		setData(data);
	}

	public DownloadThread(Context context, Handler handler, OnReadyCompleteListener onReadyCompleteListener) {
		common(context, handler, onReadyCompleteListener);
	}

	/**
	 * The handler is set before makeFolder runs, because the folder thread posts OnReady through
	 * getMainHandler(); a null handler at this point makes that post fail.
	 */
	private void common(Context context, Handler handler, OnReadyCompleteListener onReadyCompleteListener) {
		setContext(context);
		setMainHandler(handler);
		makeFolder(onReadyCompleteListener);
		isCancel = true;
	}

	/**
	 * BG Thread로 download 에 필요한 folder생성
	 */
	private void makeFolder(final OnReadyCompleteListener onReadyCompleteListener) {
		// folderPath and movielistfolder stay null until this thread finishes, so the path and
		// list methods below are only usable after OnReady.
		new Thread(new Runnable() {
			public void run() {
				// The folder sits under the app's internal files directory.
				folderPath = getContext().getFilesDir().getAbsolutePath() + "/" + folderName;
				movielistfolder = new File(folderPath);
				if (!movielistfolder.exists()) {
					movielistfolder.mkdirs();
				}
				// OnReady runs on the handler's thread, after the folder exists or mkdirs has been
				// tried.
				getMainHandler().post(new Runnable() {
					public void run() {
						onReadyCompleteListener.OnReady();
					}
				});
			}
		}).start();
	}

	/**
	 * download 취소 요구
	 */
	public void requestCancel() {
		isCancel = false;
	}

	/**
	 * 해당 다운링크 URL로 파일생성
	 * 
	 * @return File
	 */
	public File requestUrlForFile() {
		// Uses folderPath, which is set only by the folder thread, and the file name from the
		// current DownloadData.
		return new File(folderPath, getData().getFileName());
	}

	/**
	 * 해당 다운링크 URL파일의 존재 유무 체크<br>
	 * 결과는 handler 로 Message.obj(boolean) 전달
	 */
	public void exists(final Handler handler) {
		new Thread(new Runnable() {

			public void run() {
				boolean is = requestUrlForFile().exists();
				// obj carries a Boolean, autoboxed from the exists() result, and the message is
				// delivered on the caller's handler thread.
				Message msg = new Message();
				msg.obj = is;
				handler.sendMessage(msg);
			}
		}).start();
	}

	/**
	 * 해당 다운링크 파일명으로 위치정보 생성
	 * 
	 * @return String url
	 */
	public String requestUrlForString() {
		return movielistfolder + "/" + getData().getFileName();
	}

	/**
	 * 해당 파일명으로 위치정보 생성
	 * 
	 * @param fileName
	 *            파일명
	 * @return String url
	 */
	public String makeUrlForString(String fileName) {
		// Concatenating a File uses its path string, so this matches makeUrlForFile for the same
		// name.
		return movielistfolder + "/" + fileName;
	}

	/**
	 * 해당 파일명으로 파일생성
	 * 
	 * @param fileName
	 *            파일명
	 * @return File
	 */
	public File makeUrlForFile(String fileName) {
		return new File(movielistfolder, fileName);
	}

	/**
	 * 파일명으로 파일의 제거
	 * 
	 * @param fileName
	 *            파일명
	 * 
	 */
	public void removeFileFromDir(String fileName) {
		MzLog.filelog("★☆★☆★☆★☆★☆★☆★☆★☆★☆★☆");
		fileDebug("   ☆ remove before : ");
		File file = makeUrlForFile(fileName);
		file.delete();
		MzLog.filelog("   removeFile--> : " + fileName);
		fileDebug("   ☆ remove after : ");
		MzLog.filelog("★☆★☆★☆★☆★☆★☆★☆★☆★☆★☆");
	}

	/**
	 * Download파일의 전체 사이즈 체크
	 * 
	 * @return int
	 */
	public int downloadListSize() {
		int size = 0;
		if (movielistfolder != null) {
			// Counts directory entries, not bytes.
			size = movielistfolder.list().length;
		}

		return size;
	}

	/**
	 * download파일의 리스트 및 사이즈 debug
	 * 
	 */
	public void fileDebug(String message) {
		// The listing runs only when MzLog.ISLOG is on.
		if (MzLog.ISLOG) {
			MzLog.i(message);
			int cnt = 0;
			for (String strFile : movielistfolder.list()) {
				MzLog.filelog("   ★ " + cnt + " : " + strFile);
				cnt++;
			}
		}
	}

	/**
	 * download파일의 리스트 String
	 * 
	 * @return String list
	 */
	public ArrayList<String> getList() {
		ArrayList<String> list = new ArrayList<String>();
		for (String strFile : movielistfolder.list()) {
			list.add(strFile);
		}

		return list;
	}

	/**
	 * 지정디렉토리 내의 전체 파일의 removie force<br>
	 * Thread로 처리
	 * 
	 * @param handler
	 *            진입
	 */
	public void removeFileAllFromDirInThread(final Handler handler) {
		new Thread(new Runnable() {
			public void run() {
				// Deletes only direct entries; File.delete does not remove a non-empty
				// subdirectory.
				for (String strFile : movielistfolder.list()) {
					File file = makeUrlForFile(strFile);
					file.delete();
				}
				// what=0 is sent whatever the delete results were, and before the debug listing.
				handler.sendEmptyMessage(0);
				fileDebug("   ☆  removeFileAllFromDirInThread : ");
			}
		}).start();
	}

	/**
	 * Dowaload Thread
	 */
	@Override
	public void run() {
		// Without a network, no connection is opened and the result is NETWORK with state FAIL.
		if (MZUtils.networkCheck(context)) {
			HttpURLConnection conn = null;
			InputStream is = null;
			FileOutputStream fos = null;
			File file = null;
			try {
				URL downloadUrl = new URL(getData().getUrl());
				conn = (HttpURLConnection) downloadUrl.openConnection();
				conn.setConnectTimeout(CONNECTIONTIMEOUT);
				conn.setReadTimeout(CONNECTIONTIMEOUT);
				byte[] tmpByte = new byte[8192];
				int read;
				is = conn.getInputStream();
				file = requestUrlForFile();
				// FileOutputStream truncates an existing file of the same name.
				fos = new FileOutputStream(file);

				while ((read = is.read(tmpByte)) != -1) {
					// Checked once per read of up to 8192 bytes, so a cancel takes effect after at
					// most one more chunk. A cancelled download fails and its file is removed.
					if (isCancel) {
						fos.write(tmpByte, 0, read);
					} else {
						break;
					}
				}
				if (!isCancel) {
					throw new IOException("download cancelled");
				}
				is.close();
				fos.close();
				conn.disconnect();
				// The result is posted before the state, so on the same handler the listeners run
				// in this order.
				sendResult(RESULT.SUCCESS);
				sendstate(DOWNLOAD.SUCCESS);
				MzLog.ntlog("SUCCESS");
			} catch (SocketTimeoutException e) {
				MzLog.ntlog("TIMEOUT");
				removePartialFile(is, fos, file);
				sendResult(RESULT.TIMEOUT);
				sendstate(DOWNLOAD.FAIL);
			} catch (Exception e) {
				MzLog.ntlog("OTHEREXCEPTION");
				removePartialFile(is, fos, file);
				sendResult(RESULT.OTHEREXCEPTION);
				sendstate(DOWNLOAD.FAIL);
			} finally {
				if (conn != null) {
					conn.disconnect();
				}
			}
		}else{
			MzLog.ntlog("네트워크 에러");
			sendResult(RESULT.NETWORK);
			sendstate(DOWNLOAD.FAIL);
		}

	}

	/**
	 * Closes the streams of a failed or cancelled download and deletes the file it was writing, so
	 * a partial file is never taken for a downloaded one.
	 */
	private void removePartialFile(InputStream is, FileOutputStream fos, File file) {
		try {
			if (fos != null) {
				fos.close();
			}
			if (is != null) {
				is.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		if (fos != null) {
			file.delete();
		}
	}

	/**
	 * Exceptions are caught here so that a missing listener or handler never ends run() with an
	 * exception.
	 */
	private void sendResult(int result) {
		try {
			resultListener(result);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	private void sendstate(int result) {
		try {
			stateListener(result);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Needs both the result listener and mainHandler; otherwise it throws, and sendResult catches
	 * that.
	 */
	private void resultListener(final int result) throws Exception {
		if (getListener() != null) {
			if (getMainHandler() != null) {
				mainHandler.post(new Runnable() {
					public void run() {
						getListener().downloadResult(result);
					}
				});
			} else {
				throw new Exception("do connect MainHandler!");
			}
		} else {
			throw new Exception("do connect DownloadResultListener!");
		}
	}

	private void stateListener(final int result) throws Exception {
		if (getStateListener() != null) {
			if (getMainHandler() != null) {
				mainHandler.post(new Runnable() {
					public void run() {
						getStateListener().downloadState(result);
					}
				});
			} else {
				throw new Exception("do connect MainHandler!");
			}
		} else {
			throw new Exception("do connect DownloadStateListener!");
		}
	}

	// setting & getter -------------------------------------------------

	/**
	 * @return MainHandler
	 */
	public Handler getMainHandler() {
		return mainHandler;
	}

	/**
	 * @param mainHandler
	 *            설정할 MainHandler
	 */
	public void setMainHandler(Handler mainHandler) {
		this.mainHandler = mainHandler;
	}

	/**
	 * @return DownloadData
	 */
	public DownloadData getData() {
		return data;
	}

	/**
	 * @param data
	 *            설정할 다운로드 데이터
	 */
	public void setData(DownloadData data) {
		this.data = data;
	}

	/**
	 * @return Context
	 */
	public Context getContext() {
		return context;
	}

	/**
	 * @param context
	 *            어플리케이션 context
	 */
	public void setContext(Context context) {
		this.context = context;
	}

	public DownloadResultListener getListener() {
		return listener;
	}
	
	public DownloadStateListener getStateListener(){
		return stateListener;
	}

	/**
	 * 다운로드 결과리스너 생성
	 * 
	 * @param listener
	 * @param stateListener 
	 */
	public void setListener(DownloadResultListener listener, DownloadStateListener stateListener) {
		// Both listeners are replaced together; passing null for one clears it.
		this.listener = listener;
		this.stateListener = stateListener;
	}

	public interface OnReadyCompleteListener {
		public void OnReady();
	}

	/*** 다운로드 상태 */
	public static final class DOWNLOAD {
		/*** 성공 */
		public static final int SUCCESS = 0x00;
		/*** 실패 */
		public static final int FAIL = 0x01;
	}
	
	/*** 다운로드 결과 */
	public static final class RESULT {
		/*** 성공 */
		public static final int SUCCESS = 0x00;
		/*** 네트워크 에러 */
		public static final int NETWORK = 0x01;
		
		/*** 타임아웃 */
		public static final int TIMEOUT = 0x02;
		
		/*** 기타예러 */
		public static final int OTHEREXCEPTION = 0x03;
		
		/*** 다운로드 시작 */
		public static final int DOWNLOAD = 0x04;
		
		/*** 이미 존재하는 파일 */
		public static final int AREADY = 0x05;
		/*** 지정 기간이 지남 */
		public static final int OVERDATE= 0x06;
	}

}
