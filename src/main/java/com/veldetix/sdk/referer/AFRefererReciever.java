/*
 * Captures the install-referrer broadcast, URL-decodes its "referrer" extra and stores the result
 * in shared preferences under the same key, where getReferrer reads it back. Any exception raised
 * while handling the intent is logged and swallowed, so a bad broadcast does not propagate out of
 * onReceive.
 */
package com.veldetix.sdk.referer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.veldetix.sdk.util.AFLogger;
import com.veldetix.sdk.util.AFSharedPreference;

import java.net.URLDecoder;

/**
 * Implements AFRefererReciever.
 * 
 */
public class AFRefererReciever extends BroadcastReceiver {
	
	/**
	 * Serves both as the intent extra name and as the preference key.
	 */
	static private final String REF_KEY = "referrer";
	
	static public String getReferrer(Context context) {
		return AFSharedPreference.getString(context, REF_KEY);
	}
	
	static public void setReferrer(Context context, String ref) {
		AFSharedPreference.putString(context, REF_KEY, ref);
	}
	
	/**
	 * Constructor AFRefererReciever.
	 * 
	 */
	public AFRefererReciever() {
		AFLogger.d(this, "AFRefererReciever.ReferrerReceiver()");
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		AFLogger.d(this, "ReferrerReceiver.onReceive(Context, Intent)");
		
		try {
			// Returns before reading extras when the intent is null or has another action; a null
			// action throws here and lands in the catch below.
			if (intent == null || !intent.getAction().equals("com.android.vending.INSTALL_REFERRER")) return;
			
			String referer = intent.getStringExtra(REF_KEY);
			
			// Without the extra, any previously stored referrer is left as it was.
			if(referer != null) {
				// For example "utm_source%3Dx" decodes to "utm_source=x"; a malformed escape
				// throws into the catch, so nothing is stored.
				String decoded = URLDecoder.decode(referer, "UTF-8");
				AFLogger.d(this,
						"ReferrerReceiver.onReceive(Context, Intent)" + "\n" +
						"Raw referrer: " + referer + "\n" +
						"Referrer: " + decoded
						);
				setReferrer(context, decoded);
			}
			
		} catch (Exception e) {
			AFLogger.e(this, e.toString());
		}
	}
}
