package com.callalin.npaccount;

import android.view.View;

/** A click on the end-game button. */
class EndGameClickListener implements View.OnClickListener {
	private final NPEndingBannerActivity activity;

	EndGameClickListener(NPEndingBannerActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		activity.account.clickEndingBanner(activity, activity.banner, 2);
	}
}
