/*
 * Handles the terms-agreement answer: success finishes NPTermsActivity with RESULT_OK, and failure
 * shows errorText while the screen stays open.
 */
package com.callalin.npaccount;

import android.app.Activity;
import android.widget.Toast;

import kr.co.callalin.npaccount.NPAccount.NPListener;
import kr.co.callalin.npaccount.resultset.NPResult;

class AgreeCallback implements NPListener {
	private final NPTermsActivity activity;

	AgreeCallback(NPTermsActivity activity) {
		this.activity = activity;
	}

	public void onResult(NPResult result) {
		// Dismissed before branching, so neither outcome leaves the spinner showing.
		activity.progressDialog.dismiss();
		if (result.errorCode == 0) {
			activity.setResult(Activity.RESULT_OK);
			activity.finish();
		} else {
			Toast.makeText(activity, result.errorText, Toast.LENGTH_SHORT).show();
		}
	}
}
