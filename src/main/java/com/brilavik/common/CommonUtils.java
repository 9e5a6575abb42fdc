/*
 * Keeps one lazily built instance that hands out random UUID strings and tells a release build of
 * the host app from a debuggable one.
 */
package com.brilavik.common;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import java.util.UUID;

/**
 * Lazy singleton for request ids and the server choice.
 */
public class CommonUtils {

	private static CommonUtils instance = null;

	public static CommonUtils getInstance() {
		// Built on the first call and reused for the rest of the process.
		if (instance == null) {
			instance = new CommonUtils();
		}
		return instance;
	}

	/**
	 * A new random value on every call.
	 */
	public String getUUIDKey() {
		return UUID.randomUUID().toString();
	}

	/**
	 * False only for a debuggable build of the host app, which then talks to the test server.
	 */
	public boolean check(Context ctx) {
		return (ctx.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) == 0;
	}
}
