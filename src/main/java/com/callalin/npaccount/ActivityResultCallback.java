/*
 * Listener that only ever finishes NPLoginSelectActivity, and it does so with RESULT_OK.
 */
package com.callalin.npaccount;

import android.app.Activity;

import kr.co.callalin.npaccount.NPAccount.NPListener;
import kr.co.callalin.npaccount.resultset.NPResult;

/** A sign-in finished on a screen the choice screen opened: the choice screen closes with it. */
class ActivityResultCallback implements NPListener {
	private final NPLoginSelectActivity activity;

	ActivityResultCallback(NPLoginSelectActivity activity) {
		this.activity = activity;
	}

	public void onResult(NPResult result) {
		// A null result or any nonzero errorCode is ignored, and the choice screen stays open.
		if (result != null && result.errorCode == 0) {
			activity.setResult(Activity.RESULT_OK);
			activity.finish();
		}
	}
}
