package kr.co.callalin.npaccount;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.util.Log;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.util.ArrayList;

import kr.co.callalin.npaccount.request.NPEncryptForJoinNXKWithGPlus;
import kr.co.callalin.npaccount.request.NPGetSvcInfoRequest;

public abstract class NPNXJoinWebActivity extends Activity {
	public static String EMAIL="email";
	public static String NICKNAME="nickname";
	public static String BIRTHDAY="birtyday";

	int status = 0;

	public NPAccount account;
	public ProgressDialog progress;

	public WebView webview;


	/**
	 * Must run before any load. The same activity is passed to the client as both result target
	 * and owner of the progress dialog.
	 */
	private void initWebView() {

		webview.getSettings().setJavaScriptEnabled(true);

		webview.setWebViewClient(new NXJoinWebViewClient( this, this));
		webview.setWebChromeClient(new WebChromeClient());

		WebSettings settings = webview.getSettings();
		settings.setUseWideViewPort(true);
		settings.setLoadWithOverviewMode(true);
	}

	/**
	 * Keeps only the decoded values of key=value pairs, in order, and drops the keys and any pair
	 * without "=". Example: "cb=fn&a=x%20y&z" gives ["fn", "x y"].
	 */
	public static ArrayList<String> parseQueryString(String queryString) {

		ArrayList<String> resultArray = new ArrayList<String>();
		String[] pairs = queryString.split("&");

		for (int i = 0; i < pairs.length; i++) {
			String[] result = pairs[i].split("=", 2);
			if (result.length == 2) {
				resultArray.add(android.net.Uri.decode(result[1]));
			}
		}

		return resultArray;
	}

