package com.dorretec.android.listner;

import com.dorretec.android.view.AdPlayerInterface;

/**
 * 동영상 광고 리스너
 */
public interface AdPlayListener {
	/**
	 * @param uri the media file URI, "" when there is no ad
	 */
	public void onResponseVideoURI(AdPlayerInterface adPlayer, String uri);
}
