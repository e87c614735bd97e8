/*
 * Wraps org.json reads, writes and parsing so that none of them throws: each failure is logged
 * under the tag NIAP and replaced by a fallback. The public methods delegate straight to private
 * helpers. Reading from text parses first and then reads the key from the resulting object, so
 * malformed text yields an empty object and an empty string value.
 */
package com.nhn.android.appstore.iap.util;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class SimpleJsonParser {

	private static String getStringFromJson(JSONObject json, String key) {
		// Stays empty when the key is missing or its value cannot be read, so callers cannot tell
		// a failed lookup from a real empty string.
		String value = "";
		try {
			value = json.getString(key);
		} catch (Exception e) {
			StringBuilder message = new StringBuilder();
			message.append("[SimpleJsonParser] retrieving string value from json object error has occured! ");
			message.append("key : ");
			message.append(key);
			Log.e("NIAP", message.toString(), e);
		}
		return value;
	}

	private static JSONObject parseJson(String content) {
		JSONObject result = null;
		try {
			result = new JSONObject(content);
		} catch (JSONException e) {
			Log.e("NIAP", "[SimpleJsonParser] json parsing error has occured!", e);
			// An empty object rather than null, so a lookup that follows runs against it and
			// returns an empty string instead of failing.
			result = new JSONObject();
		}
		return result;
	}

	private static void putStringSafely(JSONObject json, String key, String value) {
		try {
			json.put(key, value);
		} catch (Exception e) {

			StringBuilder message = new StringBuilder();
			message.append("[SimpleJsonParser] put string value from json object error has occured! ");
			message.append("key : ");
			message.append(key);
			message.append(", ");
			message.append("value : ");
			message.append(value);

			Log.e("NIAP", message.toString(), e);
			// Falls back to storing an empty string under the key; if even that fails, the object
			// is left as it was.
			try {
				json.put(key, "");
			} catch (Exception ex) {
				StringBuilder retryMessage = new StringBuilder();
				retryMessage.append("[SimpleJsonParser] put string value got critical error! skip this processing..");
				retryMessage.append(" ");
				retryMessage.append("key : ");
				retryMessage.append(key);
				retryMessage.append(", ");
				retryMessage.append("value : ");
				retryMessage.append(value);
				Log.e("NIAP", retryMessage.toString(), e);
			}
		}
	}

	public static String getStringValue(JSONObject json, String key) {
		return getStringFromJson(json, key);
	}

	public static String getStringValueFromJsonText(String content, String key) {
		JSONObject json = parseJson(content);
		return getStringFromJson(json, key);
	}

	public static void putStringValue(JSONObject json, String key, String value) {
		putStringSafely(json, key, value);
	}

	public static JSONObject readFromText(String content) {
		return parseJson(content);
	}

}
