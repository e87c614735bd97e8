/*
 * Hides the spinner first, skipping that step when none was made, then finishes
 * NPLoginSelectActivity with RESULT_OK when errorCode is 0.
 */
package com.callalin.npaccount;

import android.app.Activity;
import android.widget.Toast;

import kr.co.callalin.npaccount.NPAccount.NPListener;
import kr.co.callalin.npaccount.resultset.NPResult;

/** A provider sign-in's answer: the choice screen closes on success, or shows the error and stays. */
class LoginListener implements NPListener {
	private final NPLoginSelectActivity activity;

	LoginListener(NPLoginSelectActivity activity) {
		this.activity = activity;
	}

	public void onResult(NPResult result) {
		if (activity.progressDialog != null && activity.progressDialog.isShowing()) activity.progressDialog.dismiss();
		if (result.errorCode == 0) {
			activity.setResult(Activity.RESULT_OK);
			activity.finish();
		} else {
			// On failure only a short toast shows errorText, and the activity is left running.
			Toast.makeText(activity, result.errorText, Toast.LENGTH_SHORT).show();
		}
	}
}
