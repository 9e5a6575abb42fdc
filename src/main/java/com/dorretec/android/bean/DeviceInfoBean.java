/*
 * Builds the device part of an ad query as a run of "&key=value" pairs. It covers screen size and
 * density, maker and model, network type, carrier with MCC and MNC, OS, language, the GPS flag,
 * and the host app's label, package and version. Every value passes through append, which turns
 * null into "" and URI-encodes it. The result starts with "&", ready to follow the caller's own
 * keys.
 */
package com.dorretec.android.bean;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import com.dorretec.android.network.ParamKey;
import com.dorretec.android.share.AdInfoKey;
import com.dorretec.android.share.ShareUtil;

import java.util.Locale;

/**
 * The device part of every ad request query.
 */
public class DeviceInfoBean {

	/**
	 * "&key=value…" for the device, network and app keys of ParamKey that ParamManager does not
	 * write itself. Video requests (sdkType "4") add the video size.
	 */
	public String getDeviceParam(Context ctx, String sdkType) {
		StringBuilder builder = new StringBuilder();
		DisplayMetrics disp = ctx.getResources().getDisplayMetrics();

		append(builder, ParamKey.D_SCREEN, disp.widthPixels + "x" + disp.heightPixels);
		append(builder, ParamKey.D_MAKER, Build.MANUFACTURER);
		append(builder, ParamKey.D_MODEL, ShareUtil.getInstance().getModel());

		ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		// With no active network, both network keys are still sent, with empty values.
		append(builder, ParamKey.D_NETWORK, info == null ? "" : info.getTypeName());
		append(builder, ParamKey.D_NETWORK_INDEX, info == null ? "" : String.valueOf(info.getType()));

		TelephonyManager tm = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
		String operator = tm == null || tm.getNetworkOperator() == null ? "" : tm.getNetworkOperator();
		// The network operator is the MCC followed by the MNC, so "310260" gives "310" and "260".
		// Three characters or fewer leave both parts empty.
		String[] mccMnc = operator.length() > 3
				? new String[] { operator.substring(0, 3), operator.substring(3) }
				: new String[] { "", "" };
		append(builder, ParamKey.D_CARRIER, tm == null ? "" : tm.getNetworkOperatorName());
		append(builder, ParamKey.D_OS, "Android");
		append(builder, ParamKey.D_OSV, Build.VERSION.RELEASE);
		append(builder, ParamKey.D_W, String.valueOf(disp.widthPixels));
		append(builder, ParamKey.D_H, String.valueOf(disp.heightPixels));
		append(builder, ParamKey.D_DENSTY, String.valueOf(disp.densityDpi));
		append(builder, ParamKey.D_ORIENTATION, String.valueOf(ctx.getResources().getConfiguration().orientation));
		append(builder, ParamKey.D_LANGUAGE, Locale.getDefault().getLanguage());
		// AdInfoKey.T_MCC and T_MNC must index this two-element array.
		append(builder, ParamKey.D_MCC, mccMnc[AdInfoKey.T_MCC]);
		append(builder, ParamKey.D_MNC, mccMnc[AdInfoKey.T_MNC]);
		append(builder, ParamKey.D_SDK_V, String.valueOf(Build.VERSION.SDK_INT));
		append(builder, ParamKey.U_GPS_FLAG, ShareUtil.getInstance().getIsGPS(ctx));

		ApplicationInfo app = ctx.getApplicationInfo();
		// Stays "" when the package lookup fails or the app has no version name.
		String version = "";
		try {
			PackageInfo pinfo = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0);
			version = pinfo.versionName == null ? "" : pinfo.versionName;
		} catch (Exception e) {
			e.printStackTrace();
		}
		// loadLabel returns a CharSequence, and String.valueOf turns it into the label text.
		append(builder, ParamKey.D_APP_NAME, String.valueOf(app.loadLabel(ctx.getPackageManager())));
		append(builder, ParamKey.D_APP_ID, ctx.getPackageName());
		append(builder, ParamKey.D_APP_VER, version);

		// Only sdkType "4" adds the video keys, and both of them are the full screen size in
		// pixels.
		if ("4".equals(sdkType)) {
			append(builder, ParamKey.I_VIDEO_W, String.valueOf(disp.widthPixels));
			append(builder, ParamKey.I_VIDEO_H, String.valueOf(disp.heightPixels));
		}
		return builder.toString();
	}

	/**
	 * The response format key of every query; callers add the "&".
	 */
	public String getResponseFormat() {
		return ParamKey.I_RESPONSE_FORMAT + "=json";
	}

	private void append(StringBuilder builder, String key, String value) {
		// Uri.encode escapes '&' and '=' inside values, so a value cannot split into extra keys.
		builder.append("&" + key + "=" + Uri.encode(value == null ? "" : value));
	}
}
