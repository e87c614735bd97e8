/*
 * Binds SearchItemClickListener to NPGetNexonSNActivity: item 0 searches for the ID, and any other
 * item searches for the PW.
 */
package com.callalin.npaccount;

/** The serial-number form's find-ID / find-password choice, as on the sign-in form. */
class SearchIdPwItemListener extends SearchItemClickListener {
	SearchIdPwItemListener(NPGetNexonSNActivity activity) {
		super(activity);
	}
}
