/*
 * Closes NPCouponActivity's spinner and does nothing when it is null or already hidden, so it may
 * run more than once.
 */
package com.callalin.npaccount;

class DismissProgressTask implements Runnable {
	private final NPCouponActivity activity;

	DismissProgressTask(NPCouponActivity activity) {
		this.activity = activity;
	}

	public void run() {
		if (activity.progressDialog != null && activity.progressDialog.isShowing()) activity.progressDialog.dismiss();
	}
}
