/*
 * Shows full-screen interstitial ads from a custom View that never draws anything itself. Each
 * public show call first checks that the device is online and fetches the advertising ID. It then
 * registers the ad codes through ShareUtil, whose interval check gates the request. The
 * interstitial server reply goes either straight to the first house ad or on to an SSP request,
 * whose image creatives are cached on disk with an expiry time. The chosen creative is passed in
 * Intent extras to an activity started in a new task. A one-shot broadcast receiver relays that
 * screen's operation type back to the listeners. adbean, nt, adInterval and dir are shared between
 * these asynchronous steps, so setAdViewCode must run before any show call.
 */
package com.dorretec.android.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;

import com.dorretec.android.listner.AdInterstitalListener;
import com.dorretec.android.listner.AdListner;
import com.dorretec.android.network.ParamManager;
import com.dorretec.android.network.TraceGPS;
import com.dorretec.android.network.UrlManager;
import com.dorretec.android.share.AdInfoKey;
import com.dorretec.android.share.InterBannerKey;
import com.dorretec.android.share.ShareUtil;
import com.brilavik.common.MZUtils;
import com.brilavik.common.MzLog;
import com.brilavik.common.network.Nt;
import com.brilavik.common.network.data.DataInterAD;
import com.brilavik.common.network.data.DataNTInterstitial;
import com.brilavik.common.network.data.DataNTSSP;
import com.brilavik.common.network.request.OnConnectionListener;
import com.brilavik.common.network.request.RequestInter;
import com.brilavik.common.network.request.RequestNTCommon;
import com.brilavik.common.network.request.RequestSSP;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.Calendar;
import java.util.UUID;
import java.util.concurrent.Callable;

/**
 * The View only serves as a Context holder and entry point for callers. The interfaces it
 * implements supply the result codes and creative type constants used below.
 */
public class AdInterstitialView extends View implements AdInfoKey, InterBannerKey{

	/**
	 * Receives either the opr_type extra of the flicker broadcast or the negative codes -1, -2 and
	 * -3 posted through mHandler.
	 */
	public interface OnFlickerTypeListner {
		public void onFlickerType(AdInterstitialView adView, int type);
	}
	/**
	 * Not filled by getUUIDKey, which returns a fresh value on each call.
	 */
	public String uudi_key = ""; 
	
	
	/**
	 * These four fields are copied from the first ad entry of a successful interstitial reply in
	 * interConnectionListener.
	 */
	private String mclickActionType ="0";
	private String mclickURL = "";
	private String mhouse = "";
	private String mPathType = "";
	private String click_option ="";
	
	private Context mContext = null;
	private String mUserAge = "";
	private String mUserGender = "";
	private boolean mIsGPSUse = false;
	private boolean mDebug = false;
	private OnFlickerTypeListner mFlickerTypeListner = null;
	
	/**
	 * Animation resource ids set by initalize and sent only on the div 3 (front view) path; they
	 * stay 0 until initalize is called.
	 */
	private int res_inright;
	private int res_outright;
	private int res_inleft;
	private int res_outleft;
	private AdListner mAdListner = null;
	private AdInterstitalListener mInterstitalListener = null;

	/**
	 * Holds the one pending flicker receiver, or null. It is cleared only when unregistering
	 * succeeds.
	 */
	private BroadcastReceiver FlickerReceiver = null;
	private final int IO_BUFFER_SIZE = 4096;
	/**
	 * Last interstitial reply. requestUseSSp falls back to it when the SSP request fails, and
	 * ImageFileSave reads its first ad's end time. It is therefore expected to be set before
	 * either of them runs.
	 */
	private DataNTInterstitial adbean;
	
	private String mUserAccount = "";
	private String mUserMail = "";
	
	private String a_publisher = "";
	private String a_media = "";
	private String a_section = "";
	private int media_type = 0;
	/**
	 * Starts true and is overwritten by the interval check in startService. When false, every show
	 * request ends in AD_INTERVAL instead of a network call.
	 */
	boolean adInterval = true;
	/**
	 * 이미지 캐싱기능
	 */
	private final String MEZZO_DIRECTORY = "/mezzo/";
	private final String MEZZO_IMAGE = "image";
	/**
	 * Image cache folder built by setAdViewCode; null until that call.
	 */
	private String dir;
	
	/**
	 * Most recent network runner. Each request replaces it, so onDestroy cancels only the latest
	 * one.
	 */
	private Nt nt;
	
    /**
     * Class for storing the style for a dialog's positioning
     */
    public static final class VIEWSTYLE
    {
      /** Keep the view size as it is */
      public static final int NONE =0;

