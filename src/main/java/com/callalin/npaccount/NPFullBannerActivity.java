/*
 * Shows a list of banners one at a time, each as an image page in a WebView, with a close icon, an
 * expandable toggle and a go button labelled from the banner. onCreate decodes the
 * "NPGetBannerListResultSet" extra into banners, wires the listeners with this activity and shows
 * index 0. index is the shared position: a back press advances it and showBanner reads it. The
 * package-visible fields are reachable by the listener classes in the same package.
 */
package com.callalin.npaccount;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;

import java.util.List;

import kr.co.callalin.npaccount.NPAccount;
import kr.co.callalin.npaccount.resultset.NPBanner;
import kr.co.callalin.npaccount.resultset.NPGetBannerListResultSet;

public class NPFullBannerActivity extends Activity {

	private WebView 		    webView;
	ProgressDialog 				progressDialog;
	NPAccount 					account;
	int 						index;
	List<NPBanner> 				banners;
	private ImageView 			closeImage;
	private ImageView 			toggleIcon;
	private ImageView 			goIcon;
	private LinearLayout 		goLayout;
	LinearLayout 				toggleStatusLayout;
	private LinearLayout 		toggleLayout;
	private TextView 			goText;

	final void showBanner() {
		// imgURL is HTML-escaped before it replaces %s in htmlTemplate, and a null URL becomes the
		// text "null".
		this.webView.loadDataWithBaseURL(null,
				String.format(this.htmlTemplate, TextUtils.htmlEncode(String.valueOf(this.banners.get(this.index).imgURL))), "text/html", "UTF8",
				null);

		// Every banner starts with the toggle collapsed.
		this.collapseToggle();

		// A banner without button text hides the go button but keeps its space, as INVISIBLE does.
		if ((this.banners.get(this.index).buttonText==null) || (this.banners.get(this.index).buttonText.equals(""))) {
			this.goLayout.setVisibility(View.INVISIBLE);
		}
		else {
			this.goLayout.setVisibility(View.VISIBLE);
			this.goText.setText(this.banners.get(this.index).buttonText);
		}
	}
	
	final void expandToggle() {
		this.toggleStatusLayout.setVisibility(View.VISIBLE);
		this.toggleLayout.setBackgroundResource(R.drawable.toggle_bg_t);
	}

	final void collapseToggle() {
		this.toggleStatusLayout.setVisibility(View.GONE);
		this.toggleLayout.setBackgroundResource(R.drawable.toggle_bg_n);
	}

	@Override
	public void onBackPressed() {

		// Each back press moves to the next banner and dismisses through the account only after
		// the last. Example: with 3 banners, presses move index to 1, then 2, and the third press
		// makes it 3, equal to size.
		index++;
		if(index == banners.size()) {
			account.dismissBannerActivity(this);
		} else {
			showBanner();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);		
		setContentView(R.layout.banner);
		// index is reset before the first showBanner call at the end of onCreate.
		index=0;

		account = NPAccount.getInstance(this);
		
		this.webView=(WebView)this.findViewById(R.id.npbanner_webview);
		this.webView.setWebViewClient(new BannerWebViewClient(this));
		this.webView.setVerticalScrollbarOverlay(true);
		this.webView.setBackgroundColor(Color.DKGRAY);

		WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setUseWideViewPort(true); 
		settings.setLoadWithOverviewMode(true);
		
		progressDialog = new ProgressDialog(this);
		progressDialog.setOwnerActivity(this);
		progressDialog.setCancelable(false);
		progressDialog.setMessage(getString(R.string.progress_loading));	
		
		Intent intent = getIntent();
		String bannerinfo = intent.getStringExtra("NPGetBannerListResultSet");
		// The extra must hold a list with at least one banner, because showBanner reads
		// banners.get(0).
		NPGetBannerListResultSet resultset = new Gson().fromJson(bannerinfo, NPGetBannerListResultSet.class);
		banners = resultset.bannerList;
		
		closeImage = (ImageView)findViewById(R.id.npbanner_close_iv);
		closeImage.setOnClickListener(new BannerCloseClickListener(this));
		
		toggleStatusLayout = (LinearLayout)findViewById(R.id.npbanner_toggle_status_ll);
		
		toggleLayout = (LinearLayout)findViewById(R.id.npbanner_toggle_ll);
		toggleLayout.setOnClickListener(new ToggleClickListener(this));
		
		goLayout = (LinearLayout)findViewById(R.id.npbanner_go_ll);
		goLayout.setOnClickListener(new BannerGoClickListener(this));
		
		goText = (TextView)findViewById(R.id.npbanner_go_text_tv);
		goIcon = (ImageView)findViewById(R.id.npbanner_go_icon_img);
		
		DisplayMetrics dm = getResources().getDisplayMetrics();
		// The go text can take at most half the screen width.
		goText.setMaxWidth((int)(dm.widthPixels*0.5));
		
		showBanner();
	}

	/**
	 * Instance field initialisers run before onCreate, so the template is ready for the first
	 * showBanner. After String.format, %% becomes a literal %, which makes the image full width,
	 * and %s receives the escaped image URL.
	 */
	private String htmlTemplate="<html>"
			+"<head><meta name=\"viewport\" content=\"initial-scale=1.0,minimum-scale=1.0,maximum-scale=1.0\"></head>"
			+"<body style='margin:0;padding:0; background-color:darkgray;'>"
			+"<script>function c(){document.location.href='npbanner://clickimg';}</script><style type='text/css'>img { width: 100%% ; height: auto; }</style>"
			+"<img onclick='c()' src=\"%s\"/></body></html>";
}
