/*
 * Flips the full banner's status area: collapseToggle runs when toggleStatusLayout is visible, and
 * expandToggle runs when it is invisible or gone.
 */
package com.callalin.npaccount;

import android.view.View;

/** Opens or closes the banner's status area. */
class ToggleClickListener implements View.OnClickListener {
	private final NPFullBannerActivity activity;

	ToggleClickListener(NPFullBannerActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		if (activity.toggleStatusLayout.getVisibility() == View.VISIBLE) {
			activity.collapseToggle();
		} else {
			activity.expandToggle();
		}
	}
}
