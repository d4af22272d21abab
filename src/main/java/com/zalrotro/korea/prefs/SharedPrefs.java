/*
 * Wraps the app's default SharedPreferences in an eagerly created singleton that offers typed
 * reads and one generic write. The instance is built during class initialisation by calling
 * AppContextHolder.getContext(), so the holder must have its context before this class is first
 * used. Reads go straight to SharedPreferences, and writes pick the editor method from the value's
 * runtime type.
 */
package com.zalrotro.korea.prefs;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.zalrotro.korea.AppContextHolder;

public class SharedPrefs {

	private SharedPreferences preferences;

	/**
	 * Serialises writes through this class so that each edit and commit runs as one unit.
	 */
	private static final Object lock = new Object();

	private static SharedPrefs instance = new SharedPrefs();

	private SharedPrefs() {
		 preferences = PreferenceManager
				.getDefaultSharedPreferences(AppContextHolder.getContext());
	}

	public static SharedPrefs getInstance() {
		return instance;
	}

	public int getInt(String key, int defValue) {
		return preferences.getInt(key, defValue);
	}

	public long getLong(String key, long defValue) {
		return preferences.getLong(key, defValue);
	}

	public String getString(String key, String defValue) {
		return preferences.getString(key, defValue);
	}

	public boolean putValue(String key, Object value) {
		synchronized (lock) {
			SharedPreferences.Editor editor = preferences.edit();
			// A value of any other type, or a null, falls through every branch, and the commit
			// below then writes nothing.
			if ((value instanceof Boolean))
				editor.putBoolean(key, ((Boolean) value).booleanValue());
			else if ((value instanceof Float))
				editor.putFloat(key, ((Float) value).floatValue());
			else if ((value instanceof Integer))
				editor.putInt(key, ((Integer) value).intValue());
			else if ((value instanceof Long))
				editor.putLong(key, ((Long) value).longValue());
			else if ((value instanceof String))
				editor.putString(key, (String) value);
			// commit writes synchronously, so the caller blocks until the value has been
			// persisted.
			editor.commit();
		}
		// Returns true whatever commit reports.
		return true;
	}

	public boolean getBoolean(String key, boolean defaultValue) {
		return preferences.getBoolean(key, defaultValue);
	}
}
