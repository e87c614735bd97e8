// Stand-in for the SK planet T store in-app purchase SDK (a vendor jar, not served): builds command requests.
package com.skplanet.dodo.helper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds each command as a JSON string of method and param, the shape IapPlugin.sendCommandRequest
 * reads.
 */
public class CommandBuilder {

	private String build(String method, String appid, String action, String[] productIds) {
		try {
			JSONObject param = new JSONObject().put("appid", appid);
			if (action != null) param.put("action", action);
			if (productIds != null) {
				JSONArray ids = new JSONArray();
				for (String id : productIds) ids.put(id);
				param.put("product_id", ids);
			}
			return new JSONObject().put("method", method).put("param", param).toString();
		} catch (JSONException e) {
			return null;
		}
	}

	public String requestProductInfo(String appid) { return build("request_product_info", appid, null, null); }
	public String requestPurchaseHistory(String appid, String[] ids) { return build("request_purchase_history", appid, null, ids); }
	public String changeProductProperties(String appid, String action, String[] ids) { return build("change_product_properties", appid, action, ids); }
	public String checkPurchasability(String appid, String[] ids) { return build("check_purchasability", appid, null, ids); }
	public String authItem(String appid, String[] ids) { return build("auth_item", appid, null, ids); }
	public String wholeAuthItem(String appid) { return build("whole_auth_item", appid, null, null); }
	public String itemUse(String appid, String[] ids) { return build("item_use", appid, null, ids); }
	public String monthlyWithdraw(String appid, String[] ids) { return build("monthly_withdraw", appid, null, ids); }
}
