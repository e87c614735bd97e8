/*
 * Request codes for the newer SDK; the page-server URLs are resolved through NPAccount.serverUrl
 * from fixed placeholder addresses.
 */
package kr.co.callalin.toy.api.request;

import kr.co.callalin.npaccount.NPAccount;

/** The newer SDK's requests and its page servers, on the account server's address. */
public enum NXToyRequestType {
	WebShop(30001);

	private final int code;

	NXToyRequestType(int code) {
		this.code = code;
	}

	public int getCode() {
		return code;
	}

	public static String getPageServerURL() {
		// NPAccount.getInstance() must already return an account, since its result is used without
		// a null check.
		return NPAccount.getInstance().serverUrl("https://api.example/page");
	}

	public static String getWebShopPageServerURL() {
		return NPAccount.getInstance().serverUrl("https://api.example/webshop");
	}
}
