/*
 * Fetches one video ad for a player, passes its media URI to an AdPlayListener, and later fires
 * the ad's tracking URLs as playback moves on. initalize and setCateContent must run before
 * setAdViewCode, because setAdViewCode builds the request URL from their fields and starts the
 * request. A successful response fills the impression URL and five tracking fields; every failure
 * path gives the listener an empty string instead. Each *_chromecast method sends its URL at most
 * once, then clears it, so later calls do nothing.
 */
package com.dorretec.android.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;

import com.dorretec.android.listner.AdPlayListener;
import com.dorretec.android.network.ParamManager;
import com.dorretec.android.network.UrlManager;
import com.dorretec.android.share.InterBannerKey;
import com.dorretec.android.share.ShareUtil;
import com.brilavik.common.MZUtils;
import com.brilavik.common.MzLog;
import com.brilavik.common.network.Nt;
import com.brilavik.common.network.data.DataMovieAD;
import com.brilavik.common.network.data.DataNTMovie;
import com.brilavik.common.network.data.DataTracking;
import com.brilavik.common.network.request.OnConnectionListener;
import com.brilavik.common.network.request.RequestMovie;
import com.brilavik.common.network.request.RequestNTCommon;
import com.brilavik.common.network.request.RequestSimple;

public class AdPlayerInterface extends View implements InterBannerKey{

	public Context mContext;
	/**
	 * Built with no Looper argument, so it posts to the thread that created this view;
	 * requestVideoURI delivers the URI through it.
	 */
	private Handler handler = new Handler();
	private String mWindowID ="";
	private String mAppID ="";
	private String mVideoURI= "";
	
	/**
	 * Filled from the response, one per event name; each is set to null once its URL is sent.
	 */
	private DataTracking m_start_api; 
	private DataTracking m_firstq_api;
	private DataTracking m_midq_api;
	private DataTracking m_thirdq_api;
	private DataTracking m_complete_api;
	
	private String m_Cate = "";
	private String m_Cate_content = "";
	
	private String a_publisher = "";
	private String a_media = "";
	private String a_section = "";
	
	private String mImps_api = "";
	private AdPlayListener mAdListener = null;
	
	
	/**
	 * Replaced by a new Nt on every request, so it holds only the latest one.
	 */
	private Nt nt = null;
	private void onResponseVideoURI(final String url) {
		if ( mAdListener != null ) {
			mAdListener.onResponseVideoURI(AdPlayerInterface.this,url);
		} else {
			Log.e("ADSDK","mAdListener is null");
		}
	}
	
	
	public AdPlayerInterface(Context context) {
		super(context);
		mContext = context;
	}
	
	/**
	 * Both IDs must be non-empty; otherwise neither is stored, and the earlier values (at first
	 * "") are kept.
	 */
	public void initalize(String appid, String windowid) {
		
		if (appid != null && appid.length() > 0 && windowid != null && windowid.length() > 0) {
			mWindowID= windowid;
			mAppID= appid;
		} 
	}
	
	public void setAdViewCode(String publisher, String media, String section) {
		a_publisher = publisher;
		a_media = media;
		a_section = section;
		
		ShareUtil.getInstance().getAdvertisingId(mContext);
		
		// Offline, no request is made and the listener gets "" at once.
		if (MZUtils.isOnline(mContext)) {
			SendRequestVideoInfo(mAppID, mWindowID);
		} 
		else {
			onResponseVideoURI("");
		}

	}
	
	//chrome 동영상 시작될때
	public void start_chromecast () {
		//impression은 start와 함께 처리
		if (mImps_api != null  && mImps_api.length() > 0) {
			// The impression URL is sent without the ad ID and cleared, so a second start call
			// does not resend it.
			SendRequestAd_Server(mImps_api, false);
			mImps_api = "";
		}
		
		// A tracking entry whose URL is empty is neither sent nor cleared.
		if (m_start_api != null  && m_start_api.getEvent_traking().length() > 0) {
			SendRequestAd_Server(m_start_api.getEvent_traking(), true);
			m_start_api.setSend(true);
			m_start_api = null;
		} 
	}
	
	//25%에 도달
	public void first_chromecast () {
		if (m_firstq_api != null && m_firstq_api.getEvent_traking().length() > 0) {
			SendRequestAd_Server(m_firstq_api.getEvent_traking(), true);
			m_firstq_api.setSend(true);
			m_firstq_api = null;
		} 
	}
	
	//50%에 도달
	public void mid_chromecast () {
		if (m_midq_api != null  && m_midq_api.getEvent_traking().length() > 0) {
			SendRequestAd_Server(m_midq_api.getEvent_traking(), true);
			m_midq_api.setSend(true);
			m_midq_api = null;
		} 
	}
	
	//75%에 도달
	public void third_chromecast () {
		if (m_thirdq_api != null  && m_thirdq_api.getEvent_traking().length() > 0) {
			SendRequestAd_Server(m_thirdq_api.getEvent_traking(), true);
			m_thirdq_api.setSend(true);
			m_thirdq_api = null;
		} 
	}
	
	//100%완전히 끝났을때
	public void end_chromecast () {
		if (m_complete_api != null  && m_complete_api.getEvent_traking().length() > 0) {
			// Unlike start and the quartiles, complete is sent without the ad ID appended.
			SendRequestAd_Server(m_complete_api.getEvent_traking(), false);
			
			m_complete_api.setSend(true);
			m_complete_api = null;
		} 
	}
	
