package com.callalin.npaccount;

import android.view.View;

/** A click on the ending banner's button. */
class BannerButtonClickListener implements View.OnClickListener {
	private final NPEndingBannerActivity activity;

	BannerButtonClickListener(NPEndingBannerActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		activity.account.clickEndingBanner(activity, activity.banner, 1);
	}
}