      /** Make the dialog resize in size  */
      public static final int RESIZE =1;
    }	

	
    private Class<?> interCustomActivity = null;
	/**
	 * Sent as the isdialog extra. Any value other than NONE falls to the default branch and passes
	 * the server width and height.
	 */
	private int viewStyle = VIEWSTYLE.RESIZE;
	
	
	/**
	 * The advertising ID lookup runs off the UI thread. The handler message then brings common()
	 * back to the thread that built the view.
	 */
	public AdInterstitialView(Context context) {
		super(context);

		mContext = context;
		
		//총체적 작업시작
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Result not used here; the call runs for its side effect inside ShareUtil before
				// the settings are read.
				ShareUtil.getInstance().getAdvertisingId(mContext);
				initHandler.sendEmptyMessage(0);
			}
		}).start();
	
	}
	
	/**
	 * Only the front view path (div 3) forwards these ids, as the in_right, out_right, in_left and
	 * out_left extras.
	 */
	public void initalize(int inright, int outright, int inleft, int outleft) {
		res_inright = inright;
		res_outright = outright;
		res_inleft = inleft;
		res_outleft = outleft;
	}
	
	//	핸들러 사용
    Handler initHandler = new Handler(){
    	// Overrides dispatchMessage rather than handleMessage, so any message, whatever its what
    	// value, runs common().
    	public void dispatchMessage(Message msg) {
    		common(mContext);
    	};
    };
	
    //	공통 항목 가져오는 메서드
	private void common(Context context) {
		
		if(context != null) {
			ApplicationInfo ainfo = null;
			
			//	GPS 설정 값
	    	String locFlag = ShareUtil.getInstance().getIsGPS(context);
	    	if(locFlag != null) {
				if("1".equals(locFlag)) {
					mIsGPSUse = true;
				}	    		
	    	}
		    //	DEBUG_MODE 설정값 가져오기
			try {
				ainfo = mContext.getPackageManager().getApplicationInfo(mContext.getPackageName(),
						PackageManager.GET_META_DATA);
				if(ainfo != null)
				{					
					//	디버깅 모드 유/무 체크하기.
					Object debugObj = ainfo.metaData == null ? null : ainfo.metaData.get("DEBUG_MODE");
					if(debugObj != null)
					{
						String debugValue = debugObj.toString();
						if(debugValue.equals("1")) {
							mDebug = true;
						}
					}
					if(mIsGPSUse){
						// Runs only when the manifest lookup succeeds, so a lookup failure also
						// skips location tracing.
						TraceGPS.GetDeviceLocation(mContext, mDebug);
					}
					
				} else {
					log("Fail getPackageInfo ");
				}
			} catch (Exception e) {
				ainfo = null;
				log("Publisher load fail : " + e.toString());
			} 
		}
    }
		
	private void log(String str) {
		if(mDebug) {
			Log.e("ADSDK", str);
		}
	}
	
	//광고 정보를 가져와야만 실행이 되게 하는 메소드 (sspinterval)
	private void startService(Callable<Boolean> task) {
		// Common gate for all three public show calls. It checks the network, then the advertising
		// ID, then registers the ad codes. Only the completion callback runs the task, so
		// adInterval is fresh when the task reads it.
		if(MZUtils.isOnline(getContext())) {
			
			ShareUtil.getInstance().getAdvertisingIdForResult(new Handler(), getContext(), new ShareUtil.OnAdvertisingIdListener() {
				@Override
				public void onAdvertisingId(String adId) {

					ShareUtil.getInstance().setAdViewCode(mContext, a_publisher, a_media, a_section, ShareUtil.AdViewType.ADINTERSTITIAL, 0, ShareUtil.CODETYPE.CODE_JAVA, new ShareUtil.AdViewCodeCompleteListener(){
						@Override
						public void AdViewCodeComplete(boolean checkInterval) {
							try {
								adInterval = checkInterval;
								// An exception from the task resets adInterval to true, so a
								// failed attempt does not block later shows.
								task.call();
							} catch(Exception e) {
								adInterval = true;
								e.printStackTrace();
							}	
						}
					});
				}
			});
			
		} else {
			// When offline, the listener gets NETWORK_ERROR and the task never runs.
			onFailedToReceive(NETWORK_ERROR);
		}
	}
	
	
    
    /** Cancels the pending request in the nt.*/    
    public void onDestroy() {
    	if(nt != null){
			nt.cancel(true);
    	}
    }
	
	
	/**
	 * div selects the entry path: 1 for the interstitial calls, 3 for the front view. state is
	 * carried through as the next/bcheck flag.
	 */
	private void requestShowInterstitial(int div, boolean state) {
		
		if(!adInterval) {
			onFailedToReceive(AD_INTERVAL);
			return;	
		}
		
		requestShow(div, state);
	}
	/**
	 * 사용자가 화면을 터치할때 호출한다.
	 */
	public void ShowInterstitialView() {
		
		startService(new Callable<Boolean>() {
			@Override
			public Boolean call() throws Exception {
				// div 1 with state false registers the flicker receiver only if an interstitial
				// listener is set. The _Ad variant passes true and always registers it.
				requestShowInterstitial(1, false);
				return true;
			}
		});

	}
	/**
	 * 사용자가 동영상 광고 클릭시 호출한다.
	 * 동영상광고등록 매체에 한함
	 */
	public void ShowInterstitialView_Ad() {
		
		startService(new Callable<Boolean>() {
			@Override
			public Boolean call() throws Exception {
				requestShowInterstitial(1, true);
				return true;
			}
		});
		
	}

	private void requestShowFrontView(boolean bnext) {
		
		if(!adInterval) {
			onFailedToReceive(AD_INTERVAL);
			return;	
		}
		
		try {
			requestShow(3, bnext);
		} catch(Exception e) {
			adInterval = true;
			e.printStackTrace();
		}	
	}
	
	
	/**
	 * 게임등록 매체의 게임 레벨에서 호출 
	 * 
	 * @param bnext
	 */
	
	public void ShowFrontView(boolean bnext) {
		
		startService(new Callable<Boolean>() {
			@Override
			public Boolean call() throws Exception {
				// The Boolean result is ignored by startService, so returning false has no effect.
				requestShowFrontView(bnext);
				return false;
			}
		});
	}
	
	/**
	 * With an empty a_publisher, meaning setAdViewCode was not called, nothing is requested and no
	 * listener callback fires.
	 */
	private void requestShow(int div, boolean state){
		if(MZUtils.isOnline(getContext())) {
			
			if(!"".equals(a_publisher)) {
				
				SendRequestInterstitial(div, state);
			}
		} else {
			onFailedToReceive(NETWORK_ERROR);
		}
	}
	
	public void finalize_unregReciver() {
		if(FlickerReceiver != null) {
			unregisterFlickerReceiver();
		}
	}

	/**
	 * Turns message what codes 0, 1 and 2 into flicker types -1, -2 and -3 on the thread that
	 * built this view. SendRequestInterstitial posts 2 when building the request throws.
	 */
	final Handler mHandler = new Handler() {
		public void handleMessage(Message msg) 
		{
			
			switch (msg.what) {
			case 0:
				notifyFlickerType(-1);
				break;
				
			case 1:
				notifyFlickerType(-2);
				break;
				
			case 2:
				notifyFlickerType(-3);
				break;
			}
		} 
	};
	
	private void notifyFlickerType(int type) {
		
		if(mFlickerTypeListner != null) {
			mFlickerTypeListner.onFlickerType(this, type);
		} else {
			Log.e("ADSDK", "mFlickerTypeListner is null");
		}
	}
	

	/**
	 * No-op listener handed to each Nt, so no progress UI is shown.
	 */
	private Nt.OnProgressbarListener progressbarListener = new Nt.OnProgressbarListener()  {

		@Override
		public void show() {
		}

		@Override
		public void hide() {
		}

	};
	
	
	/**
	 * Runs after the interstitial reply asked for SSP. If the SSP request fails, the stored adbean
	 * decides the outcome. For example, a main reply of "5" with use_ssp "1" followed by an SSP
	 * error gives AD_ID_NO_AD. A main reply of "0" followed by an SSP error shows the first house
	 * ad instead.
	 */
	private void requestUseSSp(final int div,final boolean next)
	{
		
		nt = new Nt(getContext(), new Handler(), true, false);
		nt.setProgressbarListener(progressbarListener);
		
		
		try {
			
			// The SSP query also carries media_type as a string, unlike the interstitial query.
			String url = UrlManager.getInstance().urlSSP(getContext())
			+ new ParamManager(
					getContext()).getParamSSP(mUserAge, mUserMail,mUserAccount,mUserGender, a_publisher,a_media,a_section,String.valueOf(media_type),ShareUtil.CODETYPE.CODE_JAVA);
			
			RequestSSP requestSSP = new RequestSSP(getContext(), url, null);
			
			requestSSP.setConnectionListener(new OnConnectionListener() {
				public void onInternetNotSupport(Context context, RequestNTCommon request, Message msg) {
					
				}

				@Override
				public void onConnection(Context context, RequestNTCommon.CONNECTION isConnection,
						RequestNTCommon request, Message msg) {
					
					
					if(isConnection == RequestNTCommon.CONNECTION.NETWORK_SUCCESS) {
						
						final DataNTSSP data = (DataNTSSP)request.getResult();
						if(data.getError_code().equalsIgnoreCase("0")){
							requestDetailSSP(data,div,next);
						}
						else
						{
							if(adbean.getError_code().equalsIgnoreCase("5"))
							{
								onFailedToReceive(AD_ID_NO_AD);
							}
							else
							{
								requestNotSSp(div, next, adbean);
							}
						}
					}
					else {
						if(adbean.getError_code().equalsIgnoreCase("5"))
						{
							onFailedToReceive(AD_ID_NO_AD);
						}
						else
						{
							requestNotSSp(div, next, adbean);
						}
					}
				}
			});
			nt.execute(requestSSP);
			
			
		} catch(Exception e) {
			// A failure while building or starting the SSP request falls back to the house ad from
			// adbean.
			requestNotSSp(div, next,adbean);
			e.printStackTrace();
		}
		
	}
	
	private void requestDetailSSP(final DataNTSSP data,final int div,final boolean next)
	{
		// Success is reported through the same onFailedToReceive callback, with AD_SUCCESS as the
		// code, before the creative is ready. An image download error can therefore follow it with
		// AD_SERVER_ERROR.
		onFailedToReceive(AD_SUCCESS);
		
		// code_type must be a numeric string, otherwise Integer.valueOf throws. Any code other
		// than the HTML and ADM types is treated as an image URL.
		int codetype = Integer.valueOf(data.getCode_type());

		if(codetype == TYPE_HTML)	// html
		{
			requestSSPView(div, next, data, data.getHtml(), TYPE_HTML);
		}
		else if(TYPE_SSP_ADM == codetype)
		{
			requestSSPView(div, next, data, data.getAdm(), TYPE_SSP_ADM);
		}
		else	// image
		{

			final String img_path = data.getImg_path();
			
			final String[] urlSplit = img_path.split("/");
			// The file name is the last path segment. For example, "a/b/ad_01.png" gives
			// "ad_01.png", which becomes the local path dir + "/ad_01.png" passed to the view.
			final String img_name = urlSplit[urlSplit.length - 1];
			// The anonymous Handler overrides dispatchMessage, so the success message from
			// ImageFileSave runs requestSSPView on this thread's looper. An error never sends a
			// message, so nothing is shown.
			requestImageFileSave(img_path, img_name, new Handler(){
				public void dispatchMessage(Message msg) {
					requestSSPView(div, next,data, dir+"/"+img_name, TYPE_IMAGE); 

				};
			});
			
		}
		
		
	}
	
	/**
	 * Only the first ad entry is shown, and its width and height must be numeric strings. An empty
	 * list reports nothing to the listener.
	 */
	private void requestNotSSp(final int div,final boolean next,DataNTInterstitial data)
	{
			if(data.getListInterAD().size() > 0)
			{
				DataInterAD interAD = (DataInterAD)data.getListInterAD().get(0);
				onFailedToReceive(AD_SUCCESS);
				requestStartinterstitialView(div, next, interAD.getHtml(), TYPE_HTML,Integer.valueOf(interAD.getWidth()),Integer.valueOf(interAD.getHeight()));
			}

	}
	
	
	private void requestStartinterstitialView(final int div,final boolean next,final String viewInfo,final int mediaType,int w,int h)
	{
		// div 1 goes to the overloads that register the receiver conditionally. div 3 goes to the
		// type-1 overloads with animations and always registers it. Any other div is ignored.
		switch(div) {
		case 1:
			StartinterstitialView(next, viewInfo, mediaType,w,h);
			break;
			
		case 3:
			StartinterstitialView(1, next, viewInfo, mediaType,w,h);
			break;
		}		
	}
	
	private void requestSSPView(final int div,final boolean next,DataNTSSP data,final String viewinfo,int mediaType)
	{

		
		switch(div) {
		case 1:
			sSPView(next, data, viewinfo, mediaType);
			break;
			
		case 3:
			sSPView(1, next, data, viewinfo, mediaType);
			break;
		}		
	}
	
	/**
	 * Shared by every interstitial request. div and next come back through the Message built in
	 * SendRequestInterstitial, because one listener instance serves all calls.
	 */
	private OnConnectionListener interConnectionListener = new OnConnectionListener() {
		public void onInternetNotSupport(Context context, RequestNTCommon request, Message msg) {
			onFailedToReceive(NETWORK_ERROR);
		}

		@Override
		public void onConnection(Context context, RequestNTCommon.CONNECTION isConnection,
				RequestNTCommon request, Message msg) {
			int div = msg.arg1;
			boolean next = (Boolean)msg.obj;
			
			if(isConnection == RequestNTCommon.CONNECTION.NETWORK_SUCCESS) {
				
				DataNTInterstitial data = (DataNTInterstitial)request.getResult();
				// Stored before the error code is checked, so the SSP fallback and the image
				// expiry lookup see this reply.
				adbean = data;
				if(data.getError_code() != null && data.getError_code().length() > 0) {
					
					String errorCode = data.getError_code();
					if("0".equals(errorCode)) {
						
						if(data.getListInterAD().size() > 0)
						{
							
							DataInterAD interAD = (DataInterAD)data.getListInterAD().get(0);
							
							mPathType = interAD.getImg_path();
							click_option = interAD.getClick_option();
							mclickActionType = interAD.getClick_action_type();
							mclickURL = interAD.getClick_api();
							
							
						}
						String usessp =  data.getUse_ssp();
						String adType = data.getAd_type();
						
						// SSP is tried on success only when use_ssp is "1" and ad_type is "4". Any
						// other combination shows the house ad directly.
						if("1".equals(usessp) && "4".equals(adType))
						{
							requestUseSSp(div,next);	
						}
						else
						{
							requestNotSSp(div,next,data);
						}

						
					} else if("1".equals(errorCode)) {
						onFailedToReceive(AD_API_TYPE_ERROR);
					} else if("2".equals(errorCode)) {
						onFailedToReceive(AD_APP_ID_ERROR);
					} else if("3".equals(errorCode)) {
						onFailedToReceive(AD_WINDOW_ID_ERROR);
					} else if("4".equals(errorCode)) {
						onFailedToReceive(AD_ID_BAD);
					} else if("5".equals(errorCode)) {
						
						// Error "5" (no ad) still tries SSP when use_ssp is "1". A non-empty error
						// code outside "0" to "5" reaches no branch and reports nothing.
						String usessp =  data.getUse_ssp();
						
						if("1".equals(usessp))
						{
							requestUseSSp(div, next);
						}
						else
						{
							onFailedToReceive(AD_ID_NO_AD);
						}
						

					}
				} else {
					onFailedToReceive(AD_SERVER_ERROR);
				}
			} else {
				onFailedToReceive(AD_SERVER_ERROR);
			}
		}
	};
	
	

	private void SendRequestInterstitial(final int div, final boolean next) {
		try {
			
			nt = new Nt(getContext(), new Handler(), true, false);
			nt.setProgressbarListener(progressbarListener);
			
			String url = UrlManager.getInstance().urlInterstitial(mContext)
					+ new ParamManager(
							mContext).getParamInterstitial(mUserAge,mUserMail,mUserAccount,mUserGender,a_publisher,a_media,a_section,ShareUtil.CODETYPE.CODE_JAVA);
			// Carries div in arg1 and next in obj so interConnectionListener can resume the same
			// path. The listener unboxes obj as Boolean.
			Message msg = new Message();
			msg.arg1 = div;
			msg.obj = next;
			RequestInter requestInter = new RequestInter(getContext(), url, msg);
			requestInter.setConnectionListener(interConnectionListener);
			nt.execute(requestInter);
		} catch(Exception e) {
			e.printStackTrace();
			if(mFlickerTypeListner != null) 
			{
				//publisher load fail
				Message msg = mHandler.obtainMessage();
				msg.what = 2;
				mHandler.sendMessage(msg);
			}

			onFailedToReceive(AD_SERVER_ERROR);
		}
	}

	/**
	 * Single callback for both failures and AD_SUCCESS. Without an AdListner, results are only
	 * written to the error log.
	 */
	private void onFailedToReceive(int errorCode) {
		if(mAdListner != null) {
			mAdListner.onFailedToReceive(this, errorCode);
		} else {
			Log.e("ADSDK", "mADListner is null");
		}
	}
	
	private void registerFlickerReceiver() {
		IntentFilter filter = new IntentFilter("com.dorretec.android.action.FLICKER");
		
		// One-shot: the receiver unregisters itself after the first broadcast. One still waiting
		// from an earlier show is unregistered first, so only one is ever registered.
		unregisterFlickerReceiver();
		FlickerReceiver = new BroadcastReceiver() {
			public void onReceive(Context context, Intent intent) {
				int nOperationType = intent.getIntExtra("opr_type", 0);
				if(mFlickerTypeListner != null) {
					mFlickerTypeListner.onFlickerType(AdInterstitialView.this, nOperationType);
				}
				
				if(mInterstitalListener != null) {
					mInterstitalListener.onInterstitalToReceive(AdInterstitialView.this, nOperationType);
				}
				unregisterFlickerReceiver();
			}
		};
		
		try {
			// The three-argument registerReceiver with RECEIVER_NOT_EXPORTED exists from API 33.
			// It stops the receiver from getting this action from other apps; older versions use
			// the plain form.
			if(Build.VERSION.SDK_INT >= 33) {
				mContext.registerReceiver(FlickerReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
			} else {
				mContext.registerReceiver(FlickerReceiver, filter);
			}
		} catch(Exception e) {
			// If registering throws, the field is unregistered or kept as it is, so a later show
			// starts again from registerFlickerReceiver.
			unregisterFlickerReceiver();
		}
	}
	
	private void unregisterFlickerReceiver() {
		if(FlickerReceiver != null) {
			try {
				// Nulling the field only after a successful unregister means an unregistered
				// receiver keeps its reference. The null check alone does not prove registration.
				mContext.unregisterReceiver(FlickerReceiver);
				FlickerReceiver = null;
			} catch(IllegalArgumentException e) {
				e.getMessage().indexOf("Receiver not registered");
			}
		}
	}

	public int getMedia_type() {
		return media_type;
	}
	
	/**
	 * bcheck true always registers the flicker receiver. When false, it is registered only if an
	 * interstitial listener exists to receive the result.
	 */
	private void StartinterstitialView(final boolean bcheck,final String viewinfo,final int mediatype,final int w,final int h) 
	{
		if(bcheck) 
			registerFlickerReceiver();
		else {
			if(mInterstitalListener != null) 
				registerFlickerReceiver();
		}
		
		// The Intent is built and started on a new thread. Fields such as a_publisher and
		// viewStyle are read at that moment, not at call time.
		new Thread(new Runnable() {
			public void run() {
				// A class set through setInterCustomActivity replaces InterstitialView as the
				// activity that shows the ad.
				Class<?> inter = (getInterCustomActivity()==null? InterstitialView.class : getInterCustomActivity());
				Intent intent = new Intent(getContext(), inter);
				intent.putExtra("viewinfo", viewinfo);
				intent.putExtra("mediatype", mediatype);
				intent.putExtra("a_publisher", a_publisher);
				intent.putExtra("a_media", a_media);
				intent.putExtra("a_section", a_section);
				intent.putExtra("isdialog", getViewStyle());
				
				
				switch(getViewStyle()) {
				// NONE sends width and height as 0, while every other style sends the creative
				// size. For example, RESIZE with a 320x480 ad sends 320 and 480.
				case VIEWSTYLE.NONE: {
					intent.putExtra("width", 0);
					intent.putExtra("height", 0);
				} break;
				default: {
					intent.putExtra("width", w);
					intent.putExtra("height", h);
				} break;
				
				}
				requestInterstitialView(intent);
			}
		}).start();
	}
	
	/**
	 * Front view form: it always registers the receiver and adds type, bnext and the four
	 * animation ids from initalize. It does not add a_media.
	 */
	private void StartinterstitialView(final int type,final boolean bnext,final String viewinfo,final int mediatype,final int w,final int h) 
	{
		registerFlickerReceiver();
		new Thread(new Runnable() {
			public void run() {
				Class<?> inter = (getInterCustomActivity()==null? InterstitialView.class : getInterCustomActivity());
				Intent intent = new Intent(getContext(), inter);
				intent.putExtra("viewinfo", viewinfo);
				intent.putExtra("a_publisher", a_publisher);
				intent.putExtra("a_section", a_section);
				intent.putExtra("type", type);
				intent.putExtra("mediatype", mediatype);
				intent.putExtra("bnext", bnext);
				intent.putExtra("in_right", res_inright);
				intent.putExtra("out_right", res_outright);
				intent.putExtra("in_left", res_inleft);
				intent.putExtra("out_left", res_outleft);
				intent.putExtra("isdialog", getViewStyle());
				
				switch(getViewStyle()) {
				case VIEWSTYLE.NONE: {
					intent.putExtra("width", 0);
					intent.putExtra("height", 0);
				} break;
				default: {
					intent.putExtra("width", w);
					intent.putExtra("height", h);
				} break;
				
				}
				requestInterstitialView(intent);
			}
		}).start();
	}
	
	private void sSPView(final boolean bcheck,final DataNTSSP data,final String viewinfo,final int mediatype) 
	{
		if(bcheck) 
			registerFlickerReceiver();
		else {
			if(mInterstitalListener != null) 
				registerFlickerReceiver();
		}
		
		new Thread(new Runnable() {
			public void run() {
				Class<?> inter = (getInterCustomActivity()==null? InterstitialView.class : getInterCustomActivity());
				Intent intent = new Intent(getContext(), inter);
				intent.putExtra("sspdata", data);
				intent.putExtra("viewinfo", viewinfo);
				intent.putExtra("mediatype", mediatype);
				intent.putExtra("a_publisher", a_publisher);
				intent.putExtra("a_media", a_media);
				intent.putExtra("a_section", a_section);
				intent.putExtra("isdialog", getViewStyle());
				
				switch(getViewStyle()) {
				case VIEWSTYLE.NONE: {
					intent.putExtra("width", 0);
					intent.putExtra("height", 0);
				} break;
				default: {
					// SSP sizes come from the reply as strings; a non-numeric value throws inside
					// this background thread and the activity is not started.
					intent.putExtra("width", Integer.valueOf(data.getWidth()));
					intent.putExtra("height", Integer.valueOf(data.getHeight()));
				} break;
				
				}
				requestInterstitialView(intent);
			}
		}).start();
	}
	
	/**
	 * Same extras as the front view house ad path, plus the SSP reply under sspdata.
	 */
	private void sSPView(final int type,final boolean bnext,final DataNTSSP data,final String viewinfo,final int mediatype) 
	{
		registerFlickerReceiver();
		new Thread(new Runnable() {
			public void run() {
				Class<?> inter = (getInterCustomActivity()==null? InterstitialView.class : getInterCustomActivity());
				Intent intent = new Intent(getContext(), inter);
				intent.putExtra("sspdata", data);
				intent.putExtra("viewinfo", viewinfo);
				intent.putExtra("a_publisher", a_publisher);
				intent.putExtra("a_section", a_section);
				intent.putExtra("type", type);
				intent.putExtra("mediatype", mediatype);
				intent.putExtra("bnext", bnext);
				intent.putExtra("in_right", res_inright);
				intent.putExtra("out_right", res_outright);
				intent.putExtra("in_left", res_inleft);
				intent.putExtra("out_left", res_outleft);
				intent.putExtra("isdialog", getViewStyle());
				
				switch(getViewStyle()) {
				case VIEWSTYLE.NONE: {
					intent.putExtra("width", 0);
					intent.putExtra("height", 0);
				} break;
				default: {
					intent.putExtra("width", Integer.valueOf(data.getWidth()));
					intent.putExtra("height", Integer.valueOf(data.getHeight()));
				} break;
				
				}
				requestInterstitialView(intent);
			}
		}).start();
	}
	
	private void requestInterstitialView(Intent intent) {
		// NEW_TASK lets startActivity work when mContext is not an Activity. SINGLE_TOP with
		// CLEAR_TOP reuses a running instance of the target activity instead of stacking a new
		// one.
		intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		mContext.startActivity(intent);
	}
	
	public void setOnFlickerTypeListner(OnFlickerTypeListner listener) {
		// A null listener is ignored, so a set listener cannot be cleared through this method.
		if(listener != null) {
			mFlickerTypeListner = listener;
		}
	}

	public void setInterstitalFinish() {
		// Broadcasts the finish action with no extras; this class does not listen for it.
		Intent intent = new Intent("com.dorretec.android.action.FINISH");
		mContext.sendBroadcast(intent);
	}
	
	//UUID 가져오는부분
	public String getUUIDKey(){
		
		// Returns a new random UUID on each call; nothing is stored.
		return UUID.randomUUID().toString();
	}
	
	
	public void setAdViewCode(String publisher, String media, String section)
	{
		a_publisher = publisher;
		a_media = media;
		a_section = section;
		
        // MEZZO_DIRECTORY already starts with a slash, so the path holds "//". For codes p, m and
        // s the folder is files dir + "//" + "mezzo/p/m/s/inter/image". mkdirs creates any missing
        // parents.
        dir = getContext().getFilesDir().getAbsolutePath() + "/" + MEZZO_DIRECTORY + a_publisher+"/"+a_media+"/"+a_section+"/"+"inter/"+MEZZO_IMAGE;
        File appdir = new File(dir);
		if(!appdir.exists())
        {
            appdir.mkdirs();
        }
	}
	
	/**
	 * AdView를 사용하는 곳에서 Listener를 설정
	 * @param listener
	 */
	public void setAdListner(AdListner listener) {
		if(listener != null) {
			mAdListner = listener;
			
			
		}
	}
	
	/**
	 * 인터스티셜을 사용하는 곳에서 Listener를 설정하고 싶을 경우 사용
	 * @param listener
	 */
	public void setInterstitalListener(AdInterstitalListener listener) {
		if(listener != null) {
			mInterstitalListener = listener;
		}
	}
	
	/**
	 * 사용자 나이 설정값을 가져온다.
	 * @return
	 */
	public String getUserAge() {
		return mUserAge;
	}
	
	/**
	 * 사용자 나이 설정값을 입력한다.
	 * @param mUserAge : ex) 20
	 */
	public void setUserAge(String mUserAge) {
		this.mUserAge = mUserAge;
	}
	
	/**
	 * 사용자 성별 설정값을 가져온다.
	 * @return
	 */
	public String getUserGender() {
		return mUserGender;
	}
	
	/**
	 * 사용자 성별 설정값을 입력한다.
	 * @param usergender
	 */
	public void setUserGender(String usergender) {
		
		this.mUserGender = usergender;
	}
	

	/**
	 * 사용자 계정 설정값을 입력한다.
	 * @param account : 계정입력
	 */
	public void setAccount(String account)
	{
		mUserAccount = account;
	}
	
	/**
	 * 사용자 이메일 설정값을 입력한다.
	 * @param mail : 이메일입력
	 */
	public void setEmail(String mail)
	{
		mUserMail = mail;
	}
	
	/**
	 * 위치정보 설정값을 입력한다.
	 * @param b : ex) true
	 */
	public void setLoaction(boolean b)
	{
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Saves "1" or "0" under the preference name and key "Loaction" on its own thread,
				// so the call returns before the write completes.
				String flag = (b)?"1":"0";
				ShareUtil.getInstance().savePreferences(mContext, "Loaction", "Loaction", flag);	
			}
		},"setLoaction").start();
		
	}
	
	/**
	 * 패키지정보 설정값을 입력한다.
	 * @param b : ex) true
	 */
	public void setPakageInfo(boolean b)
	{
		new Thread(new Runnable() {
			@Override
			public void run() {
				String flag = (b)?"1":"0";
				ShareUtil.getInstance().savePreferences(mContext, "Pakage", "Pakage", flag);	
			}
		},"setPakageInfo").start();
	}
	/**
	 * 설정된 계정을 가져온다.
	 */
	public String getAccount() {
		return mUserAccount;	
	}
	
	/**
	 * 설정된 이메일주소를 가져온다.
	 */
	public String getMail()
	{
		return mUserMail;
	}
	
	/**
	 * 이미지 파일 가져오는 부분
	 *@param filePath : file Path
	 *@param fileName : file Name
	 *@param handler : Handler
	 */
	private void requestImageFileSave(final String filePath, final String fileName, final Handler handler) {
		// If either string fails stringCheck, no thread starts and the handler is never called, so
		// an image SSP ad is silently dropped.
		if(	ShareUtil.getInstance().stringCheck(filePath) && 
			ShareUtil.getInstance().stringCheck(fileName)) {
			
			new Thread(new Runnable() {
				public void run() {
					ImageFileSave(filePath, fileName, handler);
				}
			}).start();
		}
	}
	
	/**
	 * Runs on a background thread. It reports through the handler on success and through
	 * onFailedToReceive on failure, and both happen in the finally block.
	 */
	protected void ImageFileSave(String fileUrl, String fileName, Handler handler) {
		// Local, so downloads running at once on other threads keep their own outcome.
		boolean isErrorState = false;
		
		// 이름 공백제거
		fileName = fileName.trim();
		// 이미지파일이 있을경우에는 다운받지않기 처리	
		File file = new File(dir);
		File[] filelist = file.listFiles();
		if(filelist != null) 
		{
			for (int i = 0; i < filelist.length; i++) {
				// Expired files are deleted while scanning, and a deleted file is not matched. A file
				// whose name matches (ignoring case) skips the download and reports success at once.
				if(ImgDelAfterDateCheck(filelist[i].getName())){
					File f = new File(dir, filelist[i].getName());
					if (f.isFile()) {
						f.delete();
					}
					continue;
				}
				
				if (filelist[i] != null && filelist[i].getName().equalsIgnoreCase(fileName)) {
					handler.sendEmptyMessage(0);
					return;
				}
				
			}
			
		}
		
		URL url;
		InputStream is = null;
		try {
			// 이미지가 존재하지 않을경우에 다운로드 하는 부분
			url = new URL(fileUrl);
			URLConnection ucon = url.openConnection();
			String header = ShareUtil.getInstance().getDeviceHeader();
	        ucon.setRequestProperty("User-Agent", header);
			ucon.setConnectTimeout(mConnectTimeOut);
			ucon.setReadTimeout(mReadTimeOut);
			is = ucon.getInputStream();
			BufferedInputStream in = new BufferedInputStream(is, IO_BUFFER_SIZE);

			ByteArrayOutputStream dataStream = new ByteArrayOutputStream();
			BufferedOutputStream out = new BufferedOutputStream(dataStream, IO_BUFFER_SIZE);
			// The whole image is read into memory first, and the file is written only after the
			// download has fully succeeded.
			copy(in, out);
			out.flush();

			byte[] data = dataStream.toByteArray();
			
			// 이미 파일이 있으면 다시 생성하지 않는다
			File outputFile = new File(dir, fileName);
			// If another thread wrote the same name in the meantime, the file is not rewritten and
			// no new expiry is stored.
			if(!outputFile.isFile()) {
				
				try (FileOutputStream fos = new FileOutputStream(outputFile.getAbsolutePath())) {
					fos.write(data);
				}
				
				// The expiry comes from the first interstitial ad in adbean, not from the SSP
				// reply that supplied this image.
				if(adbean.getListInterAD().size() > 0)
				{
					DataInterAD interAD = (DataInterAD)adbean.getListInterAD().get(0);
					// With no end time from the server, expiry defaults to now plus 7 days, stored
					// in seconds as ImgDelAfterDateCheck reads it.
					if(interAD.getEnd_datetime() == null || "".equals(interAD.getEnd_datetime())){
						// insert
						Calendar cCal = Calendar.getInstance();
						cCal.add(Calendar.DATE, 7);
						SetPreference(fileName, String.valueOf(cCal.getTimeInMillis() / 1000));
					}
					else
					{
						SetPreference(fileName, interAD.getEnd_datetime());
					}
				}
				
			}
			// Closing the streams here is skipped when an earlier step throws; the finally block
			// only closes the raw input stream.
			in.close();
			out.close();
			
		} catch (Exception e) {
			e.printStackTrace();
			if(mDebug){
				Log.e("ADSDK", "Failed to grab image : " + e.toString());
			}
			isErrorState = true;
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			
			if(!isErrorState){
				handler.sendEmptyMessage(0);
			}else{
				onFailedToReceive(AD_SERVER_ERROR);
			}
		}
	
	}
	
	/**
	 * Returns true only for an expired cache entry. The stored value is in seconds, so 1700000000
	 * is compared as 1700000000000 ms with the current time. A missing entry reads as 0 and the
	 * file is kept.
	 */
	private boolean ImgDelAfterDateCheck(String filename) 
	{
		MzLog.datalog("ImgDelAfterDateCheck  ");
		MzLog.datalog("filename 1: "+filename);
		// Dots become underscores so the key matches the one SetPreference wrote. For example,
		// "ad.png" is looked up as "ad_png".
		filename = filename.replaceAll("[.]", "_");
		
		SharedPreferences pref = mContext.getSharedPreferences("Search_of_endtime_float",Context.MODE_PRIVATE);
	    Long savedtime = pref.getLong(filename, 0);
		
	    
	    MzLog.datalog("filename 2: "+filename);
		MzLog.datalog("savedtime : "+savedtime);
		if(savedtime != 0)
		{
			if((savedtime*1000)<System.currentTimeMillis())
			{
				return true;
			}
			else
			{
				return false;
			}
		}
		else
		{
			return false;
		}
		
		
	}
	
	
	private void SetPreference(String filename , String enddatetime)
	{
		//  .을 _로 치환
		filename = filename.replaceAll("[.]", "_");
		// The end time must be a numeric seconds string. Otherwise parseLong throws, and
		// ImageFileSave's catch reports AD_SERVER_ERROR even though the file was already written.
		Long endtime = Long.parseLong(enddatetime);
		
		MzLog.datalog("SetPreference  ");
		MzLog.datalog("filename : "+filename);
		MzLog.datalog("endtime : "+enddatetime);
		SharedPreferences pref = mContext.getSharedPreferences("Search_of_endtime_float", Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = pref.edit();
		edit.putLong(filename, endtime);
		// commit writes synchronously, which is acceptable because this runs on the download
		// thread.
		edit.commit();
		
	}	
    
	private void copy(InputStream in, OutputStream out) throws IOException {
		byte[] b = new byte[IO_BUFFER_SIZE];
		int read;
		// Copies in IO_BUFFER_SIZE chunks until read returns -1. Only the bytes read in each pass
		// are written, so the final short chunk is not padded.
		while ((read = in.read(b)) != -1) {
			out.write(b, 0, read);
		}
	}
	
	public Class<?> getInterCustomActivity() {
		return interCustomActivity;
	}
	/**
	 * Passing null restores the default InterstitialView activity for later shows.
	 */
	public void setInterCustomActivity(Class<?> interCustomActivity) {
		this.interCustomActivity = interCustomActivity;
	}
	
	/**
	 * Interstitial SDK showInterstitialView() 호출한 뒤의 화면 리사이즈 여부를 설정한다.
	 * @param viewStyle : Interstitial 화면이 꽉차게 나올지. 아니면 그 만큼만 나올지
	 * AdInterstitialView.VIEWSTYLE.NONE : 화면 사이즈 그대로 나온다.
	 * AdInterstitialView.VIEWSTYLE.RESIZE : 화면 사이즈에 맞춰서 나온다.
	 */
	public int getViewStyle() {
		return viewStyle;
	}
	/**
	 * Read again inside each start thread, so a change made before that thread runs also affects a
	 * show that has already begun.
	 */
	public void setViewStyle(int viewStyle) {
		this.viewStyle = viewStyle;
	}
}
