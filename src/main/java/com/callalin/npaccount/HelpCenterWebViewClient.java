/*
 * Looks the spinner up through progress() on every event, so NoticeWebViewClient can point it at
 * another screen by overriding that one method.
 */
package com.callalin.npaccount;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/** The spinner shows while a help-centre page loads. */
class HelpCenterWebViewClient extends WebViewClient {
	private final NPHelpCenterActivity activity;

	HelpCenterWebViewClient(NPHelpCenterActivity activity) {
		this.activity = activity;
	}

	/** The screen's spinner (made after the client is set). */
	ProgressDialog progress() {
		return activity.progressDialog;
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		// Runs for every page the WebView begins to load, not only the first.
		progress().show();
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		progress().dismiss();
	}
}
