/*
 * Runs once per coupon submission, handling the spinner, the outside listener and the screen in
 * that order.
 */
package com.callalin.npaccount;

import android.widget.Toast;

import kr.co.callalin.npaccount.NPAccount.NPListener;
import kr.co.callalin.npaccount.resultset.NPResult;

/** The coupon's answer goes to the coupon listener; the screen closes on success and shows the error otherwise. */
class PutCouponCallback implements NPListener {
	private final NPCouponActivity activity;

	PutCouponCallback(NPCouponActivity activity) {
		this.activity = activity;
	}

	public void onResult(NPResult result) {
		// DismissProgressTask runs directly, on this thread, rather than being posted.
		new DismissProgressTask(activity).run();
		// The listener hears failures too, before the screen decides whether to close.
		if (activity.account.couponListener != null) activity.account.couponListener.onResult(result);
		if (result.errorCode == 0) {
			activity.finish();
		} else {
			Toast.makeText(activity, result.errorText, Toast.LENGTH_SHORT).show();
		}
	}
}
