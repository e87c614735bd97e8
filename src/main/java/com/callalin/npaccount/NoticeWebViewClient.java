/*
 * Reuses HelpCenterWebViewClient's load handling for NPNoticeActivity by overriding progress().
 */
package com.callalin.npaccount;

import android.app.ProgressDialog;
import android.webkit.WebView;

/** As on the help centre, and the page's title becomes the screen's. */
class NoticeWebViewClient extends HelpCenterWebViewClient {
	private final NPNoticeActivity activity;

	NoticeWebViewClient(NPNoticeActivity activity) {
		// Passing null to the parent is enough, because progress() is overridden and the parent's
		// activity field is never read.
		super(null);
		this.activity = activity;
	}

	@Override
	ProgressDialog progress() {
		return activity.progressDialog;
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		// Null titles are skipped.
		if (view.getTitle() != null) activity.titleView.setText(view.getTitle());
	}
}
