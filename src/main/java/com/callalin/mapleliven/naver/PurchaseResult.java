/*
 * Parses the outer JSON's receipt string as JSON a second time to reach its product code.
 */
package com.callalin.mapleliven.naver;

import org.json.JSONException;
import org.json.JSONObject;

/** A Naver store purchase result: {"receipt": "<JSON text holding productCode>"}. */
public class PurchaseResult {
	private final String receipt;
	private final String productCode;

	public PurchaseResult(String json) throws JSONException {
		// getString throws JSONException when either key is missing, so both fields are always
		// set.
		receipt = new JSONObject(json).getString("receipt");
		productCode = new JSONObject(receipt).getString("productCode");
	}

	public String getReceipt() {
		return receipt;
	}

	public String getProductCode() {
		return productCode;
	}
}
