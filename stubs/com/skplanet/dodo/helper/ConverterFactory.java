// Stand-in for the SK planet T store in-app purchase SDK (a vendor jar, not served): JSON to Response.
package com.skplanet.dodo.helper;

import org.json.JSONArray;
import org.json.JSONObject;

import com.skplanet.dodo.pdu.Response;

public class ConverterFactory {

	public interface Converter {
		Response fromJson(String json);
	}

	/**
	 * Parses the JSON that IapPlugin builds into a Response; malformed input gives null.
	 */
	public static Converter getConverter() {
		return new Converter() {
			public Response fromJson(String json) {
				try {
					JSONObject o = new JSONObject(json);
					Response r = new Response();
					r.method = o.optString("method");
					JSONObject res = o.getJSONObject("result");
					r.result.code = res.optString("code");
					r.result.message = res.optString("message");
					r.result.txid = res.optString("txid", null);
					r.result.receipt = res.optString("receipt", null);
					JSONArray products = res.optJSONArray("product");
					for (int i = 0; products != null && i < products.length(); i++) {
						JSONObject p = products.getJSONObject(i);
						Response.Product product = new Response.Product();
						product.id = p.optString("id");
						product.validity = p.optInt("validity");
						JSONObject status = p.optJSONObject("status");
						if (status != null) {
							product.status.code = status.optString("code");
							product.status.message = status.optString("message");
						}
						r.result.product.add(product);
					}
					return r;
				} catch (Exception e) {
					return null;
				}
			}
		};
	}
}
