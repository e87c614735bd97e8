/*
 * Full-screen web page for a CPA goal, started with an appCode and a listener bridge in its
 * intent. onCreate runs setupWebView first, which takes the listener, sets up the SDK manager with
 * NIAPCPACommonImpl and shows a NIAPCPAWebView. It then runs loadGoalPage, which needs the manager
 * and the view. If either step throws, the error goes to the listener when one exists and the
 * activity finishes.
 */
package com.nhn.android.appstore.iap.cpa;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.nhn.mgc.cpa.CPACommonEventListener;
import com.nhn.mgc.cpa.CPACommonManager;
import com.nhn.mgc.cpa.CPASDKErrorType;
import com.nhn.mgc.cpa.CPASDKInfo;
import com.nhn.mgc.cpa.common.config.CPAConfig;
import com.nhn.mgc.cpa.common.exception.CPAException;
import com.nhn.mgc.cpa.common.exception.CPASDKException;

public class NIAPCPAActivity extends Activity {
	
	private static final String PRODUCT_TYPE = "INAPP";
	private NIAPCPAWebView webView = null;
	private CPACommonEventListener eventListener = null;
	private CPACommonManager commonManager;
	private String appCode;
    
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    	try {
			// Must run first, because loadGoalPage uses commonManager and webView, which are set
			// only here.
			setupWebView();

			loadGoalPage();

	    }catch(CPAException e) {
	    	Log.e("InAppCpaActivity" , "InAppCpaActivity onCreate() error has occured!" , e);
	    	
	    	// Something is wrong. Notify the event listener of the error.
			if (eventListener != null) {
				eventListener.onError(e.toErrorResult());
			}
			finish();
	    }
    }
	
	private void loadGoalPage() throws CPASDKException {
		appCode = getIntent().getStringExtra("appCode");
		String goalUrl = commonManager.getCPAGoalUrlAccordingToLogin();
		// An empty goal path stops the load with INVALID_PARAMETERS before the SDK info is set.
		if(goalUrl.equals("")) {
	    	throw new CPASDKException(CPASDKErrorType.INVALID_PARAMETERS, "InAppCpaActivity event listener is null!");
		}
		CPASDKInfo.initailize(appCode, PRODUCT_TYPE);
		webView.loadUrl(getCPAGoalUrl(goalUrl), CPASDKInfo.getWebViewHeaderMap(goalUrl));
	}
	
	private void setupWebView() throws CPASDKException {
		// Prepare cpa logic
		eventListener = getEventListenerFromIntent();
		if(eventListener == null) {
			throw new CPASDKException(CPASDKErrorType.SDK_PROCESSING_ERROR, "InAppCpaActivity event listener is null!");
		}
		CPACommonManager.initailize(new NIAPCPACommonImpl());
		commonManager = CPACommonManager.getInstance();
		
		// Create webview
		webView = new NIAPCPAWebView(this, eventListener);
		webView.setVisibility(View.VISIBLE);
		setContentView(webView);
	}
	
	private CPACommonEventListener getEventListenerFromIntent() {
		Intent intent = getIntent();
		NIAPCPAActivityEventListenerBridge bridge = intent.getParcelableExtra(NIAPCPAActivityEventListenerBridge.EVENT_LISTENER_BRIDGE_KEY);
		// A missing extra yields null, which setupWebView rejects.
		return bridge == null ? null : bridge.getEventListener();
	}

	
	/**
	 * Wraps the goal path in a login URL: with web host H and path /g, the result is the login
	 * address followed by ?svctype=262144&url=H/g.
	 */
	public String getCPAGoalUrl(String cpaGoalPath) {
		StringBuilder sb = new StringBuilder();
		sb.append("https://nid.naver.com/nidlogin.login");
		sb.append("?svctype=262144&url=");
		sb.append(CPAConfig.getInstance().getWebHost()).append(cpaGoalPath);
		return sb.toString();
	}
}
