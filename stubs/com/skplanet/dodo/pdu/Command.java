// Stand-in for the SK planet T store in-app purchase SDK (a vendor jar, not served): the command names.
package com.skplanet.dodo.pdu;

public enum Command {
	request_product_info, request_purchase_history, change_product_properties, check_purchasability,
	auth_item, whole_auth_item, item_use, monthly_withdraw;

	public String method() {
		return name();
	}
}
