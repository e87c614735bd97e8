/*
 * A WebView built for one activity. It holds the listener from the intent plus a default listener
 * bound to itself, turns on JavaScript and overview mode, and uses NIAPCPAWebViewClient as its
 * client.
 */
package com.nhn.android.appstore.iap.cpa;

import android.app.Activity;
import android.webkit.WebView;

import com.nhn.mgc.cpa.CPACommonEventListener;

public class NIAPCPAWebView extends WebView{
	
	// Listener passed in through the intent
	CPACommonEventListener eventListener = null;	
	// Default listener
	CPACommonEventListener defaultListener = new NIAPCPAWebViewEventListener(this);
	Activity activity;
	
	public NIAPCPAWebView(Activity activity, CPACommonEventListener eventListener) {
		super(activity);
		
		this.activity = activity;
		this.eventListener = eventListener;
		
		getSettings().setJavaScriptEnabled(true);
		getSettings().setLoadWithOverviewMode(true);
		
        setWebViewClient(new NIAPCPAWebViewClient(this));
	}
}
