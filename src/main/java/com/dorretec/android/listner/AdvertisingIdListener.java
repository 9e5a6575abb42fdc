package com.dorretec.android.listner;

import com.dorretec.android.util.AdvertisingIdClient;

/**
 * 광고 ID 수신 리스너
 */
public interface AdvertisingIdListener {
	/**
	 * @param adInfo null when the id could not be had
	 */
	public void onReceivedAdvertisingId(AdvertisingIdClient.AdInfo adInfo);
}
