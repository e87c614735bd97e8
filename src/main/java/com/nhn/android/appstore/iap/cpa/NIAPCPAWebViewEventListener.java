/*
 * Both outcomes follow the same order: the optional view.eventListener is told first, then
 * view.activity is finished. A missing listener therefore never keeps the screen open.
 */
package com.nhn.android.appstore.iap.cpa;

import android.os.Bundle;

import com.nhn.mgc.cpa.CPACommonEventListener;
import com.nhn.mgc.cpa.common.result.CPAErrorResult;

/** The promotion has ended: the game's listener hears how, and the CPA screen closes. */
class NIAPCPAWebViewEventListener implements CPACommonEventListener {
	private final NIAPCPAWebView view;

	NIAPCPAWebViewEventListener(NIAPCPAWebView view) {
		this.view = view;
	}

	public void onSuccess(Bundle result) {
		if (view.eventListener != null) view.eventListener.onSuccess(result);
		view.activity.finish();
	}

	public void onError(CPAErrorResult error) {
		if (view.eventListener != null) view.eventListener.onError(error);
		view.activity.finish();
	}
}
