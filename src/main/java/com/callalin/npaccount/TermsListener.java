/*
 * Stores the fetched terms in activity.terms, and the check boxes then edit them in place, so the
 * screen's agreement state lives in those NPTerm objects.
 */
package com.callalin.npaccount;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import kr.co.callalin.npaccount.NPAccount.NPListener;
import kr.co.callalin.npaccount.resultset.NPGetTermsResult;
import kr.co.callalin.npaccount.resultset.NPResult;
import kr.co.callalin.npaccount.resultset.NPTerm;

/** The terms arrive: a row per term, whose box agrees to it and whose title opens its text. */
class TermsListener implements NPListener {
	private final NPTermsActivity activity;

	TermsListener(NPTermsActivity activity) {
		this.activity = activity;
	}

	public void onResult(NPResult result) {
		activity.progressDialog.dismiss();
		if (result.errorCode != 0) {
			// On failure, terms becomes an empty list instead of staying unset, so later reads
			// find no terms.
			activity.terms = new java.util.ArrayList<NPTerm>();
			Toast.makeText(activity, result.errorText, Toast.LENGTH_SHORT).show();
			return;
		}
		activity.terms = ((NPGetTermsResult) result).result.terms;
		// Each pass has its own final term, so every listener below acts on its own row's term.
		for (final NPTerm term : activity.terms) {
			LinearLayout row = new LinearLayout(activity);
			CheckBox box = new CheckBox(activity);
			// isAgree is an int flag: 1 starts the box checked, any other value starts it
			// unchecked, and toggling writes back 1 or 0.
			box.setChecked(term.isAgree == 1);
			box.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				public void onCheckedChanged(CompoundButton button, boolean checked) {
					term.isAgree = checked ? 1 : 0;
				}
			});
			TextView title = new TextView(activity);
			title.setText(term.title);
			title.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					activity.startActivity(new Intent(activity, NPTermViewActivity.class)
							.putExtra(NPTermViewActivity.TERM_TITLE, term.title).putExtra(NPTermViewActivity.TERM_CONTENT, term.content));
				}
			});
			row.addView(box);
			row.addView(title);
			// Rows are only ever added, so a second reply appends below the first.
			activity.termsLayout.addView(row);
		}
	}
}
