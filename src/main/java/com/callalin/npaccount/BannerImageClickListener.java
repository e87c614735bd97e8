/*
 * Click handler that passes click type 0 to clickEndingBanner through EndGameClickListener.
 */
package com.callalin.npaccount;

/** A click on the ending banner's picture. */
class BannerImageClickListener extends EndGameClickListener {
	BannerImageClickListener(NPEndingBannerActivity activity) {
		super(activity, 0);
	}
}
