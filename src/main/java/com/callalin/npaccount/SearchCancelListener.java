/*
 * Dialog cancel handler for NPGetNexonSNActivity that just dismisses the dialog.
 */
package com.callalin.npaccount;

class SearchCancelListener extends CloseDialogClickListener {
	SearchCancelListener(NPGetNexonSNActivity activity) {
		super(activity);
	}
}
