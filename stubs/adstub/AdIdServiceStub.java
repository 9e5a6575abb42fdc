/*
 * STAND-IN, not the real service: a plain stand-in for Google Play services' advertising-id
 * service, which cannot be had here. It answers AdvertisingIdClient's get-id transaction with an
 * id it makes once.
 */
package adstub;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Binder;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.UUID;

public class AdIdServiceStub extends Binder {

	private static final String DESCRIPTOR = "com.google.android.gms.ads.identifier.internal.IAdvertisingIdService";
	private static final String ACTION = "com.google.android.gms.ads.identifier.service.START";
	private static final String PACKAGE = "com.google.android.gms";

	/**
	 * A new random id for each instance, unlike Google Play services, whose id stays fixed on a
	 * device until the user resets it.
	 */
	public final String id = UUID.randomUUID().toString();

	/** Registers a new stand-in for the service's bind intent (Robolectric). */
	public static AdIdServiceStub register(Application application) {
		AdIdServiceStub service = new AdIdServiceStub();
		shadowOf(application).setComponentNameAndServiceForBindServiceForIntent(
				new Intent(ACTION).setPackage(PACKAGE), new ComponentName(PACKAGE, "AdIdServiceStub"), service);
		return service;
	}

	@Override
	protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
		if (code != 1) {
			return super.onTransact(code, data, reply, flags);
		}
		data.enforceInterface(DESCRIPTOR);
		reply.writeNoException();
		reply.writeString(id);
		return true;
	}
}
