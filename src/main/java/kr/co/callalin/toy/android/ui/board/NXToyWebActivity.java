/*
 * Base for full-screen web screens. onCreate fetches the shared account, preference and session
 * singletons, then initContentView inflates the layout and loads the subclass's URL through its
 * WebViewClient. The back button walks the page history and the close button finishes the
 * activity. The system back key does the same, finishing only once the history is exhausted, and
 * permission results are passed on to NPAccount.
 */
package kr.co.callalin.toy.android.ui.board;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.callalin.npaccount.R;

import kr.co.callalin.npaccount.NPAccount;
import kr.co.callalin.npaccount.NPCommonPrefCtl;
import kr.co.callalin.npaccount.session.NXToySessionManager;

/** A screen showing one web page of the page server, with back and close buttons. */
public abstract class NXToyWebActivity extends Activity {
	protected NPAccount npAccount;
	protected NPCommonPrefCtl commonPrefCtl;
	protected NXToySessionManager sessionManager;
	protected View btnBack;
	protected WebView webView;
	/** Cleared when a permission the page needs is refused. */
	protected boolean isPermission = true;

	protected abstract int getViewType();

	public abstract String getURL();

	public abstract WebViewClient getWebViewClient();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		npAccount = NPAccount.getInstance(this);
		commonPrefCtl = NPCommonPrefCtl.getInstance(this, getPackageName());
		sessionManager = NXToySessionManager.getInstance(this);
		// Runs last, so a subclass's getURL and getWebViewClient can already use the fields set
		// above.
		initContentView();
	}

	/**
	 * A subclass that overrides this must still assign webView and btnBack, because onBackPressed
	 * and the web view client use them.
	 */
	protected void initContentView() {
		setContentView(R.layout.toy_web);
		webView = (WebView) findViewById(R.id.toy_webview);
		btnBack = findViewById(R.id.toy_back);
		btnBack.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				webView.goBack();
			}
		});
		findViewById(R.id.toy_close).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		webView.getSettings().setJavaScriptEnabled(true);
		// Set before loadUrl so that the client handles the first load too.
		webView.setWebViewClient(getWebViewClient());
		webView.loadUrl(getURL());
	}

	@Override
	public void onBackPressed() {
		if (webView.canGoBack()) {
			webView.goBack();
		} else {
			finish();
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// Hands the permission outcome to NPAccount instead of handling it in this activity.
		npAccount.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
	}

	/** Shows the back button while the page has history to go back to. */
	public class NXToyBaseWebViewClient extends WebViewClient {
		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			checkCanGoBack(view, url);
		}

		/**
		 * Hides back on the first page, where canGoBack is false right after launch, and shows it
		 * once a link has been followed.
		 */
		public void checkCanGoBack(WebView view, String url) {
			btnBack.setVisibility(view.canGoBack() ? View.VISIBLE : View.GONE);
		}
	}
}
