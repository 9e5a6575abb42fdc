package com.dorretec.android.listner;

import com.dorretec.android.view.AdInterstitialView;

/**
 * 광고 수신 결과 리스너
 */
public interface AdListner {
	/**
	 * @param errorCode 0 when an ad is about to show, else an AdInfoKey error code
	 */
	public void onFailedToReceive(AdInterstitialView adView, int errorCode);
}
