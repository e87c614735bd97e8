/*
 * Supplies the CPA SDK's login and redirect hooks. Login is always reported as done, and a URL
 * that the manager maps to a goal page is reloaded in the web view with SDK headers.
 * NIAPCPAActivity registers a new instance, not the one from getInstance.
 */
package com.nhn.android.appstore.iap.cpa;

import android.app.Activity;
import android.text.TextUtils;
import android.webkit.WebView;

import com.nhn.mgc.cpa.CPACommonEventListener;
import com.nhn.mgc.cpa.CPACommonInterface;
import com.nhn.mgc.cpa.CPACommonManager;
import com.nhn.mgc.cpa.CPASDKInfo;

public class NIAPCPACommonImpl implements CPACommonInterface {

	public static final String REDIRECT_CPA = "redirectCPA";
	private static final String BYPASS = "byPass";
	private static NIAPCPACommonImpl instance;
	@Override
	public void doLogin(CPACommonEventListener eventListener) {
	}

	@Override
	public boolean islogin() {
		return true;
	}
	
	public static NIAPCPACommonImpl getInstance() {
		synchronized (NIAPCPACommonImpl.class) {
			if (instance == null) {
				instance = new NIAPCPACommonImpl();
			}
			return instance;
		}
	}
	
	@Override
	public String isRedirectCPAPutHeader(Activity activity, WebView webview, String url) {
		// webview contents is trying to load cpa url.
		String filteredGoalUrl = CPACommonManager.getInstance().getUrlAccordingToCpaWebUrl(url);
		// isEmpty covers both null and "", so either one means there is no goal page: byPass is
		// returned and nothing is loaded here.
		if (!TextUtils.isEmpty(filteredGoalUrl)) {
			// filtered goal url is not empty. It means this url is re-directly toward cpa web page.
			webview.loadUrl(filteredGoalUrl, CPASDKInfo.getWebViewHeaderMap(filteredGoalUrl));
			return REDIRECT_CPA;
		} else {
			return BYPASS;
		}
	}
}
