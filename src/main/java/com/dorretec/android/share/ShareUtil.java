/*
 * Keeps shared ad-request state in one lazily created instance: the publisher, media and section
 * codes, the Google advertising ID, device info, and a timer flag for configuration requests.
 * setAdViewCode stores the codes, then requestConf either fetches a full configuration through
 * Track or only refreshes the package target list, and when that finishes checkInterval decides
 * whether an ad may be shown now. The advertising ID is cached in AdPreferences under "ad_id" and
 * refreshed in the background by GetAdvertisingIdTask. The remaining methods build request
 * parameters and headers and wrap SharedPreferences.
 */
package com.dorretec.android.share;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import com.dorretec.android.bean.DeviceInfoBean;
import com.dorretec.android.listner.AdvertisingIdListener;
import com.dorretec.android.util.AdPreferences;
import com.dorretec.android.util.AdvertisingIdClient;
import com.brilavik.common.MzLog;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Random;

@SuppressLint("NewApi") 
public class ShareUtil {

	private static ShareUtil mShareInstance = null;
	public static String mTag = "ShardUtil";
	/**
	 * Starts as "", which getAdvertisingId treats as "no ID known yet".
	 */
	public String advertise_ID = ""; 
	public AdPreferences preference = null;
	
	
	/**
	 * TrackInfo
	 */
	
	public String m_media = "";
	public String m_section = "";
	public String m_publisher = "";
	
	/**
	 * Created on first use by getDeviceInfo or getResponseFormat.
	 */
	public DeviceInfoBean DeviceBean = null;
	
	/**
	 * Set to true after a full configuration request and reset to false conf_period milliseconds
	 * later; while true, requestConf only checks the package target list.
	 */
	public boolean isInit = false;
	/**
	 * Bound to the main looper, so the isInit reset always runs on the main thread, whichever
	 * thread called requestConf.
	 */
	public Handler mConfhandler = new Handler(Looper.getMainLooper());
	
	
	/*
	 * Interface
	 */
	
	public interface AdViewCodeCompleteListener{
		public void AdViewCodeComplete(boolean isAvailable);
	}
	
	public interface RequestConfCompleteListener{
		public void onRequestConfComplete();
	}
	
	
	public static final class CODETYPE{
		public static final String CODE_HTML 		= "html";
		public static final String CODE_JAVA 		= "java";
	}
	

	
	public static ShareUtil getInstance()
	{
		if(mShareInstance == null)
			mShareInstance = new ShareUtil();
		
		return mShareInstance;
	}
	
	public static final class AdViewType
	{
		public static final int ADINTERSTITIAL 			= 0;
		public static final int BANNER 					= 1;
		public static final int ENDING 					= 2;
		public static final int VIDEO 					= 3;	
		public static final int NETUS3D 				= 4;	
	}
	
	
	/*
	 * String Device Info 
	 */
	public String getDeviceInfo(Context ctx,String sdkType)
	{
		if(DeviceBean == null)
			DeviceBean = new DeviceInfoBean();
			
		return DeviceBean.getDeviceParam(ctx, sdkType);
	}
	
	
	/**
	 * Returns the cached "ad_id" if stored, otherwise whatever advertise_ID already holds (""
	 * before any lookup). The preference field is replaced on every call.
	 */
	public String getgoogleAdvertiseID(Context ctx)
	{
		preference = new AdPreferences(ctx);
		if (preference != null) {
			if (preference.exist("ad_id")) {
				advertise_ID = preference.getString("ad_id");
			}
		}
		return advertise_ID;
	}
	
	public String getResponseFormat(){
		if(DeviceBean == null)
			DeviceBean = new DeviceInfoBean();
		return DeviceBean.getResponseFormat();
		
	}
	

