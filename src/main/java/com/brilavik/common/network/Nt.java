/*
 * Runs one request per execute as an Android AsyncTask. onPreExecute records whether the device is
 * online and shows progress. doInBackground then sends a POST for https URLs and a GET for every
 * other scheme, and hands the response stream to the request's process on a 2xx status, or null on
 * any other status or an IOException. When offline, it calls onInternetNotSupport instead.
 * onPostExecute and onCancelled both hide the progress display. If the progress flag is true,
 * setProgressbarListener must be called before execute, because progressShow and progressHide call
 * the listener without a null check.
 */
package com.brilavik.common.network;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;

import com.brilavik.common.MZUtils;
import com.brilavik.common.MzLog;
import com.brilavik.common.network.request.RequestNTCommon;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.ProtocolException;
import java.util.Locale;

/**
 * 내부적으로 HttpURLConnection 과 AsyncTask 로 통신 진행 <br>
 * <li>https --> POST<br>
 * <li>http --> GET<br>
 */
@TargetApi(3)
public class Nt extends AsyncTask<RequestNTCommon, Integer, RequestNTCommon> {

	private Context					context;
	/**
	 * The value given here is replaced in onPreExecute by the online check, so it only matters if
	 * doInBackground is reached without onPreExecute.
	 */
	private boolean					isRunning	= true;
	private Handler					mHandler;
	private boolean					isProgressBar = false;
	private boolean					isError	= false;
	/**
	 * Static fields are read once when the class loads; both feed the User-Agent header built in
	 * httpSetting and httpsSetting.
	 */
	public static String				mdeviceVersion	= Build.VERSION.RELEASE;
	public static String				mdeviceModel	= Build.MODEL;

	private OnProgressbarListener	progressbarListener;

	public Nt(Context context, Handler handler, boolean isProgressbar ,boolean isError) {
		setContext(context);
		setHandler(handler);
		setProgressBar(isProgressbar);
		setError(isError);
	}

	/**
	 * doInBackGrand 로 인터넷 통신 대기
	 */
	protected RequestNTCommon doInBackground(RequestNTCommon... requests) {
		// Only the first request is used, and any others are ignored; an empty argument list
		// throws before any network work.
		RequestNTCommon ntDo = requests[0];
		if (isRunning()) {
			if (isCancelled() == false) {

				HttpURLConnection http = null;
				OutputStream out = null;
				try {
					// Lower-casing the protocol lets "HTTPS" match as well, so the URL scheme
					// alone picks POST or GET.
					if (ntDo.getUrl().getProtocol().toLowerCase(Locale.getDefault()).equals("https")) {
						http = (HttpURLConnection) ntDo.getUrl().openConnection();

						httpsSetting(http, ntDo);
					} else {
						http = (HttpURLConnection) ntDo.getUrl().openConnection();
						
						httpSetting(http, ntDo);
					}

					if (http != null) {
						// Only a POST opens the output stream: opening it turns a GET into a POST.
						if (http.getDoOutput()) {
							out = http.getOutputStream();
							bodyCheck(ntDo, out);
						}

						// After getOutputStream this call does nothing more, since opening the
						// output stream already connects.
						http.connect();

						int status = http.getResponseCode();

						// For example, 204 goes to process with a stream, while 301 gets null,
						// because redirects are not followed.
						if (status >= 200 && status < 300) {
							if (isCancelled() == false) {

								MzLog.ntlog("HTTP_OK");
								InputStream in = http.getInputStream();
								ntDo.process(getContext(), in, getHandler(), isError());

								in.close();
							}
						} else {
							if (isCancelled() == false) {
								MzLog.ntlog("HTTP_FAIL");
								ntDo.process(getContext(), null, getHandler(), isError());
							}
						}
					} else {
						MzLog.ntlog("HTTP_FAIL");
					}
				} catch (IOException e) {
					if (isCancelled() == false) {
						// Cancelling first means AsyncTask runs onCancelled instead of
						// onPostExecute, so progress is still hidden.
						cancel(true);
						ntDo.process(getContext(), null, getHandler(), isError());
						e.printStackTrace();

					}

				} finally {
					if (out != null) {
						try {
							out.close();
						} catch (IOException e1) {
							e1.printStackTrace();
						}
					}
					if (http != null) {
						http.disconnect();
					}
				}
			}
		} else {
			if (isCancelled() == false) {
				cancel(true);
				// This path also hides progress here; onCancelled then hides it a second time.
				ntDo.onInternetNotSupport();
				MzLog.ntlog("internet not support!");
				progressHide();
			}
		}
		// Returned so that onPostExecute receives the same request object.
		return ntDo;
	}

