/*
 * Stores small string settings in a private SharedPreferences file named from "NPACommon" and the
 * app key, and reads the device's Android ID once at construction. The file and a single shared
 * Editor are opened lazily on first use. Every setter commits synchronously, and getters return ""
 * for keys that were never set. getInstance() with no arguments returns null until
 * getInstance(Context, String) has run.
 */
package kr.co.callalin.npaccount;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;

public class NPCommonPrefCtl {
	private static NPCommonPrefCtl instance;

	private Context context;
	private SharedPreferences preferences;
	private SharedPreferences.Editor editor;
	private String prefName = "NPACommon";
	private String prefSuffix;
	private String androidId;
	
	/**
	 * The constructor is public, so further instances can exist beside the shared one.
	 */
	public NPCommonPrefCtl(Context context, String appkey) {
		super();
		this.context = context;
		this.prefSuffix = appkey;
		// Get an Android ID.
		androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
	}

	private SharedPreferences getPreferences() {
		// Opened on first use. An app key "abc" gives the file "NPACommon.abc", and a null key
		// gives plain "NPACommon".
		if (preferences == null) {
			synchronized (NPCommonPrefCtl.class) {
				String finalPrefName = prefName;
				if (prefSuffix != null) {
					
					finalPrefName += "." + prefSuffix;
				}
				preferences = context.getSharedPreferences(finalPrefName, Context.MODE_PRIVATE);
			}
		}
		return preferences;
	}
	
	private SharedPreferences.Editor getEditor() {
		// One Editor is reused for all writes; each setter's commit writes its pending change.
		if (editor == null) {
			synchronized (NPCommonPrefCtl.class) {
				editor = getPreferences().edit();
			}
		}
		return editor;
	}

	public static NPCommonPrefCtl getInstance() {
		return instance;
	}
	
	public static NPCommonPrefCtl getInstance(Context context, String appKey) {
		if (instance == null) {
			synchronized (NPCommonPrefCtl.class) {
				if (instance == null) {
					// The application context is kept rather than the caller's context, and the
					// first appKey wins for the life of the process.
					instance = new NPCommonPrefCtl(context.getApplicationContext(), appKey);
				}
			}
		}
		return instance;
	}
	
	public String getAndroidID() {
		return androidId;
	}
	
	public String getCustomerService() {
		return getPreferences().getString("customerService", "");
	}

	public String getEndingBanner() {
		return getPreferences().getString("endingBanner", "");
	}

	/** The game's client id on the page server, from the account's start-up data. */
	public String getServiceClientId() {
		return getPreferences().getString("serviceClientId", "");
	}

	public void setServiceClientId(String clientId) {
		getEditor().putString("serviceClientId", clientId).commit();
	}

	/**
	 * Clears every key in this app-key file, serviceClientId included.
	 */
	public void removeAll() {
		getEditor().clear().commit();
	}

	public void setCustomerService(String json) {
		getEditor()
				.putString("customerService", json)
				.commit();
	}
	public void setEndingBanner(String json) {
		getEditor()
				.putString("endingBanner", json)
				.commit();
	}
	
	
}
