/*
 * Hosts the WebView supplied by an impression request so that it fills the panel. It closes the
 * owning wrapper when the page navigates to the SDK's stop-view scheme.
 */
package com.veldetix.sdk.view;

import android.content.Context;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.veldetix.sdk.request.AFImpressionRequest;

/**
 * SDKが標準で表示するWEBView。
 * 表示すべき広告内容を受け取ったら以下のようなViewを構築して広告を表示する。
 * AFDefaultWebView
 *  +  webView (WebView)
 */
class AFDefaultWebView extends LinearLayout {

	/**
	 * このViewを保持する親View。
	 */
	AFDefaultViewWrapper parentView = null;

	/**
	 * WEBViewを保持するWebView。
	 */
	private WebView webView = null;

	/**
	 * コンストラクタ。
	 * 
	 * @param context Android Contextインスタンス。
	 */
	public AFDefaultWebView(Context context) {
		super(context);
	}

	/**
	 * WebViewをAFDefaultWebViewから取り外します。
	 */
	private void removeWebView() {
		if (webView != null) {
			removeView(webView);
		}
	}

	/**
	 * 広告を閉じているときの処理を実装します。
	 */
	void doCloseAd() {
		removeWebView();
	}

	/**
	 * 広告を表示しているときの処理を実装します。
	 * 表示を開始した直後にこのメソッドが呼び出されています。
	 * 
	 * @param request インプレッションリクエスト。
	 */
	void doShowAd(AFImpressionRequest request) {
		// The previous WebView is removed first, which keeps at most one child. A view still
		// attached to a parent can't be added again.
		removeWebView();
		webView = request.getWebViewTransport().getWebView();
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// The URL is matched by lowercase prefix, so any letter case works and anything
				// after the prefix is ignored. Returning true stops the WebView from loading that
				// URL, while false lets other URLs load normally.
				if (url.toLowerCase().startsWith("veldetix://stopview")) {
					parentView.close();
					return true;
				}
				return false;
			}
		});
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		addView(webView, params);
	}

	/**
	 * このViewのDefaultViewWrapperをセットします。
	 * 
	 * @param wrapper このViewの親Wrapper。
	 */
	public void setDefaultViewWrapper(AFDefaultViewWrapper wrapper) {
		this.parentView = wrapper;
	}

}