	/**
	 * A null argument is ignored, so this cannot clear a listener once it is set.
	 */
	public void setAdPlayListener(AdPlayListener listener) {
		if ( listener != null ) {
			mAdListener = listener;
		}	
	}
	
	public void setCateContent(String paramCate, String content) {
		m_Cate = paramCate;
		m_Cate_content = content;
	}
	
	/**
	 * Both callbacks are empty, so no progress indicator appears for these requests.
	 */
	private Nt.OnProgressbarListener progressbarListener = new Nt.OnProgressbarListener() {
		@Override
		public void show() {
			// Do nothing
		}
		@Override
		public void hide() {
			// Do nothing
		}
	};
	
	private OnConnectionListener movieConnectionListener = new OnConnectionListener() {
		
		@Override
		public void onInternetNotSupport(Context context, RequestNTCommon request, Message msg) {
			onResponseVideoURI("");
		}
		
		@Override
		public void onConnection(Context context, RequestNTCommon.CONNECTION isConnection, RequestNTCommon request, Message msg) {
			
			// 성공시
			if(isConnection == RequestNTCommon.CONNECTION.NETWORK_SUCCESS) {
				DataNTMovie data = (DataNTMovie)request.getResult();
					
				// Only the first ad is used; with two ads, the second ad's media and tracking are
				// ignored.
				if(data.adListSize()> 0) {
					DataMovieAD ad = data.getAd(0);
					mVideoURI=ad.getMediafile_src();
					mImps_api = ad.getImpression();
					
					// When several entries share an event name, the last one wins; "skip" and
					// unknown events are dropped.
					for (int i = 0; i < ad.trackingSize(); i++) {
						DataTracking dataTracking = ad.getTrack(i);
						
						if ("start".equalsIgnoreCase(dataTracking.getEvent())) {
							m_start_api = dataTracking;
						} else if ("firstQuartile".equalsIgnoreCase(dataTracking.getEvent())) {
							m_firstq_api = dataTracking;
						} else if ("midpoint".equalsIgnoreCase(dataTracking.getEvent())) {
							m_midq_api = dataTracking;
						} else if ("thirdQuartile".equalsIgnoreCase(dataTracking.getEvent())) {
							m_thirdq_api = dataTracking;
						} else if ("complete".equalsIgnoreCase(dataTracking.getEvent())) {
							m_complete_api = dataTracking;
						} else if ("skip".equalsIgnoreCase(dataTracking.getEvent())) {
						}
					}
					requestVideoURI();
					// Returns so that the failure paths below never run after success.
					return;
				} else {
					// 프리롤 탐색 실패시
					onResponseVideoURI("");
				}
			} else if(isConnection == RequestNTCommon.CONNECTION.NETWORK_DATA_NULL) { // 데이터 없음
				onResponseVideoURI("");
			} else { // 통신 실패시
				onResponseVideoURI("");
			}
		}
	};
	
	private void SendRequestVideoInfo(String appid, String winID) {
		try {
			nt = new Nt(getContext(), new Handler(), false, false);
			nt.setProgressbarListener(progressbarListener);
			
			// Base video URL plus a query built from the app and window IDs, the category content
			// and the three ad view codes.
			String url = UrlManager.getInstance().urlVideo(mContext) + new ParamManager(mContext).getParamPlayer(appid, winID, m_Cate_content,a_publisher, a_media, a_section);
			
			RequestMovie request = new RequestMovie(getContext(), url, null);
			request.setConnectionListener(movieConnectionListener);
			nt.execute(request);
		} catch (Exception e) {
			// Any exception while setting up the request is reported like a network failure.
			onResponseVideoURI("");
			e.printStackTrace();
		}
	}
	
	private void requestVideoURI() {
		// A non-empty URI is posted to the handler; an empty one is reported directly as "".
		if (mVideoURI != null  && mVideoURI.length()>0) {
			handler.post(new Runnable() {
				@Override
				public void run() {
					onResponseVideoURI(mVideoURI);
				}
			});
		} else {
			onResponseVideoURI("");
		}
	}
	
	// 트래킹 URL 전송, bparam이면 광고 ID를 덧붙임
	public void SendRequestAd_Server(String strURL, boolean bparam) {

		// Example: "track?aid=" with bparam true becomes "track?aid=" followed by the ad ID; with
		// false the URL is sent unchanged.
		String sendparam = strURL + (bparam?ShareUtil.getInstance().getAdid(mContext):"");
			
		// Only the URL without the ad ID is logged.
		MzLog.i("sendapi " + strURL);
		
		RequestSimple request = new RequestSimple(getContext(), sendparam, null);		
		request.setConnectionListener(new OnConnectionListener() {	
			@Override
			public void onInternetNotSupport(Context context, RequestNTCommon request, Message msg) {}		
			@Override
			public void onConnection(Context context, RequestNTCommon.CONNECTION isConnection, RequestNTCommon request, Message msg) {
				if(isConnection == RequestNTCommon.CONNECTION.NETWORK_SUCCESS) { // 성공시
					MzLog.d("sendapi "+strURL+" 뷰 리포트 전송 성공");
				} else { // 실패시
					MzLog.d("sendapi "+strURL+" 뷰 리포트 전송 실패");
				}
			}
		});
		nt = new Nt(getContext(), new Handler(), false, false);
		nt.setProgressbarListener(progressbarListener);
		nt.execute(request);
	}
}