	protected void onPreExecute() {
		setRunning(MZUtils.isOnline(getContext()));
		progressShow();
		super.onPreExecute();
	}

	protected void onPostExecute(RequestNTCommon result) {
		progressHide();
		super.onPostExecute(result);
	}

	protected void onProgressUpdate(Integer... values) {
		super.onProgressUpdate(values);
	}

	protected void onCancelled() {
		progressHide();
		super.onCancelled();
	}

	private void bodyCheck(RequestNTCommon ntDo, OutputStream out) throws IOException {
		// A null or empty body writes nothing; getBytes uses the platform default charset.
		if (ntDo.getBody() != null && !ntDo.getBody().equals("")) {
			out.write(ntDo.getBody().getBytes());
			out.flush();
		}
	}

	private void httpSetting(HttpURLConnection http, RequestNTCommon ntDo) throws ProtocolException {
		String httpUserAgent = mdeviceModel + " " + mdeviceVersion + " " + "Android OS" + " MezzoSDKVer=2.0";
		http.setConnectTimeout(ntDo.getConnectionTimeOut());
		http.setReadTimeout(ntDo.getSocketTimeOut());
		http.setRequestMethod("GET");
		http.setDoOutput(false);
		http.setDoInput(true);
		// With redirects off, any 3xx response takes the non-2xx branch in doInBackground.
		http.setInstanceFollowRedirects(false);
		http.setRequestProperty("User-Agent", httpUserAgent);
		http.setRequestProperty("Accept-Charset", "UTF-8");
		http.setRequestProperty("Content-Type", "application/json");
		http.setRequestProperty("Cache-Control", "no-cache");
	}
	
	/**
	 * Identical to httpSetting except for the request method and its output (the body).
	 */
	private void httpsSetting(HttpURLConnection http, RequestNTCommon ntDo) throws ProtocolException {
		String httpUserAgent = mdeviceModel + " " + mdeviceVersion + " " + "Android OS" + " MezzoSDKVer=2.0";
		http.setConnectTimeout(ntDo.getConnectionTimeOut());
		http.setReadTimeout(ntDo.getSocketTimeOut());
		http.setRequestMethod("POST");
		http.setDoOutput(true);
		http.setDoInput(true);
		http.setInstanceFollowRedirects(false);
		http.setRequestProperty("User-Agent", httpUserAgent);
		http.setRequestProperty("Accept-Charset", "UTF-8");
		http.setRequestProperty("Content-Type", "application/json");
		http.setRequestProperty("Cache-Control", "no-cache");
	}

	// getter & settting--------------------------

	public Context getContext() {
		return context;
	}

	public void setContext(Context context) {
		this.context = context;
	}

	public boolean isRunning() {
		return isRunning;
	}

	public void setRunning(boolean isRunning) {
		this.isRunning = isRunning;
	}

	public Handler getHandler() {
		return mHandler;
	}

	public void setHandler(Handler handler) {
		this.mHandler = handler;
	}

	public boolean isProgressBar() {
		return isProgressBar;
	}

	/** 프로그래스바 체크 */
	public void setProgressBar(boolean isProgressBar) {
		this.isProgressBar = isProgressBar;
	}
	
	
	public boolean isError() {
		return isError;
	}

	/** 에러 처리 여부 (요청 process 에 전달) **/
	public void setError(boolean isError) {
		this.isError = isError;
	}

	/**
	 * AsynkTask Pregress Listener
	 * 
	 * @return OnProgressbarListener
	 */
	public OnProgressbarListener getProgressbarListener() {
		return progressbarListener;
	}

	/**
	 * AsynkTask Pregress Listener set
	 * 
	 * @param progressbarListener
	 */
	public void setProgressbarListener(OnProgressbarListener progressbarListener) {
		this.progressbarListener = progressbarListener;
	}

	private void progressShow() {
		if (isProgressBar()) {
			getProgressbarListener().show();
		}
	}

	private void progressHide() {
		if (isProgressBar()) {
			getProgressbarListener().hide();
		}
	}

	/**
	 * Asynk ProgressBar Listener
	 * 
	 * 
	 */
	public interface OnProgressbarListener {
		public void show();

		public void hide();
	}

}
