/*
 * Handles the serial-number request on NPGetNexonSNActivity: the spinner is hidden, a failure
 * shows as a toast with the screen kept, and success returns RESULT_OK.
 */
package com.callalin.npaccount;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

import kr.co.callalin.npaccount.NPAccount.NPListener;
import kr.co.callalin.npaccount.resultset.NPGetNexonSNResult;
import kr.co.callalin.npaccount.resultset.NPResult;

/** The serial number goes back to the caller as the long extra nexonSN. */
class NexonSNLoginCallback implements NPListener {
	private final NPGetNexonSNActivity activity;

	NexonSNLoginCallback(NPGetNexonSNActivity activity) {
		this.activity = activity;
	}

	public void onResult(NPResult result) {
		if (activity.progressDialog.isShowing()) activity.progressDialog.dismiss();
		if (result.errorCode != 0) {
			Toast.makeText(activity, result.errorText, Toast.LENGTH_SHORT).show();
			return;
		}
		// The cast to NPGetNexonSNResult is reached only when errorCode is 0, so failed results
		// are never cast.
		activity.setResult(Activity.RESULT_OK, new Intent().putExtra("nexonSN", ((NPGetNexonSNResult) result).result.nexonSN));
		activity.finish();
	}
}
