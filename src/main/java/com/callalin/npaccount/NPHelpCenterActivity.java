/*
 * Shows a web page from the "url" extra in a WebView with JavaScript enabled, a WebChromeClient
 * and a HelpCenterWebViewClient built with this activity. A back press walks the page history
 * before leaving, while helpCenterClose finishes at once.
 */
package com.callalin.npaccount;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import kr.co.callalin.npaccount.NPAccount;

public class NPHelpCenterActivity extends Activity {
	private NPAccount account;
	private WebView webView;
	ProgressDialog progressDialog;
	
	public void helpCenterClose(View view){
		finish();
	}
	
	@Override
	public void onBackPressed() {
		// Leaves the activity only when the WebView has no earlier page.
		if (webView.canGoBack()) {
			webView.goBack();
		} else {
			super.onBackPressed();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.helpcenter);
		
		account = NPAccount.getInstance(this);
		
		String url = getIntent().getStringExtra("url");
		
		webView = (WebView)findViewById(R.id.nphelpcenter_webview);
		
		webView.setWebViewClient(new HelpCenterWebViewClient(this));
		webView.setWebChromeClient(new WebChromeClient());
		webView.setVerticalScrollbarOverlay(true);
		
		WebSettings set = webView.getSettings();
		set.setJavaScriptEnabled(true);
		set.setUseWideViewPort(true); 
		set.setLoadWithOverviewMode(true);
		
		progressDialog = new ProgressDialog(this);
		progressDialog.setOwnerActivity(this);
		progressDialog.setCancelable(false);
		progressDialog.setMessage(getString(R.string.progress_loading));
		
		// The URL is loaded last, after the clients and settings are applied, so the first page
		// uses them.
		webView.loadUrl(url);
	}
}
