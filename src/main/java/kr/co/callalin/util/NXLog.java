/*
 * Thin wrapper over android.util.Log under one fixed tag; String.valueOf turns a null message into
 * "null".
 */
package kr.co.callalin.util;

import android.util.Log;

/** The account SDK's log. */
public class NXLog {
	private static final String TAG = "NPAccount";

	public static void debug(String message) {
		Log.d(TAG, String.valueOf(message));
	}

	public static void error(String message) {
		Log.e(TAG, String.valueOf(message));
	}
}
