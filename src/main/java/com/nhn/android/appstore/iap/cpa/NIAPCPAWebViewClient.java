/*
 * Decides which link loads the CPA web view takes over. A web-to-app link whose host maps to
 * CPA_GIVE_GOAL hands its statusCode query value to the CPA core together with the view's default
 * listener. Every other link goes to the common CPA code.
 */
package com.nhn.android.appstore.iap.cpa;

import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.nhn.mgc.cpa.CPACommonManager;
import com.nhn.mgc.cpa.CPAWebToUrlHost;
import com.nhn.mgc.cpa.common.util.CPAWebToAppUtils;

/**
 * The CPA pages' links: the page's benefit answer (mgcweb2app://giveCPARequestForGoal?statusCode=..)
 * ends the promotion; a link to a CPA page is reloaded with the SDK's headers.
 */
class NIAPCPAWebViewClient extends WebViewClient {
	private final NIAPCPAWebView view;

	NIAPCPAWebViewClient(NIAPCPAWebView view) {
		this.view = view;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView webView, String url) {
		if (CPAWebToAppUtils.isWebToAppUrlScheme(url)) {
			Uri uri = Uri.parse(url);
			if (CPAWebToUrlHost.getByCpaWebToHost(uri.getHost()) == CPAWebToUrlHost.CPA_GIVE_GOAL) {
				CPACommonManager.getInstance().handlingCPABenefitResult(uri, uri.getQueryParameter("statusCode"), view.defaultListener);
				return true;
			}
		}
		// Returns true only when the common code answers REDIRECT_CPA, which makes the web view
		// skip its own load. Any other answer, null included, lets the page load as usual.
		return NIAPCPACommonImpl.REDIRECT_CPA.equals(NIAPCPACommonImpl.getInstance().isRedirectCPAPutHeader(view.activity, webView, url));
	}
}
