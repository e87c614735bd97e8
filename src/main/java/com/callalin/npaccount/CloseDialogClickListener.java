/*
 * Dialog button handler that only dismisses the dialog, whichever button was pressed.
 */
package com.callalin.npaccount;

import android.app.Activity;
import android.content.DialogInterface;

class CloseDialogClickListener implements DialogInterface.OnClickListener {
	CloseDialogClickListener(Activity activity) {
	}

	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
