/*
 * Catches one custom link in the banner WebView and reports it as a banner click with imgLandURL;
 * every other address loads normally.
 */
package com.callalin.npaccount;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/** The banner page's picture link npbanner://clickimg is a click on the banner's picture. */
class BannerWebViewClient extends WebViewClient {
	private final NPFullBannerActivity activity;

	BannerWebViewClient(NPFullBannerActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		if (url.startsWith("npbanner://clickimg")) {
			activity.account.clickBanner(activity, activity.banners.get(activity.index), activity.banners.get(activity.index).imgLandURL);
			// Returning true stops the WebView from loading the custom link itself.
			return true;
		}
		return false;
	}
}
