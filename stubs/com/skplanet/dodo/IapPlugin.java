// Stand-in for the SK planet T store in-app purchase SDK (a vendor jar, not served) and the T store
// billing service behind it. It keeps the user's purchases (validity counts by product id) in memory.
// It answers unpaid: a payment is refused unless a test calls setPays(true).
package com.skplanet.dodo;

import java.util.Map;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONObject;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.skplanet.dodo.helper.ConverterFactory;
import com.skplanet.dodo.pdu.Response;

/**
 * Purchases live in a static map from product id to validity count, shared by every plugin
 * instance, and each request is answered later on the main thread through a Handler, where the
 * real SDK contacts the T store billing service; the returned Bundle holds only req.id.
 */
public class IapPlugin {

	public interface RequestCallback {
		void onResponse(IapResponse response);
		void onError(String reqIdentifier, String errCode, String errMsg);
	}

	public static abstract class AbsRequestCallback {
		protected abstract void onResponse(Response response);
		public abstract void onError(String reqIdentifier, String errCode, String errMsg);
	}

	static final Map<String, Integer> owned = new TreeMap<String, Integer>();
	static boolean pays = false;
	static int requestCount = 0;

	/** Only a test may call this: from then on payments go through. */
	public static void setPays(boolean value) {
		pays = value;
	}

	/** Forgets every purchase and request and refuses payment again. */
	public static void reset() {
		owned.clear();
		pays = false;
		requestCount = 0;
	}

	private final Handler handler = new Handler(Looper.getMainLooper());

	public static IapPlugin getPlugin(Context context, String mode) {
		return new IapPlugin();
	}

	public void exit() {
	}

	public Bundle sendPaymentRequest(String appid, final String pid, String pname, String tid, String bpinfo, final RequestCallback callback) {
		final String reqId = newRequestId();
		handler.post(new Runnable() {
			public void run() {
				try {
					JSONObject result;
					if (pays) {
						Integer count = owned.get(pid);
						owned.put(pid, count == null ? 1 : count + 1);
						result = result("0000", "success").put("txid", "TX" + reqId).put("receipt", "receipt-" + reqId)
								.put("product", new JSONArray().put(product(pid)));
					} else {
						result = result("9100", "payment not completed");
					}
					callback.onResponse(new IapResponse(new JSONObject().put("method", "purchase").put("result", result).toString()));
				} catch (Exception e) {
					callback.onError(reqId, "9999", e.toString());
				}
			}
		});
		return requestBundle(reqId);
	}

	public Bundle sendCommandRequest(final String message, final AbsRequestCallback callback) {
		final String reqId = newRequestId();
		handler.post(new Runnable() {
			public void run() {
				try {
					JSONObject req = new JSONObject(message);
					String method = req.getString("method");
					JSONObject param = req.getJSONObject("param");
					JSONArray ids = param.optJSONArray("product_id");
					JSONArray products = new JSONArray();
					// A subtract_points change lowers a count by one but never below zero, and
					// lists each id even when nothing was owned.
					if ("change_product_properties".equals(method) && "subtract_points".equals(param.optString("action"))) {
						for (int i = 0; ids != null && i < ids.length(); i++) {
							Integer count = owned.get(ids.getString(i));
							if (count != null && count > 0) owned.put(ids.getString(i), count - 1);
							products.put(product(ids.getString(i)));
						}
					} else if (ids != null) {
						for (int i = 0; i < ids.length(); i++) products.put(product(ids.getString(i)));
					} else {
						for (String id : owned.keySet()) products.put(product(id));
					}
					JSONObject res = new JSONObject().put("method", method).put("result", result("0000", "success").put("product", products));
					callback.onResponse(ConverterFactory.getConverter().fromJson(res.toString()));
				} catch (Exception e) {
					callback.onError(reqId, "9999", e.toString());
				}
			}
		});
		return message == null ? null : requestBundle(reqId);
	}

	private static JSONObject result(String code, String message) throws Exception {
		return new JSONObject().put("code", code).put("message", message);
	}

	private static JSONObject product(String id) throws Exception {
		Integer count = owned.get(id);
		return new JSONObject().put("id", id).put("validity", count == null ? 0 : count)
				.put("status", new JSONObject().put("code", "0000").put("message", "ok"));
	}

	private static String newRequestId() {
		return "REQ" + (++requestCount);
	}

	private static Bundle requestBundle(String reqId) {
		Bundle b = new Bundle();
		b.putString("req.id", reqId);
		return b;
	}
}
