package com.evritor.funtion;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's preferences. The constructor only keeps the context (an activity may build one
 * before it has a base context); the preferences are opened in each call.
 */
public class SharePref {
	private static final String NAME = "memecreator";
	private Context context;

	public SharePref(Context context) {
		this.context = context;
	}

	private SharedPreferences prefs() {
		return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
	}

	public void set(String key, boolean value) {
		prefs().edit().putBoolean(key, value).apply();
	}

	public void set(String key, String value) {
		prefs().edit().putString(key, value).apply();
	}

	public boolean getBoolean(String key, boolean defValue) {
		return prefs().getBoolean(key, defValue);
	}
}
