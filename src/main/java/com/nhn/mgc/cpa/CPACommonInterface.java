/*
 * isRedirectCPAPutHeader answers with a status string rather than a boolean, and callers compare
 * it with a redirect marker.
 */
package com.nhn.mgc.cpa;

import android.app.Activity;
import android.webkit.WebView;

/** What the store SDK gives the CPA core: its sign-in, and the CPA pages loaded with the SDK's headers. */
public interface CPACommonInterface {
	void doLogin(CPACommonEventListener eventListener);

	boolean islogin();

	String isRedirectCPAPutHeader(Activity activity, WebView webview, String url);
}
