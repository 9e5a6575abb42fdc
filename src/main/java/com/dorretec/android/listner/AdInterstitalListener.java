package com.dorretec.android.listner;

import com.dorretec.android.view.AdInterstitialView;

/**
 * 인터스티셜 이벤트 리스너
 */
public interface AdInterstitalListener {
	/**
	 * @param oprType opr_type of the FLICKER event InterstitialView sent
	 */
	public void onInterstitalToReceive(AdInterstitialView adView, int oprType);
}
