/*
 * Stores ints, strings and Integer-to-Long maps in one private SharedPreferences file named by
 * DOCUMENT_KEY, with maps saved as Gson JSON strings through putString and read back through
 * getString. Every read and write holds the class lock, and exceptions are logged through
 * AFLogger.d and turned into a fallback result instead of being thrown.
 */
package com.veldetix.sdk.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

public class AFSharedPreference {

	public static final String DOCUMENT_KEY = "fresca_document";

	public static int getInt(Context context, String key) {
		return getInt(context, key, 0);
	}

	public static int getInt(Context context, String key, int defaultValue) {
		// On an exception the result stays 0, not defaultValue.
		int ret = 0;

		try {
			synchronized (AFSharedPreference.class) {
				ret = getSharedPreferences(context).getInt(key, defaultValue);
				AFLogger.d("getInt key = " + key + ", values = " + ret);
			}
		} catch (Exception e) {
			AFLogger.d(e.toString());
		}

		return ret;
	}

	@SuppressLint("UseSparseArrays")
	@SuppressWarnings("unchecked")
	public static Map<Integer, Long> getMap(Context context, String key) {
		// If parsing fails, this empty map is what the caller gets back.
		Map<Integer, Long> ret = new HashMap<Integer, Long>();

		synchronized (AFSharedPreference.class) {
			try {
				// A missing key yields "{}", which parses to an empty map; the nested lock in
				// getString is fine because Java monitors are reentrant.
				String mapString = getString(context, key, "{}");
				AFLogger.d("getMap key = " + key + ", values = " + mapString);

				Type type = new TypeToken<Map<Integer, Long>>() {
				}.getType();
				ret = new Gson().fromJson(mapString, type);
			} catch (Exception e) {
				AFLogger.d(e.toString());
			}
		}

		return ret;
	}

	private static SharedPreferences getSharedPreferences(Context context) {
		// Each call looks the file up again by name rather than caching it.
		return context.getSharedPreferences(DOCUMENT_KEY, Context.MODE_PRIVATE);
	}

	public static String getString(Context context, String key) {
		return getString(context, key, null);
	}

	public static String getString(Context context, String key,
			String defaultValue) {
		String ret = null;

		try {
			synchronized (AFSharedPreference.class) {
				ret = getSharedPreferences(context).getString(key, defaultValue);
			}
		} catch (Exception e) {
			AFLogger.d(e.toString());
		}

		return ret;
	}

	public static boolean putInt(Context context, String key, int value) {
		boolean ret = false;

		try {
			synchronized (AFSharedPreference.class) {
				AFLogger.d("putInt key = " + key + ", values = " + value);
				getSharedPreferences(context).edit().putInt(key, value).commit();
				// True only means no exception was thrown; the boolean from commit() is not
				// checked.
				ret = true;
			}
		} catch (Exception e) {
			AFLogger.d(e.toString());
		}

		return ret;
	}

	public static boolean putMap(Context context, String key,
			Map<Integer, Long> value) {
		String mapString = "{}";

		try {
			Gson gson = new Gson();
			mapString = gson.toJson(value);
			AFLogger.d("putMap key = " + key + ", values = " + mapString);
		} catch (Exception e) {
			// If serialization fails, "{}" is stored, so a later getMap gives an empty map.
			mapString = "{}";
		}

		return putString(context, key, mapString);
	}

	public static boolean putString(Context context, String key, String value) {
		boolean ret = false;

		try {
			synchronized (AFSharedPreference.class) {
				getSharedPreferences(context).edit().putString(key, value).commit();
				ret = true;
			}
		} catch (Exception e) {
			AFLogger.d(e.toString());
		}

		return ret;
	}
}
