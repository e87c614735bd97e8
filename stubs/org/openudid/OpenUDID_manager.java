// Stand-in for the OpenUDID library (not served by Maven Central): an open device id, made once and
// kept in this app's preferences.
package org.openudid;

import java.util.UUID;

import android.content.Context;
import android.content.SharedPreferences;

public class OpenUDID_manager {
	private static String openUDID;

	/**
	 * Finishes on return, where OpenUDID's own sync polls other apps in the background.
	 */
	public static synchronized void sync(Context context) {
		SharedPreferences prefs = context.getSharedPreferences("openudid_prefs", Context.MODE_PRIVATE);
		openUDID = prefs.getString("openudid", null);
		if (openUDID == null) {
			openUDID = UUID.randomUUID().toString().replace("-", "");
			prefs.edit().putString("openudid", openUDID).commit();
		}
	}

	public static String getOpenUDID() {
		return openUDID;
	}
}
