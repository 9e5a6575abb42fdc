/*
 * Binds to the advertising-id service, waits on a latch for its binder, and makes one raw Binder
 * transaction to read the id string. The binding lasts only for this call: once bindService
 * succeeds, it is released in a finally block on every path.
 */
package com.dorretec.android.util;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Looper;
import android.os.Parcel;

import java.io.IOException;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Reads the advertising id from Google Play services' advertising-id service.
 */
public class AdvertisingIdClient {

	private static final String ACTION = "com.google.android.gms.ads.identifier.service.START";
	private static final String PACKAGE = "com.google.android.gms";
	private static final String DESCRIPTOR = "com.google.android.gms.ads.identifier.internal.IAdvertisingIdService";
	private static final int TRANSACTION_GET_ID = 1;
	private static final long TIMEOUT_SECONDS = 10;

	public static final class AdInfo {
		private final String id;

		public AdInfo(String id) {
			this.id = id;
		}

		public String getId() {
			return id;
		}
	}

	/**
	 * Blocks until the service answers; never call it on the main thread. Throws when the service
	 * is absent or does not answer in time.
	 */
	public static AdInfo getAdvertisingIdInfo(Context context) throws Exception {
		// ServiceConnection callbacks arrive on the main thread, so waiting on the latch there
		// would never see the connection.
		if (Looper.myLooper() == Looper.getMainLooper()) {
			throw new IllegalStateException("Cannot be called from the main thread");
		}
		final CountDownLatch connected = new CountDownLatch(1);
		// A one-slot array lets the anonymous connection hand its binder back to this method.
		final IBinder[] binder = new IBinder[1];
		ServiceConnection connection = new ServiceConnection() {
			@Override
			public void onServiceConnected(ComponentName name, IBinder service) {
				binder[0] = service;
				connected.countDown();
			}

			@Override
			public void onServiceDisconnected(ComponentName name) {
			}
		};
		Intent intent = new Intent(ACTION).setPackage(PACKAGE);
		// When bindService returns false nothing is bound, so this throws before the try and no
		// unbind is attempted.
		if (!context.bindService(intent, connection, Context.BIND_AUTO_CREATE)) {
			throw new IOException("advertising id service not available");
		}
		try {
			// Gives up after TIMEOUT_SECONDS; the outer finally still unbinds.
			if (!connected.await(TIMEOUT_SECONDS, TimeUnit.SECONDS) || binder[0] == null) {
				throw new IOException("advertising id service not connected");
			}
			Parcel data = Parcel.obtain();
			Parcel reply = Parcel.obtain();
			try {
				// The interface token must be written first, because the receiving Binder stub
				// checks it against its descriptor before handling TRANSACTION_GET_ID.
				data.writeInterfaceToken(DESCRIPTOR);
				binder[0].transact(TRANSACTION_GET_ID, data, reply, 0);
				// Rethrows any exception the service wrote into the reply, before the id is read.
				reply.readException();
				return new AdInfo(reply.readString());
			} finally {
				// Both parcels go back to the pool whether or not the transaction throws.
				data.recycle();
				reply.recycle();
			}
		} finally {
			context.unbindService(connection);
		}
	}
}
