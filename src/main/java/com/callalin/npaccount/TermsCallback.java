/*
 * Takes a terms reply requested from NPCustomerServiceActivity and opens NPTermViewActivity with
 * the first term's title and content as extras.
 */
package com.callalin.npaccount;

import android.content.Intent;
import android.widget.Toast;

import kr.co.callalin.npaccount.NPAccount.NPListener;
import kr.co.callalin.npaccount.resultset.NPGetTermsResult;
import kr.co.callalin.npaccount.resultset.NPResult;
import kr.co.callalin.npaccount.resultset.NPTerm;

/** One term asked for from the customer-service page is shown in full. */
class TermsCallback implements NPListener {
	private final NPCustomerServiceActivity activity;

	TermsCallback(NPCustomerServiceActivity activity) {
		this.activity = activity;
	}

	public void onResult(NPResult result) {
		// A success with an empty list is treated like a failure and shows errorText.
		// Short-circuit evaluation means the cast happens only after errorCode is 0.
		if (result.errorCode != 0 || ((NPGetTermsResult) result).result.terms.isEmpty()) {
			Toast.makeText(activity, result.errorText, Toast.LENGTH_SHORT).show();
			return;
		}
		NPTerm term = ((NPGetTermsResult) result).result.terms.get(0);
		activity.startActivity(new Intent(activity, NPTermViewActivity.class)
				.putExtra(NPTermViewActivity.TERM_TITLE, term.title).putExtra(NPTermViewActivity.TERM_CONTENT, term.content));
	}
}
