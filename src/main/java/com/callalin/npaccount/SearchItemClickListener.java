/*
 * Starts NXSearchIDPWActivity from the given activity and tells it what to search through the
 * SearchType extra.
 */
package com.callalin.npaccount;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

/** The find-ID / find-password choice opens that page. */
class SearchItemClickListener implements DialogInterface.OnClickListener {
	private final Activity activity;

	SearchItemClickListener(Activity activity) {
		this.activity = activity;
	}

	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		// Item 0 sends "ID", and every other index, for example 1, sends "PW".
		activity.startActivity(new Intent(activity, NXSearchIDPWActivity.class).putExtra("SearchType", which == 0 ? "ID" : "PW"));
	}
}