	private static String toJsStringContent(String value) {
		StringBuilder sb = new StringBuilder(value.length());
		for (int i = 0; i < value.length(); i++) {
			char c = value.charAt(i);
			if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9')) {
				sb.append(c);
			} else {
				String hex = Integer.toHexString(c);
				sb.append("\\u");
				for (int p = hex.length(); p < 4; p++) {
					sb.append('0');
				}
				sb.append(hex);
			}
		}
		return sb.toString();
	}

	abstract public String loadingMessage();

	public void initNXAuth() {
		initWebView();

		String authUrl = "https://member.portal.example/mobile/verify/realname.aspx?pagetype=2&appcrypt=";
		authUrl += getIntent().getStringExtra("appcrypt");
		webview.loadUrl(account.serverUrl(authUrl));
	}

	public void initNXJoin() {
		initWebView();
		// The dialog is shown before the request goes out.
		progress.show();

		Intent intent = getIntent();
		String email = intent.getStringExtra(NPNXJoinWebActivity.EMAIL);
		String nickname = intent.getStringExtra(NPNXJoinWebActivity.NICKNAME);
		String birthDay = intent.getStringExtra(NPNXJoinWebActivity.BIRTHDAY);

		NPEncryptForJoinNXKWithGPlus encryptRequest = new NPEncryptForJoinNXKWithGPlus(new JoinEncryptListener(this));

		// The service-info request is sent first. Its listener carries the encrypt request and the
		// intent's email, nickname and birthday for the next step.
		NPGetSvcInfoRequest request = new NPGetSvcInfoRequest(new JoinSvcInfoListener(this, encryptRequest , email, nickname, birthDay));

		account.sendRequest(request);
	}

	public void initNXJoinAuth() {
		initWebView();

		Intent intent = getIntent();
		String url = intent.getStringExtra("url");
		String postData = intent.getStringExtra("postdata");


		// The post body is encoded as bytes in the platform default charset.
		webview.postUrl(url, postData.getBytes());
	}

	public void initSearchID() {
		initWebView();
		String authUrl = "https://member.portal.example/mobile/find/findid.aspx?pagetype=2";
		webview.loadUrl(account.serverUrl(authUrl));

	}

	public void initSearchPW() {
		initWebView();
		String authUrl = "https://member.portal.example/mobile/find/findpwd.aspx?pagetype=2";
		webview.loadUrl(account.serverUrl(authUrl));

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		Log.e("onActivityResult","result");

		if(resultCode == Activity.RESULT_OK)
		{
			String retData= data.getStringExtra("retData");
			Log.e("PAPA",retData);

			// The first value names the script function and the rest become its arguments.
			// Example: retData "callbackfunc=done&x=1" produces "javascript:done('1');".
			ArrayList<String> resultArray = parseQueryString(retData);
			// the callback runs only under a plain (dotted) script name
			if(resultArray.isEmpty() || !resultArray.get(0).matches("[A-Za-z_$][\\w$]*(\\.[A-Za-z_$][\\w$]*)*"))
				return;

			String authUrl = "javascript:"+resultArray.get(0);
			authUrl +="(";
			// Each argument is escaped and wrapped in single quotes, with commas between them;
			// when there are no arguments the result is "name();".
			for(int i=1;i<resultArray.size();i++)
			{
				authUrl +="'";
				authUrl +=toJsStringContent(resultArray.get(i));

				authUrl +="'";

				if(i+1 < resultArray.size())
				{
					authUrl +=",";
				}
			}
			authUrl +=");";

			webview.loadUrl(authUrl);
		}



	}

	@Override
	public void onBackPressed() {

		// The back key is handed to the page's MFW.Back script; the activity is not finished here.
		webview.loadUrl("javascript:MFW.Back();");

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		progress = new ProgressDialog(this);
		progress.setMessage(loadingMessage());
		progress.setCancelable(true);
		progress.setOwnerActivity(this);

		// Uses NPAccount.getInstance() without an activity, so the account must already be set up
		// before this activity opens.
		account = NPAccount.getInstance();


	}

	public static class NXJoinWebViewClient extends WebViewClient {
		final NPNXJoinWebActivity resultActivity;
	    private String authPopupPrefix = "nxp://authpopup/?openurl=";
	    private String closePrefix = "nxp://webviewclose";
	    private String authSuccessPrefix = "nxp://authsuccess/?callbackfunc=";
	    private String realnameSuccessPrefix = "nxp://realnamesuccess";
    
	    private NPNXJoinWebActivity webActivity;
	
		public NXJoinWebViewClient(NPNXJoinWebActivity resultActivity, NPNXJoinWebActivity activity) {
			super();
			this.resultActivity = resultActivity;
			this.webActivity = activity;
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			if(webActivity.progress.isShowing())
				webActivity.progress.dismiss();

			Log.e("EEE",url);
		
			super.onPageFinished(view, url);
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			if(!webActivity.progress.isShowing())
				webActivity.progress.show();

			Log.e("SSS",url);
			super.onPageStarted(view, url, favicon);
		}

		@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {

			if(webActivity.progress.isShowing())
				webActivity.progress.dismiss();

			Log.e("ERROR",errorCode+" "+description+" "+failingUrl);

			super.onReceivedError(view, errorCode, description, failingUrl);
		}

		@Override
		public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {

			Log.e("ERROR2",error.toString());

			// refuse pages whose certificate cannot be verified
			handler.cancel();
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {

			Log.e("TTT",url);


			if(url.startsWith(authPopupPrefix)) {
            
	            // The text after the prefix is split at its first "?" into the target URL and the
	            // post body. "protocol=webkit" is removed from the body and appended to the URL
	            // instead. Example: "host/p?a=1&protocol=webkit" gives the URL
	            // "host/p?protocol=webkit" and the body "a=1&".
	            String targetParam = url.replace(authPopupPrefix, "");
            
	            int idx = targetParam.indexOf("?");
            
	            String targetUrl = targetParam.substring(0, idx);
	            String postData = targetParam.substring(idx+1).replace("protocol=webkit", "");

				Log.e("TTT2",targetUrl);
				Log.e("TTT3",postData);


            
	            Class otherActivity = null;
	            try {
	                otherActivity = Class.forName("com.callalin.npaccount.NXJoinUserAuthWebActivity");
	            } catch (ClassNotFoundException e) {
	                e.printStackTrace();
	            }
            
            
	            Intent intent= new Intent(webActivity, otherActivity);
	            intent.putExtra("url", targetUrl+"?protocol=webkit");
	            intent.putExtra("postdata", postData);

	            // The child's RESULT_OK reply reaches onActivityResult, which does not check the
	            // request code.
	            webActivity.startActivityForResult(intent, 1111);
            
            
	            return true; //no continue
	        } else if(url.startsWith(closePrefix)) {
            
	            // Closing from the page reports RESULT_CANCELED to the caller.
	            resultActivity.setResult(Activity.RESULT_CANCELED);
	            webActivity.finish();
	            return true; //no continue
	        } else if(url.startsWith(authSuccessPrefix)) {
            
	            Intent intent = new Intent();
	            // Everything after the first "?" is returned as retData, which the receiving
	            // activity parses with parseQueryString.
	            String proc = url.substring(url.indexOf('?')+1);
            
	            intent.putExtra("retData", proc);
            
	            resultActivity.setResult(Activity.RESULT_OK,intent);
	            resultActivity.finish();
	            return true; //no continue
	        } else if(url.startsWith(realnameSuccessPrefix)) {
            
	        }
			// URLs without a recognised prefix, including the realnamesuccess one, fall through to
			// the default WebView handling.
			return super.shouldOverrideUrlLoading(view, url);
		}

	}
}
