/*
 * Runs a two-step chain before an ad request. requestConf fetches the init info and stores its
 * settings; when package targeting is on, sendTargetRequest then fetches the package list and
 * stores the ad groups that match installed apps. Both go through send, which hands the request to
 * Nt and routes anything but NETWORK_SUCCESS straight to the listener. requestConf leaves
 * pkg_target_period in a field that sendTargetRequest reads, so that step should follow
 * requestConf. Keys holding per-app data carry publisher plus media as a suffix, so each pair
 * keeps its own flag, groups and expiry.
 */
package com.dorretec.android.share;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.brilavik.common.MzLog;
import com.brilavik.common.network.Nt;
import com.brilavik.common.network.data.DataAD;
import com.brilavik.common.network.data.DataListSection;
import com.brilavik.common.network.data.DataNTInitInfo;
import com.brilavik.common.network.data.DataNTPkgAgList;
import com.brilavik.common.network.data.DataSection;
import com.brilavik.common.network.parser.ParserInitInfo;
import com.brilavik.common.network.parser.ParserNTCommon;
import com.brilavik.common.network.parser.ParserPkgAgList;
import com.brilavik.common.network.request.OnConnectionListener;
import com.brilavik.common.network.request.RequestNTCommon;
import com.dorretec.android.network.ParamManager;
import com.dorretec.android.network.UrlManager;

/**
 * Server configuration (init info) and package targeting, kept in Track's own preferences file.
 * Every request ends in onTrackComplete, failures included, so the ad request still goes out.
 */
public class Track {

	private static final String PREF_NAME = "Track";
	/**
	 * Created lazily by getInstance and kept for the process, so pkgTargetPeriod is shared by
	 * every caller.
	 */
	private static Track instance = null;

	/**
	 * pkg_target_period of the last init info, in ms: how long a package list stays valid.
	 */
	private String pkgTargetPeriod = "";

	public interface TrackCompleteListener {
		public void onTrackComplete();
	}

	public static Track getInstance() {
		if (instance == null) {
			instance = new Track();
		}
		return instance;
	}

