/*
 * The lookup must stay in doInBackground, since AdvertisingIdClient throws when called on the main
 * thread. Any failure there becomes a null result rather than an exception.
 */
package com.dorretec.android.share;

import android.content.Context;
import android.os.AsyncTask;

import com.dorretec.android.listner.AdvertisingIdListener;
import com.dorretec.android.util.AdvertisingIdClient;

/**
 * Asks AdvertisingIdClient off the main thread and hands the AdInfo (null on failure) to the
 * listener on the main thread.
 */
public class GetAdvertisingIdTask extends AsyncTask<Void, Void, AdvertisingIdClient.AdInfo> {

	private Context context;
	private AdvertisingIdListener listener;

	public GetAdvertisingIdTask(Context context, AdvertisingIdListener listener) {
		this.context = context;
		this.listener = listener;
	}

	@Override
	protected AdvertisingIdClient.AdInfo doInBackground(Void... params) {
		try {
			return AdvertisingIdClient.getAdvertisingIdInfo(context);
		} catch (Exception e) {
			e.printStackTrace();
			// Because every failure becomes null, the listener is called on every run, whether it
			// succeeds or not.
			return null;
		}
	}

	@Override
	protected void onPostExecute(AdvertisingIdClient.AdInfo adInfo) {
		// listener must be non-null; AsyncTask calls this on the main thread.
		listener.onReceivedAdvertisingId(adInfo);
	}
}
