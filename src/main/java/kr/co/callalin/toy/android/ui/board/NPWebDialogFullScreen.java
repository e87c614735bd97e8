/*
 * Base for full-screen web dialogs. A subclass supplies the URL and the WebViewClient, and
 * onCreateView inflates the layout, wires the close button to dismiss and loads the page with the
 * extra headers. The headers must be set before the view is created, because they are read only
 * when the page loads.
 */
package kr.co.callalin.toy.android.ui.board;

import java.util.HashMap;
import java.util.Map;

import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.callalin.npaccount.R;

/** A full-screen dialog showing one web page, loaded with the extra headers its subclass sets. */
public abstract class NPWebDialogFullScreen extends DialogFragment {
	protected WebView currentWebView;
	/**
	 * Starts as an empty map, so loadUrl still gets a map if setExtraHeader is never called.
	 */
	private Map<String, String> extraHeader = new HashMap<String, String>();

	public abstract String getURL();

	public abstract WebViewClient getWebViewClient();

	public void setExtraHeader(Map<String, String> extraHeader) {
		this.extraHeader = extraHeader;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The theme comes from the android:theme argument; when it is absent, 0 selects the
		// default dialog theme.
		setStyle(STYLE_NO_TITLE, getArguments() == null ? 0 : getArguments().getInt("android:theme", 0));
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.toy_web_dialog, container, false);
		view.findViewById(R.id.toy_close).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dismiss();
			}
		});
		currentWebView = (WebView) view.findViewById(R.id.toy_webview);
		currentWebView.getSettings().setJavaScriptEnabled(true);
		// The client is set before loadUrl so that it also sees the first page load.
		currentWebView.setWebViewClient(getWebViewClient());
		String url = getURL();
		currentWebView.loadUrl(url, extraHeader);
		return view;
	}

	public class NPWebViewClient extends WebViewClient {
	}
}