	/**
	 * "" when the key is unset.
	 */
	public String getPreferences(Context ctx, String key) {
		return ctx.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).getString(key, "");
	}

	public void savePreferences(Context ctx, String key, String value) {
		SharedPreferences.Editor editor = ctx.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).edit();
		editor.putString(key, value);
		// commit writes to disk before returning.
		editor.commit();
	}

	/**
	 * True when the key holds "1".
	 */
	public boolean getAppPreferencesBoolean(Context ctx, String key) {
		return "1".equals(getPreferences(ctx, key));
	}

	/**
	 * The ab_interval (seconds, as text) the last init info gave. The init info is the app's, asked
	 * with none of these ids, so one value serves every section.
	 */
	public String getInterval(Context ctx, String publisher, String media, String section, int media_type, String codeType) {
		return getPreferences(ctx, "ab_interval");
	}

	/**
	 * Asks the init info and saves conf_period, ab_interval and the package flag, which is on when
	 * the server uses package targeting and the app allowed it (AdInterstitialView.setPakageInfo).
	 * With the flag on the package list is asked next.
	 */
	public void requestConf(final Context ctx, final String publisher, final String media, final String section, int type,
			final int media_type, final String codeType, final TrackCompleteListener listener) {
		try {
			String url = UrlManager.getInstance().urlPkgConf(ctx) + new ParamManager(ctx).getParamInitInfo();
			send(ctx, url, new ParserInitInfo(), listener, new OnConnectionListener() {
				// send never forwards this callback, because it handles the offline case itself.
				@Override
				public void onInternetNotSupport(Context context, RequestNTCommon request, Message msg) {
				}

				@Override
				public void onConnection(Context context, RequestNTCommon.CONNECTION isConnection, RequestNTCommon request, Message msg) {
					// Reached only on NETWORK_SUCCESS, since send filters the rest. A failed cast
					// or a null result throws into send's catch, which completes the listener.
					DataNTInitInfo info = (DataNTInitInfo) request.getResult();
					savePreferences(ctx, "conf_period", info.getConf_period());
					savePreferences(ctx, "ab_interval", info.getAb_interval());
					// Kept only in memory, so only a later sendTargetRequest in the same process
					// sees this value.
					pkgTargetPeriod = info.getPkg_target_period();

					// Both the server's pkg_target_use and the host app's own Pakage setting must
					// be "1"; if either is off, "0" is stored.
					boolean pkgFlag = "1".equals(info.getPkg_target_use())
							&& "1".equals(ShareUtil.getInstance().getPreferences(ctx, "Pakage", "Pakage"));
					// For example, publisher "p1" and media "m2" write the key "pkg_flagp1m2".
					savePreferences(ctx, "pkg_flag" + publisher + media, pkgFlag ? "1" : "0");
					if (pkgFlag) {
						// On this path the listener is completed by the package-list request, not
						// here.
						sendTargetRequest(ctx, publisher, media, codeType, listener);
					} else {
						listener.onTrackComplete();
					}
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
			listener.onTrackComplete();
		}
	}

	/**
	 * Asks the package list and saves, joined by '^', the ad groups of this publisher and media
	 * whose target packages include an installed one and whose filter packages include none. The
	 * list is due again pkg_target_period ms from now.
	 */
	public void sendTargetRequest(final Context ctx, final String publisher, final String media, String codeType,
			final TrackCompleteListener listener) {
		try {
			String url = UrlManager.getInstance().urlPkgList(ctx) + new ParamManager(ctx).getParamPkgList(publisher, media);
			send(ctx, url, new ParserPkgAgList(), listener, new OnConnectionListener() {
				// send never forwards this callback, because it handles the offline case itself.
				@Override
				public void onInternetNotSupport(Context context, RequestNTCommon request, Message msg) {
				}

				@Override
				public void onConnection(Context context, RequestNTCommon.CONNECTION isConnection, RequestNTCommon request, Message msg) {
					String groups = selectAdGroups(ctx, (DataNTPkgAgList) request.getResult(), publisher, media);
					MzLog.i("ad_group_no : " + groups);
					savePreferences(ctx, "ad_group_no" + publisher + media, groups);
					// A non-numeric or empty period counts as 0. At time T, "3600000" saves T +
					// 3600000, while "" saves T, so the list is due again at once.
					long period = pkgTargetPeriod.matches("\\d+") ? Long.parseLong(pkgTargetPeriod) : 0L;
					savePreferences(ctx, "pkg_target_period" + publisher + media, String.valueOf(System.currentTimeMillis() + period));
					listener.onTrackComplete();
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
			listener.onTrackComplete();
		}
	}

	/**
	 * Runs one request through Nt. A success goes to onSuccess; any other outcome, or an exception
	 * in onSuccess, completes at once.
	 */
	private void send(Context ctx, String url, ParserNTCommon parser, final TrackCompleteListener listener,
			final OnConnectionListener onSuccess) {
		// The Message is null; results come back through the listener set next.
		RequestNTCommon request = new RequestNTCommon(ctx, url, null, parser);
		request.setConnectionListener(new OnConnectionListener() {
			@Override
			public void onInternetNotSupport(Context context, RequestNTCommon request, Message msg) {
				listener.onTrackComplete();
			}

			@Override
			public void onConnection(Context context, RequestNTCommon.CONNECTION isConnection, RequestNTCommon request, Message msg) {
				// Any state other than NETWORK_SUCCESS ends the chain here, so onSuccess never
				// sees a failed answer.
				if (isConnection != RequestNTCommon.CONNECTION.NETWORK_SUCCESS) {
					listener.onTrackComplete();
					return;
				}
				try {
					// An exception from onSuccess, such as a bad cast of the result, is caught
					// here and still completes the listener.
					onSuccess.onConnection(context, isConnection, request, msg);
				} catch (Exception e) {
					e.printStackTrace();
					listener.onTrackComplete();
				}
			}
		});
		// The request goes to a new Nt together with a Handler on the main looper.
		new Nt(ctx, new Handler(Looper.getMainLooper()), false, false).execute(request);
	}

	private String selectAdGroups(Context ctx, DataNTPkgAgList data, String publisher, String media) {
		StringBuilder groups = new StringBuilder();
		DataListSection sections = data.getListSection();
		// A null section list yields "".
		for (int i = 0; sections != null && i < sections.size(); i++) {
			DataSection section = (DataSection) sections.get(i);
			// publisher and media must be non-null; sections of other pairs, or with no ads, are
			// skipped.
			if (!publisher.equals(section.getPublisher_no()) || !media.equals(section.getMedia_no()) || section.getListAD() == null) {
				continue;
			}
			for (int j = 0; j < section.getListAD().size(); j++) {
				DataAD ad = (DataAD) section.getListAD().get(j);
				// anyInstalled returns false for null, so an ad with no target list never
				// qualifies and one with no filter list is never excluded.
				if (anyInstalled(ctx, ad.getPkgTargetList()) && !anyInstalled(ctx, ad.getPkgFilterList())) {
					// A '^' goes before every group but the first, so groups "11" and "12" are
					// saved as "11^12".
					groups.append(groups.length() > 0 ? "^" : "").append(ad.getAd_group_no());
				}
			}
		}
		return groups.toString();
	}

	private boolean anyInstalled(Context ctx, String[] packages) {
		if (packages == null) {
			return false;
		}
		for (String name : packages) {
			try {
				// getPackageInfo throws NameNotFoundException for a package that is not installed,
				// so a normal return means the package is present. The first present name ends the
				// search; names are trimmed first.
				ctx.getPackageManager().getPackageInfo(name.trim(), 0);
				return true;
			} catch (PackageManager.NameNotFoundException e) {
				// not installed
			}
		}
		return false;
	}
}
