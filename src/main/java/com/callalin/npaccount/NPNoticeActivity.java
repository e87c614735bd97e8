/*
 * Loads a notice board page into a WebView. The address is built from a base URL passed through
 * NPAccount.serverUrl, plus the service ID and the boardID extra. Back moves through the page
 * history before closing the screen.
 */
package com.callalin.npaccount;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import kr.co.callalin.npaccount.NPAccount;

public class NPNoticeActivity extends Activity {
	private WebView webView;
	private NPAccount npAccount;
	/**
	 * Ends in "?" so the query parameters appended in onCreate follow it directly.
	 */
	private String noticeUrl = "https://api.example/view/noticeList.nx?";

	ProgressDialog progressDialog;
	TextView titleView;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.notice);

		npAccount = NPAccount.getInstance(this);
		webView = (WebView) findViewById(R.id.npnotice_webview);

		webView.setWebViewClient(new NoticeWebViewClient(this));
		webView.setVerticalScrollbarOverlay(true);

		// On API levels 14 and 15 the WebView gets a dark color with alpha 149 of 255 instead of
		// full transparency.
		if (Build.VERSION.SDK_INT == 14 || Build.VERSION.SDK_INT == 15)
			webView.setBackgroundColor(Color.argb(149, 29, 39, 54));
		else
			webView.setBackgroundColor(Color.TRANSPARENT);

		WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setUseWideViewPort(true);
		settings.setLoadWithOverviewMode(true);

		titleView = (TextView) findViewById(R.id.notice_title);

		progressDialog = new ProgressDialog(this);
		progressDialog.setOwnerActivity(this);
		progressDialog.setCancelable(false);
		progressDialog.setMessage(getString(R.string.progress_loading));

		// The address from serverUrl replaces the base before the query is added, giving e.g.
		// ...?svcID=<id>&boardID=<board>; a missing boardID extra is appended as the text null.
		noticeUrl = npAccount.serverUrl(noticeUrl);
		noticeUrl += "svcID=" + npAccount.serviceID;
		noticeUrl += "&boardID=" + getIntent().getStringExtra("boardID");
		webView.loadUrl(noticeUrl);
	}

	public void noticeClose(View view) {
		finish();
	}

	@Override
	public void onBackPressed() {
		if (webView.canGoBack()) {
			webView.goBack();
		} else {
			finish();
		}
	}

}
