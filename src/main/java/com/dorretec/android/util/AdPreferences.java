/*
 * Stores strings in one private SharedPreferences file; an unset key reads as "".
 */
package com.dorretec.android.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The SDK's own preferences file.
 */
public class AdPreferences {

	private static final String NAME = "adsdk_preferences";
	private SharedPreferences pref;

	public AdPreferences(Context context) {
		pref = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
	}

	/**
	 * The only way to tell an unset key from one saved as "", since getString gives "" for both.
	 */
	public boolean exist(String key) {
		return pref.contains(key);
	}

	public String getString(String key) {
		return pref.getString(key, "");
	}

	public void setString(String key, String value) {
		// commit writes before returning, and its boolean result is ignored.
		pref.edit().putString(key, value).commit();
	}
}
