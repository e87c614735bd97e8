/*
 * Click handler that passes click type 1 to clickEndingBanner through EndGameClickListener.
 */
package com.callalin.npaccount;

/** A click on the ending banner's button. */
class BannerButtonClickListener extends EndGameClickListener {
	BannerButtonClickListener(NPEndingBannerActivity activity) {
		super(activity, 1);
	}
}
