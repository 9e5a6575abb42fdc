/*
 * Answers whether the device has a connected network, by asking ConnectivityManager for the active
 * network.
 */
package com.brilavik.common;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Network state helpers (ACCESS_NETWORK_STATE).
 */
public class MZUtils {

	/**
	 * True while the device has a connected network.
	 */
	public static boolean isOnline(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (manager == null) {
			return false;
		}
		// Null when there is no default network, which counts as offline.
		NetworkInfo info = manager.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	public static boolean networkCheck(Context context) {
		return isOnline(context);
	}
}
