/*
 * Keeps the device's last known position in static fields that ParamManager reads when building ad
 * queries. GetDeviceLocation registers one shared listener with both the network and GPS
 * providers. Each update overwrites the latitude and longitude strings and starts a background
 * thread that reverse-geocodes the point into a postal code with hyphens removed. GpsTraceStop
 * unregisters the listener but leaves the last values in place.
 */
package com.dorretec.android.network;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.util.Log;

import java.util.Locale;

/**
 * GPS 위치 정보
 */
public class TraceGPS {
	/**
	 * Empty until the first location update arrives; after that it holds String.valueOf of the
	 * latest latitude.
	 */
	public static String m_strlatitude = "";
	public static String m_strlongitude = "";
	/**
	 * Written from the geocoding thread, not the thread that receives location updates.
	 */
	public static String mUzipcode = "";
	/**
	 * Created once on the first GetDeviceLocation call and reused afterwards, so later Context
	 * arguments do not replace it.
	 */
	private static LocationManager mLocationManager = null;
	private static Context mContext = null;
	private static boolean mDebug = false;

	/**
	 * Does nothing before GetDeviceLocation has created the manager; the stored coordinates and
	 * postal code are not cleared.
	 */
	public static void GpsTraceStop() {
		if(mLocationManager != null){
			mLocationManager.removeUpdates(mListener);
		}
	}
	
	public static void GetDeviceLocation(Context ctx, boolean isDebug) {
		mDebug = isDebug;
		// Replaced on every call; the geocoding thread reads whichever Context is stored when it
		// runs.
		mContext = ctx;
		if(mLocationManager == null) {
			mLocationManager = (LocationManager)ctx.getSystemService(Context.LOCATION_SERVICE);
		}
		
		try {
			// Updates come at most every 1000 ms or 1 metre. Any exception is printed and ignored,
			// leaving the stored coordinates unchanged. A missing network provider does not keep
			// the GPS provider from being asked.
			mLocationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 1000, 1, mListener);
		} catch(Exception e) {
			e.printStackTrace();
		}
		try {
			mLocationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 1000, 1, mListener);
		} catch(Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Registered with both providers, so updates from either one overwrite the same fields, and
	 * the most recent update wins.
	 */
	private static LocationListener mListener = new LocationListener() {
		public void onStatusChanged(String provider, int status, Bundle extras) { }
		public void onProviderEnabled(String provider) { }
		public void onProviderDisabled(String provider) { }
		public void onLocationChanged(Location location) { 

			// Both branches store the same values; the only difference is that fixes from the
			// "gps" provider are logged when debug is on.
			if(location != null && location.getProvider().equals("gps")) {
				m_strlatitude = String.valueOf(location.getLatitude());
				m_strlongitude = String.valueOf(location.getLongitude());
				if (mDebug) Log.i("ADSDK", "get onLocationChanged() m_strlatitude : " + m_strlatitude + ", m_strlongitude : " + m_strlongitude);	
			} else {
				m_strlatitude = String.valueOf(location.getLatitude());
				m_strlongitude = String.valueOf(location.getLongitude());
			}
			
			try {
				getPostNumber(location.getLatitude(), location.getLongitude());
			}catch (Exception e) { }
		}
	};

	/**
	 * 우편번호 검색
	 * 
	 */
	private static void getPostNumber(final double latitude, final double longitude) {
		// A new thread is started for every location update, and each one overwrites mUzipcode
		// when it finishes.
		new Thread(new Runnable() {
			public void run() {
				Geocoder geoCoder = new Geocoder(mContext, Locale.getDefault());
				try {
					if(geoCoder != null) {
						// If the geocoder returns no results, get(0) throws, and the catch below
						// leaves the previous postal code unchanged.
						Address fAddress = geoCoder.getFromLocation(latitude, longitude, 1).get(0);
						// Hyphens are removed, so for example "123-45" is stored as "12345"; when
						// no postal code is found, the old value is kept.
						if(fAddress.getPostalCode() != null)
							mUzipcode = fAddress.getPostalCode().replace("-", "");
					}
				} catch(Exception ex) {
					if(mDebug) Log.e("ADSDK", "get postnumber fail : " + ex.toString());
				}
			}
		}).start();
	}
}
