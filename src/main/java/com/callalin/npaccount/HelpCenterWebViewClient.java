package com.callalin.npaccount;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/** The spinner shows while a help-centre page loads. */
class HelpCenterWebViewClient extends WebViewClient {
	private final NPHelpCenterActivity activity;

	HelpCenterWebViewClient(NPHelpCenterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		activity.progressDialog.show();
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		activity.progressDialog.dismiss();
	}
}
