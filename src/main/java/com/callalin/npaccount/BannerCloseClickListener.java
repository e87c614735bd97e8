/*
 * On click, asks activity.account to dismiss this full-banner activity through
 * dismissBannerActivity.
 */
package com.callalin.npaccount;

import android.view.View;

class BannerCloseClickListener implements View.OnClickListener {
	private final NPFullBannerActivity activity;

	BannerCloseClickListener(NPFullBannerActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		activity.account.dismissBannerActivity(activity);
	}
}
