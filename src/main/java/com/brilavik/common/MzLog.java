/*
 * Wraps android.util.Log under the single tag "MZ", and does nothing unless the public ISLOG
 * switch is true. Every method builds its text the same way: because ISFILEPOSITION is true, a
 * header naming the caller's file, method and line number, built by buildLogInfo, goes in front of
 * the message. The methods differ only in the Log level: e, i, v and w use those levels, while
 * ntlog, datalog, filelog and d all log at debug.
 */
package com.brilavik.common;

import android.util.Log;

public class MzLog {

	/**
	 * Public and not final, so other code can switch logging on or off at run time; while it is
	 * false, no header or string is built at all.
	 */
	public static boolean ISLOG = false;
	private static final boolean ISFILEPOSITION = true;
	private static final String TAG = "MZ";

	public static final void ntlog(String message) {
		if (ISLOG) {
			StringBuilder buf = new StringBuilder();
			if (ISFILEPOSITION) {
				buf.append("\n-->(");
				buf.append(buildLogInfo());
				buf.append(")<--\n\n");
			}
			buf.append(message);

			Log.d(TAG, buf.toString());
		}
	}
	
	public static final void datalog(String message) {
		if (ISLOG) {
			StringBuilder buf = new StringBuilder();
			if (ISFILEPOSITION) {
				buf.append("\n-->(");
				buf.append(buildLogInfo());
				buf.append(")<--\n\n");
			}
			buf.append(message);

			Log.d(TAG, buf.toString());
		}
	}
	
	public static final void filelog(String message) {
		if (ISLOG) {
			StringBuilder buf = new StringBuilder();
			if (ISFILEPOSITION) {
				buf.append("\n-->(");
				buf.append(buildLogInfo());
				buf.append(")<--\n\n");
			}
			buf.append(message);

			Log.d(TAG, buf.toString());
		}
	}
	
	public static final void e(String message) {
		if (ISLOG) {
			StringBuilder buf = new StringBuilder();
			if (ISFILEPOSITION) {
				buf.append("\n-->(");
				buf.append(buildLogInfo());
				buf.append(")<--\n\n");
			}
			buf.append(message);

			Log.e(TAG, buf.toString());
		}
	}	
	public static final void d(String message) {
		if (ISLOG) {
			StringBuilder buf = new StringBuilder();
			if (ISFILEPOSITION) {
				buf.append("\n-->(");
				buf.append(buildLogInfo());
				buf.append(")<--\n\n");
			}
			buf.append(message);

			Log.d(TAG, buf.toString());
		}
	}	
	public static final void i(String message) {
		if (ISLOG) {
			StringBuilder buf = new StringBuilder();
			if (ISFILEPOSITION) {
				buf.append("\n-->(");
				buf.append(buildLogInfo());
				buf.append(")<--\n\n");
			}
			buf.append(message);

			Log.i(TAG, buf.toString());
		}
	}	
	public static final void v(String message) {
		if (ISLOG) {
			StringBuilder buf = new StringBuilder();
			if (ISFILEPOSITION) {
				buf.append("\n-->(");
				buf.append(buildLogInfo());
				buf.append(")<--\n\n");
			}
			buf.append(message);

			Log.v(TAG, buf.toString());
		}
	}	
	public static final void w(String message) {
		if (ISLOG) {
			StringBuilder buf = new StringBuilder();
			if (ISFILEPOSITION) {
				buf.append("\n-->(");
				buf.append(buildLogInfo());
				buf.append(")<--\n\n");
			}
			buf.append(message);

			Log.w(TAG, buf.toString());
		}
	}	

	/**
	 * Only valid when called directly from one of the public logging methods, because the frame
	 * index below is fixed to that call depth.
	 */
	private static String buildLogInfo() {
		// Index 4 skips the stack-trace frames of getStackTrace, of this helper and of the MzLog
		// method that called it, which leaves the code that called MzLog; from any other depth,
		// the wrong frame is reported.
		StackTraceElement ste = Thread.currentThread().getStackTrace()[4];
		
		StringBuilder sb = new StringBuilder();
		sb.append("[ ");                      
		sb.append(ste.getFileName());          
		sb.append(" / ");                   
		sb.append(ste.getMethodName());        
		sb.append(" / ");                
		sb.append(ste.getLineNumber());        
		sb.append(" ] ");
		return sb.toString();
	}	
}
