/*
 * Holds one request's url, body, parser and Message, and turns a response stream into a single
 * OnConnectionListener callback. process is given the stream and runs the parser on the calling
 * thread, then stores its result. It then posts the listener call to the given Handler with a
 * CONNECTION status. GET and the timeouts come from public methods that subclasses can override.
 */
package com.brilavik.common.network.request;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.brilavik.common.MzLog;
import com.brilavik.common.network.parser.ParserNTCommon;

import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;

public class RequestNTCommon {

	private OnConnectionListener connectionListener;
	private String url;
	private String body;
	private Object result;
	private Context context;
	private Message msg;

	private ParserNTCommon parser;

	/**
	 * One request to url, parsed by parser; msg comes back unchanged in every listener call.
	 */
	public RequestNTCommon(Context context, String url, Message msg, ParserNTCommon parser) {
		setContext(context);
		setUrl(url);
		setMsg(msg);
		setParser(parser);
	}
	
	/**
	 * Statuses: parser returned true, parser returned false, no parser set, parsing threw, and
	 * null stream, in that order.
	 */
	public static enum CONNECTION {
		NETWORK_SUCCESS, NETWORK_FAIL, SERVER_FAIL, NETWORK_DATA_NULL, CODE_ERROR
	}

	public String getMethod() {
		return METHOD.GET;
	}

	public static final class METHOD {
		public static final String POST = "POST";
		public static final String GET = "GET";
	}

	/**
	 * The same value backs both timeout getters and is printed by toString.
	 */
	private static final int TIMEOUT = 5000;

	public int getConnectionTimeOut() {
		return TIMEOUT;
	}

	public int getSocketTimeOut() {
		return TIMEOUT;
	}

	public OnConnectionListener getConnectionListener() {
		return connectionListener;
	}

	public void setConnectionListener(OnConnectionListener connectionListener) {
		this.connectionListener = connectionListener;
	}

	/**
	 * Parsing and setResult run before the post, so the listener always sees the result already
	 * stored.
	 */
	private void processWork(final Context context, InputStream is, Handler handler, final boolean isError) throws Exception {
		if (getParser() != null) {
			final boolean isParser = getParser().doParser(context, is);
			// The result is stored even when doParser returns false, so getResult may hold partly
			// filled data with NETWORK_DATA_NULL.
			setResult(getParser().getResult());
			handler.post(new Runnable() {
				@Override
				public void run() {
					if (getConnectionListener() != null) {
						if (isParser) {
							MzLog.ntlog("NETWORK_SUCCESS");
							getConnectionListener().onConnection(context, CONNECTION.NETWORK_SUCCESS, RequestNTCommon.this, getMsg());
						} else {
							MzLog.ntlog("NETWORK_SUCCESS but data is null");
							if(isError)
								errorCheck("Parser Error");
							getConnectionListener().onConnection(context, CONNECTION.NETWORK_DATA_NULL, RequestNTCommon.this, getMsg());
						}
					}
				}
			});
		} else {
			// With no parser the stream is never read and the listener gets CODE_ERROR.
			if(isError)
				errorCheck("code Error");
			handler.post(new Runnable() {
				@Override
				public void run() {
					if (getConnectionListener() != null)
						getConnectionListener().onConnection(context, CONNECTION.CODE_ERROR, RequestNTCommon.this, getMsg());
				}
			});
		}
	}

	/**
	 * A null stream posts SERVER_FAIL; an exception from parsing posts NETWORK_FAIL instead of any
	 * success callback, since the throw happens before processWork posts. The handler must not be
	 * null.
	 */
	public void process(final Context context, InputStream is,Handler handler, boolean isError) {
		if (is != null) {
			try {
				processWork(context, is, handler, isError);
			} catch (Exception e) {
				networkFail(handler, isError, "NETWORK_FAIL");
				e.printStackTrace();
			}
		} else {
			networkFail(handler, isError, "SERVER_FAIL");
		}
	}

	private void networkFail(Handler handler, final boolean isError, final String errorLog) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				MzLog.ntlog(errorLog);
				if (isError)
					errorCheck(errorLog);
				if (getConnectionListener() != null) {
					// The status is picked by the log text: "NETWORK_FAIL" maps to NETWORK_FAIL
					// and any other text to SERVER_FAIL. This path passes the stored context, not
					// the one given to process.
					if ("NETWORK_FAIL".equals(errorLog)) {
						getConnectionListener().onConnection(getContext(), CONNECTION.NETWORK_FAIL, RequestNTCommon.this, getMsg());
					}else{
						getConnectionListener().onConnection(getContext(), CONNECTION.SERVER_FAIL, RequestNTCommon.this, getMsg());
					}
				}
			}
		});
	}

	
	@Override
	public String toString() {
		// getUrl builds a URL here, so a malformed url is printed as "null".
		StringBuilder requestString = new StringBuilder("Request : [");
		requestString.append("url: " + getUrl() + "\n");
		requestString.append("Method: " + getMethod() + "\n");
		requestString.append("TimeOut: " + TIMEOUT + "\n");
		requestString.append("Body: " + getBody() + "]\n");
		return requestString.toString();
	}

	// 인터넷을 지원하지 않을 때 리스너에 알립니다.
	public void onInternetNotSupport() {
		// Unlike the other callbacks, this one is not posted to a Handler and runs on the caller's
		// thread.
		if (getConnectionListener() != null)
			getConnectionListener().onInternetNotSupport(getContext(), this, getMsg());
	}

	private void errorCheck(String error) {
	}
	
	public String getUrlString(){
		return url;
	}
	/**
	 * A new URL is built on each call; a malformed string yields null after printing the stack
	 * trace, while getUrlString returns the raw text.
	 */
	public URL getUrl() {
		URL result = null;
		try {
			result = new URL(url);
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}
		return result;
	}

	public void setUrl(String url) {
		MzLog.ntlog("request url : " + url);
		this.url = url;
	}

	public Object getResult() {
		return result;
	}

	public void setResult(Object result) {
		this.result = result;
	}

	public String getBody() {
		return body;
	}

	public void setBody(String body) {
		this.body = body;
	}

	public Context getContext() {
		return context;
	}

	public void setContext(Context context) {
		this.context = context;
	}

	public ParserNTCommon getParser() {
		return parser;
	}

	public void setParser(ParserNTCommon parser) {
		this.parser = parser;
	}

	public Message getMsg() {
		return msg;
	}

	public void setMsg(Message msg) {
		this.msg = msg;
	}

}
