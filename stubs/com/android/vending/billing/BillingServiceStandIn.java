// Stand-in for the Google Play billing service (a store service that can't be had here). It keeps
// the user's owned purchases in memory. The buy screen is played by finishPurchase(), which answers
// unpaid (response 6, error) unless a test has called setPays(true).
package com.android.vending.billing;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONObject;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Base64;

public class BillingServiceStandIn extends Binder implements IInAppBillingService {
	public static final int RESULT_OK = 0, RESULT_ERROR = 6, RESULT_ITEM_ALREADY_OWNED = 7, RESULT_ITEM_NOT_OWNED = 8;

	private final Context context;
	/** Owned purchases: token to purchase JSON. */
	private final Map<String, String> owned = new LinkedHashMap<String, String>();
	private boolean pays = false;
	private String pendingSku, pendingPayload, pendingPackage;
	private int orders = 0;

	public BillingServiceStandIn(Context context) {
		this.context = context;
		attachInterface(this, DESCRIPTOR);
	}

	/** Only a test may call this: from then on purchases are paid. */
	public void setPays(boolean value) {
		pays = value;
	}

	@Override
	public IBinder asBinder() {
		return this;
	}

	public int isBillingSupported(int apiVersion, String packageName, String type) {
		return apiVersion >= 3 && "inapp".equals(type) ? RESULT_OK : 3;
	}

	public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) {
		Bundle b = new Bundle();
		for (String json : owned.values()) {
			if (json.contains("\"productId\":\"" + sku + "\"")) {
				b.putInt("RESPONSE_CODE", RESULT_ITEM_ALREADY_OWNED);
				return b;
			}
		}
		pendingSku = sku;
		pendingPayload = developerPayload;
		pendingPackage = packageName;
		Intent buy = new Intent("com.android.vending.billing.PURCHASE").setPackage("com.android.vending");
		b.putInt("RESPONSE_CODE", RESULT_OK);
		b.putParcelable("BUY_INTENT", PendingIntent.getActivity(context, 0, buy, PendingIntent.FLAG_IMMUTABLE));
		return b;
	}

	/** What the buy screen hands back to the activity for the pending purchase (result code RESULT_OK). */
	public Intent finishPurchase() throws Exception {
		Intent data = new Intent();
		if (!pays || pendingSku == null) {
			data.putExtra("RESPONSE_CODE", RESULT_ERROR);
			return data;
		}
		String token = "token-" + (++orders);
		String json = new JSONObject().put("orderId", "order-" + orders).put("packageName", pendingPackage)
				.put("productId", pendingSku).put("purchaseTime", System.currentTimeMillis()).put("purchaseState", 0)
				.put("developerPayload", pendingPayload).put("purchaseToken", token).toString();
		owned.put(token, json);
		pendingSku = null;
		data.putExtra("RESPONSE_CODE", RESULT_OK);
		data.putExtra("INAPP_PURCHASE_DATA", json);
		data.putExtra("INAPP_DATA_SIGNATURE", sign(json));
		return data;
	}

	/**
	 * Ignores type and continuationToken and returns every owned purchase in one bundle, never
	 * adding INAPP_CONTINUATION_TOKEN; the Play service pages long lists.
	 */
	public Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) {
		ArrayList<String> items = new ArrayList<String>(), data = new ArrayList<String>(), signatures = new ArrayList<String>();
		for (String json : owned.values()) {
			items.add(json.replaceAll(".*\"productId\":\"([^\"]*)\".*", "$1"));
			data.add(json);
			signatures.add(sign(json));
		}
		Bundle b = new Bundle();
		b.putInt("RESPONSE_CODE", RESULT_OK);
		b.putStringArrayList("INAPP_PURCHASE_ITEM_LIST", items);
		b.putStringArrayList("INAPP_PURCHASE_DATA_LIST", data);
		b.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", signatures);
		return b;
	}

	public int consumePurchase(int apiVersion, String packageName, String purchaseToken) {
		return owned.remove(purchaseToken) != null ? RESULT_OK : RESULT_ITEM_NOT_OWNED;
	}

	/**
	 * Google Play signs purchase data with the app's RSA key; this stub's signature is only a
	 * Base64 SHA-1 digest of the JSON, not an RSA signature.
	 */
	private static String sign(String json) {
		try {
			return Base64.encodeToString(MessageDigest.getInstance("SHA-1").digest(json.getBytes("UTF-8")), Base64.NO_WRAP);
		} catch (Exception e) {
			return "";
		}
	}
}
