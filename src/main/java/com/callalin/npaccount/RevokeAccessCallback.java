/*
 * Logs the revoke call's outcome through NXLog.debug and does nothing else.
 */
package com.callalin.npaccount;

import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;

import kr.co.callalin.util.NXLog;

/** The Google+ access is given back once its details are read; nothing waits on it. */
class RevokeAccessCallback implements ResultCallback<Status> {
	RevokeAccessCallback(NXJoinSelectActivity activity) {
	}

	public void onResult(Status status) {
		// Only the success flag is logged, not the status code.
		NXLog.debug("Google+ access revoked: " + status.isSuccess());
	}
}