	/**
	 * A cached read and a fresh lookup run concurrently. The cached ID is taken only while no ID
	 * is known, so it never overwrites a fresh one, and the fresh ID is always stored.
	 */
	public void getAdvertisingId(final Context ctx)
	{
		
		new Thread(new Runnable() {
					
					@Override
					public void run() {
						preference = new AdPreferences(ctx);
						if (preference != null) {
							if (preference.exist("ad_id") && "".equals(advertise_ID)) {
								advertise_ID = preference.getString("ad_id");
								
							}														
						}		
					}
				}).start();
		
		// A null adInfo leaves the current ID untouched and stores nothing.
		GetAdvertisingIdTask task = new GetAdvertisingIdTask(ctx, new AdvertisingIdListener() {
			@Override
			public void onReceivedAdvertisingId(AdvertisingIdClient.AdInfo adInfo) {
				if(adInfo == null)
					return;
				
					advertise_ID = adInfo.getId();
				// The background read above may not have assigned preference yet, so it is created
				// here if needed.
				if (preference == null) preference = new AdPreferences(ctx);
				if (preference != null){ 
					new Thread(new Runnable() {
						
						@Override
						public void run() {
							preference.setString("ad_id", advertise_ID);
						}
					}).start();
				}
			}
		});
		
		task.execute();
	}
	
	
	/**
	 * Reads the cache on a background thread: a cached ID is posted straight to the listener
	 * through handler, otherwise the lookup is started on handler's thread and its result is
	 * stored, then posted. When the lookup yields null the listener is not called.
	 */
	public void getAdvertisingIdForResult(final Handler handler,final Context ctx,final OnAdvertisingIdListener listener)
	{
		
		final GetAdvertisingIdTask task = new GetAdvertisingIdTask(ctx, new AdvertisingIdListener() {
			@Override
			public void onReceivedAdvertisingId(AdvertisingIdClient.AdInfo adInfo) {
				if(adInfo == null)
					return;
				
				
				advertise_ID = adInfo.getId();
				// On this path the task only runs after the thread below has assigned preference,
				// so the write and the callback happen.
				if (preference != null){ 
					new Thread(new Runnable() {
						
						@Override
						public void run() {
							preference.setString("ad_id", advertise_ID);
							handler.post(new Runnable() {
								
								@Override
								public void run() {
									listener.onAdvertisingId(advertise_ID);
								}
							});
						}
					}).start();
				}
			}
		});
		
		
		
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				
				preference = new AdPreferences(ctx);
				if (preference != null) {
					if (preference.exist("ad_id")) {
						advertise_ID = preference.getString("ad_id");
						handler.post(new Runnable() {
							
							@Override
							public void run() {
								listener.onAdvertisingId(advertise_ID);
							}
						});
					}else
					{
						handler.post(new Runnable() {
							
							@Override
							public void run() {
								task.execute();
							}
						});
						
					}
				}
			}
		}).start();
		
	}
	
	
	
		
	
	public void requestConf( final Context ctx,int type,int media_type,String codeType,final RequestConfCompleteListener confCompleteListener)
	{
		// conf_period is in milliseconds, read from Track's "conf_period" preference; the default
		// 600000 is ten minutes.
		long conf_period = 0;
		try{
			
			if(Track.getInstance().getPreferences(ctx, "conf_period").length()>0){
				conf_period = Long.parseLong(Track.getInstance().getPreferences(ctx, "conf_period"));
			}else{
				conf_period = 600000L;
			}
			
			MzLog.i("conf_period : "+conf_period);
			
			// Returns without calling confCompleteListener, so a caller waiting on it gets no
			// callback.
			if("".equals(m_publisher) || "".equals(m_media))
				return;
			
			if(isInit)
			{
				// Package targeting is considered only when a pkg_target_period value exists for
				// this publisher and media pair; then the pkg_flag preference decides.
				boolean isTrack = false;
				if(Track.getInstance().getPreferences(ctx, "pkg_target_period"+m_publisher+m_media) != null && !"".equals(Track.getInstance().getPreferences(ctx, "pkg_target_period"+m_publisher+m_media)))
					isTrack = Track.getInstance().getAppPreferencesBoolean(ctx, "pkg_flag"+m_publisher+m_media);
				
				if(isTrack)
				{
					MzLog.i("패키지 타겟 리스트사용");
					
					Calendar cal = Calendar.getInstance();
					
					if(Track.getInstance().getPreferences(ctx, "pkg_target_period"+m_publisher+m_media) != null && !"".equals(Track.getInstance().getPreferences(ctx, "pkg_target_period"+m_publisher+m_media)))
					{
						long currentMille = cal.getTimeInMillis();
						// The saved value is an epoch time in milliseconds; once the current time
						// passes it, the target list is requested again. E.g. saved 1000000 and
						// now 1000500 sends the request.
						long saveMille = Long.valueOf(Track.getInstance().getPreferences(ctx, "pkg_target_period"+m_publisher+m_media));
						MzLog.i("currentMille : "+currentMille);
						MzLog.i("saveMille : "+saveMille);
						
						if(currentMille > saveMille)
						{
							MzLog.i("패키지 타겟 리스트 요청");
							Track.getInstance().sendTargetRequest(ctx, m_publisher, m_media,codeType,new Track.TrackCompleteListener() {
								
								@Override
								public void onTrackComplete() {
									confCompleteListener.onRequestConfComplete();
								}
							});
						}else
						{
							MzLog.i("패키지 타겟 리스트 요청할 시간이 아님");
						 confCompleteListener.onRequestConfComplete();
						}					
						
					}else
					{
						MzLog.i("아무값도 없어 패키지 타겟 리스트 요청");
						
						Track.getInstance().sendTargetRequest(ctx, m_publisher, m_media,codeType,new Track.TrackCompleteListener() {
							
							@Override
							public void onTrackComplete() {
								confCompleteListener.onRequestConfComplete();
							}
						});
						
					}						
					
				}else
				{
					MzLog.i("패키지 타겟 리스트 미사용");
					confCompleteListener.onRequestConfComplete();
				}		
				
			}else
			{
				
				// First call, or the first after conf_period has elapsed: full configuration
				// request with all codes and types.
				Track.getInstance().requestConf(ctx, m_publisher,m_media,m_section,type,media_type,codeType, new Track.TrackCompleteListener() {
					
					@Override
					public void onTrackComplete() {
						confCompleteListener.onRequestConfComplete();
					}
				});
				
				// With the default period, any call within the next ten minutes takes the isInit
				// branch instead of repeating this request.
				isInit = true;
				mConfhandler.postDelayed(new Runnable() {
					
					@Override
					public void run() {
						isInit = false;
					}
				}, conf_period);	
			}
			
		}catch(Exception e){
			// Any exception in the branches above, such as a non-numeric conf_period, falls back
			// to a package target request so the listener is still called.
			e.printStackTrace();
			MzLog.i("Exception :패키지 타겟 리스트 요청");
			Track.getInstance().sendTargetRequest(ctx, m_publisher, m_media,codeType,new Track.TrackCompleteListener() {
				
				@Override
				public void onTrackComplete() {
					confCompleteListener.onRequestConfComplete();
				}
			});
			
		}
		
		
	}
	
	
	/*
	 * google ad id
	 */
	public String getAdid(Context ctx){
		// Yields "&d_adid=" followed by an empty value when no ID is cached.
		return "&d_adid=" + getgoogleAdvertiseID(ctx);
	}
	
	/*
	 * N param ramdom
	 */
	public String getRandParam(){
		// nextInt can be negative, so the "na" value may carry a minus sign.
		Random rd = new Random();

		return "&na="+Integer.toString(rd.nextInt());
	}
	
	
	/* Preferences Methods 
	 * get,put,remove,removeall
	 * ****************/
	public String getPreferences(Context context,String name,String key)
	{
		// A missing key reads as "".
		SharedPreferences pref =  context.getSharedPreferences(name,Context.MODE_PRIVATE);
		return pref.getString(key, "");
	}	
	
	public void savePreferences(Context context,String name,String key,String data)
	{
		SharedPreferences pref =  context.getSharedPreferences(name,Context.MODE_PRIVATE);
		  SharedPreferences.Editor editor = pref.edit();
		  // commit writes synchronously and returns only after the value is stored.
		  editor.putString(key, data);
		  editor.commit();
	}	
	public void removePreferences(Context context,String name,String key)
	{
		SharedPreferences pref =  context.getSharedPreferences(name,Context.MODE_PRIVATE);
		  SharedPreferences.Editor editor = pref.edit();
		  editor.remove(key);
		  editor.commit();
	}	
	public void removeAllPreferences(Context context,String name)
	{
		SharedPreferences pref =  context.getSharedPreferences(name,Context.MODE_PRIVATE);
		  SharedPreferences.Editor editor = pref.edit();
		  editor.clear();
		  editor.commit();
	}	
	
	/**
	 *getAccount
	 * */ 
	public Account[] getAccount(Context context)
	{
        return AccountManager.get(context).getAccounts();
	}
	
	/**
	 * date 시간-> 초
	 * @param dt 12:44:32 
	 * @return 45872(초)
	 */
	public long getHHtoSec(String dt) 
	{
		// Blank input returns -1, the same result as a parse failure.
		if("".equals(dt.trim())){
			return -1;
		}
		
		DateFormat dateFormat = new SimpleDateFormat("HH:mm:ss", Locale.getDefault());   
		Date reference = null;
		Date date = null;
		try {
			reference = dateFormat.parse("00:00:00");
			date = dateFormat.parse(dt);
		} catch (ParseException e) {
			e.printStackTrace();
			return  -1;
		}

		// The reference midnight is parsed with the same format and time zone, so the zone offset
		// cancels. E.g. "12:44:32" gives 12*3600 + 44*60 + 32 = 45872.
		return (date.getTime() - reference.getTime()) / 1000L;
	}
	
	
	
	public String getIsGPS(Context ctx)
	{
		// Only the exact value "1" reports GPS on; a missing key reads as "" and gives "0".
		String locFlag = getPreferences(ctx, "Loaction", "Loaction");
		if(locFlag != null)
		{
			if("1".equals(locFlag))
			{
				return "1";
			}
		}
		return "0";
	}
	
	public String getModel()
	{
		String strModel = Build.MODEL;
	
        // Spaces are removed, e.g. "A B" becomes "AB", so the model works as a single token in the
        // header.
        strModel = strModel.replaceAll(" ", "");

		return strModel;
	}
	
	public String getDeviceHeader()
	{
		
		// Model, OS release, "Android" and an SDK version tag built from m_e_version, which gives
		// "2.0".
		return getModel()+" "+Build.VERSION.RELEASE+" "+"Android"+" "+"MezzoSDKVer="+AdInfoKey.m_e_version+".0";
	}
	

	public void getMemory()
	{
		// Logs heap figures in megabytes, and only when logging is enabled.
		if(MzLog.ISLOG)
		{
			long free = Runtime.getRuntime().freeMemory(); // get Avail memory
			long total = Runtime.getRuntime().totalMemory(); // get total memory
			long max = Runtime.getRuntime().maxMemory();
			
			MzLog.i("Meba_S-plus "+String.format("Total  Memory : %6.2f MB%n", total / (1024 * 1024.0)));
			MzLog.i("Meba_S-plus "+String.format("Free  Memory : %6.2f MB%n", free / (1024 * 1024.0)));
			MzLog.i("Meba_S-plus "+String.format("Max  Memory : %6.2f MB%n", max / (1024 * 1024.0)));
		}
		
	}
	
	
	/**
	 * True only for a non-null, non-empty string.
	 */
	public boolean stringCheck(String data){
		if(!(data == null || "".equals(data))){
			return true;
		}else{
			return false;
		}
	}

	
	
	public void setAdViewCode( 
			final Context ctx, 
			final String publisher,
			final String media,
			final String section,
			final int type,
			final int media_type,
			final String codeType,
			final AdViewCodeCompleteListener listener
			)
	{
		// The codes must be stored before requestConf, because it and checkInterval read them from
		// these fields.
		m_publisher = publisher;
		m_media = media;
		m_section = section;
		
		requestConf(ctx,type,media_type,codeType, new RequestConfCompleteListener() {
			
			@Override
			public void onRequestConfComplete() {
				listener.AdViewCodeComplete( checkInterval(ctx,media_type,codeType) );
				
			}
		});
				
	}
	
	
	private boolean checkInterval(Context con,int media_type,String codeType){
	try{
		// The same format writes and re-parses the stored timestamp; it uses a 12-hour clock with
		// an AM/PM marker in the default locale.
		SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd a hh:mm:ss", Locale.getDefault());
		Date date = new Date();
		String strDate = sf.format(date);
		
		// One timestamp per publisher, media, section, media type and code type combination.
		String ad_code = "ad_time"+m_publisher+m_media+m_section+"_"+media_type+"_"+codeType;
		
		// No stored time means the first request for this key: it is stamped now and allowed.
		if("".equals(Track.getInstance().getPreferences(con,ad_code)))
		{
			Track.getInstance().savePreferences(con,ad_code,strDate);
			return true;
		}
		
		
		String pref_time = Track.getInstance().getPreferences(con,ad_code);
		
		
		if(pref_time == null || "".equals(pref_time))
		{
			Track.getInstance().savePreferences(con, ad_code, strDate);
			return true;
		}
		// parse returns null when the text does not match, and the getTime call then throws into
		// the catch below, which allows the ad.
		Date startday = sf.parse(pref_time, new ParsePosition(0));
		long startTime = startday.getTime();

		Calendar cal = Calendar.getInstance();
        Date endDate = cal.getTime();
        long endTime = endDate.getTime();
    
        // E.g. stored 10:00:00 and now 10:05:30 gives 330000 ms, or 330 seconds.
        long mills = endTime - startTime;    //천분의 일초...
        long sec = mills / 1000; //로 나누어주어야 초가 된다..
		
		MzLog.d("interval_sec : "+m_publisher+", "+m_media+", "+m_section+", "+media_type+", "+codeType);
        int interval_sec = Integer.parseInt(Track.getInstance().getInterval(con,m_publisher, m_media, m_section, media_type, codeType));
        MzLog.d("interval_sec : "+interval_sec);
        // Allowed only when the interval is strictly less than the elapsed seconds: with 300 and
        // 330 it passes; with 300 and 300 it returns false.
        if(interval_sec < sec){
        	MzLog.i("sectime : "+sec);
        }
        else{
        	MzLog.i("It need interval Time ("+(interval_sec-sec)+")sec");
          return false;  
          }
		// The timestamp is renewed only when the ad is allowed, so the interval always counts from
		// the last allowed request.
		Track.getInstance().savePreferences(con,ad_code,strDate);
	} catch (Exception e) {
		// Any failure, such as a non-numeric interval, lets the ad through rather than blocking
		// it.
		e.printStackTrace();
	    return true;  
	}
		return true;
	}

	
	/*
	 * Interface
	 */
	
	public interface OnAdvertisingIdListener{
		public void onAdvertisingId(String aderId);
	}
	
}
