/*
 * Parses a store purchase's JSON once, at construction, into its product id, payload and token,
 * and keeps the raw text and the signature alongside.
 */
package com.callalin.mapleliven.gp.util;

import org.json.JSONException;
import org.json.JSONObject;

/** One in-app purchase as the store reports it: its JSON and the store's signature of that JSON. */
public class Purchase {
	String mSku;
	String mDeveloperPayload;
	String mToken;
	String mOriginalJson;
	String mSignature;

	public Purchase(String jsonPurchaseInfo, String signature) throws JSONException {
		mOriginalJson = jsonPurchaseInfo;
		// Malformed JSON throws JSONException here, so no Purchase is ever built for it.
		JSONObject o = new JSONObject(mOriginalJson);
		mSku = o.optString("productId");
		mDeveloperPayload = o.optString("developerPayload");
		// Reads "token", else "purchaseToken", else the empty string, because optString returns ""
		// for a missing key.
		mToken = o.optString("token", o.optString("purchaseToken"));
		mSignature = signature;
	}

	public String getSku() { return mSku; }
	public String getDeveloperPayload() { return mDeveloperPayload; }
	public String getToken() { return mToken; }
	public String getOriginalJson() { return mOriginalJson; }
	public String getSignature() { return mSignature; }
	public String toString() { return "PurchaseInfo:" + mOriginalJson; }
}
