/*
 * Closes the spinner before branching, so every outcome leaves it hidden; only errorCode 0 ends
 * the screen, and the other codes keep it open.
 */
package com.callalin.npaccount;

import android.app.Activity;
import android.widget.Toast;

import kr.co.callalin.npaccount.NPAccount.NPListener;
import kr.co.callalin.npaccount.resultset.NPResult;

/** The ID sign-in's answer: done, a real-name check first (then the sign-in is tried again), or the error shown. */
class LoginCallback implements NPListener {
	private final NPLoginActivity activity;

	LoginCallback(NPLoginActivity activity) {
		this.activity = activity;
	}

	public void onResult(NPResult result) {
		if (activity.progressDialog.isShowing()) activity.progressDialog.dismiss();
		if (result.errorCode == 0) {
			activity.setResult(Activity.RESULT_OK);
			activity.finish();
		} else if (result.errorCode == NPResult.CODE_NEED_AUTH) {
			// 38934 is the request code passed with the activity to requestRealNameAuth; this
			// listener does nothing more on this path.
			activity.npAccount.requestRealNameAuth(activity, 38934);
		} else {
			Toast.makeText(activity, result.errorText, Toast.LENGTH_SHORT).show();
		}
	}
}
