/*
 * Reports a click on the banner currently shown, the one at activity.index in banners, with its
 * landURL.
 */
package com.callalin.npaccount;

import android.view.View;

/** The banner's button leads to its landing address. */
class BannerGoClickListener implements View.OnClickListener {
	private final NPFullBannerActivity activity;

	BannerGoClickListener(NPFullBannerActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		// Uses landURL, whereas the picture link in BannerWebViewClient uses imgLandURL.
		activity.account.clickBanner(activity, activity.banners.get(activity.index), activity.banners.get(activity.index).landURL);
	}
}
