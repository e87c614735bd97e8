package com.callalin.npaccount;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/** The spinner shows while a notice page loads; the page's title becomes the screen's. */
class NoticeWebViewClient extends WebViewClient {
	private final NPNoticeActivity activity;

	NoticeWebViewClient(NPNoticeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		activity.progressDialog.show();
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		activity.progressDialog.dismiss();
		if (view.getTitle() != null) activity.titleView.setText(view.getTitle());
	}
}
