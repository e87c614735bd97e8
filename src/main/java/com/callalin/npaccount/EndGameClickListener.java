/*
 * Reports a click on the ending banner to activity.account.clickEndingBanner with a type: 2 by
 * default, 0 from BannerImageClickListener and 1 from BannerButtonClickListener.
 */
package com.callalin.npaccount;

import android.view.View;

/** A click on the end-game button; the picture and button listeners are the same click with their own type. */
class EndGameClickListener implements View.OnClickListener {
	private final NPEndingBannerActivity activity;
	private final int type;

	EndGameClickListener(NPEndingBannerActivity activity) {
		this(activity, 2);
	}

	EndGameClickListener(NPEndingBannerActivity activity, int type) {
		this.activity = activity;
		this.type = type;
	}

	public void onClick(View v) {
		// activity.banner is read at click time, not at construction.
		activity.account.clickEndingBanner(activity, activity.banner, type);
	}
}
