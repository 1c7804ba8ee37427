/*
 * A single shared instance wrapping the "settings" SharedPreferences file. getInstance always
 * binds it to the application context, so no activity context is held. It stores one int, the
 * frame-duration index, which reads 0 until set.
 */
package com.app.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The settings screen and the wallpaper engine share these values through SharedPreferences.
 */
public class Settings {

	private static Settings instance;
	private final Context context;
	private final SharedPreferences prefs;

	private Settings(Context context) {
		this.context = context;
		prefs = context.getSharedPreferences("settings", Context.MODE_PRIVATE);
	}

	public static synchronized Settings getInstance(Context context) {
		Context app = context.getApplicationContext();
		// Rebuilt whenever a different application context is passed, so the cached preferences
		// never belong to an old context.
		if (instance == null || instance.context != app)
			instance = new Settings(app);
		return instance;
	}

	public int getTimeDurationIndex() {
		return prefs.getInt("time_duration_index", 0);
	}

	public void setTimeDurationIndex(int index) {
		// commit writes synchronously, so a read right after it sees the new index.
		prefs.edit().putInt("time_duration_index", index).commit();
	}
}
