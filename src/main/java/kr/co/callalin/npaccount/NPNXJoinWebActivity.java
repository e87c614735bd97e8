package kr.co.callalin.npaccount;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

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


	private void initWebView() {

		webview.getSettings().setJavaScriptEnabled(true);

		webview.setWebViewClient(new NPNXJoinWebActivity$NXJoinWebViewClient( this, this));
		webview.setWebChromeClient(new WebChromeClient());

		WebSettings settings = webview.getSettings();
		settings.setUseWideViewPort(true);
		settings.setLoadWithOverviewMode(true);
	}

	public static ArrayList<String> parseQueryString(String queryString) {

		ArrayList<String> resultArray = new ArrayList<String>();
		String[] pairs = queryString.split("&");

		for (int i = 0; i < pairs.length; i++) {
			String[] result = pairs[i].split("=");
			if (result.length == 2) {
				resultArray.add(result[1]);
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
		webview.loadUrl(authUrl);
	}

	public void initNXJoin() {
		initWebView();
		progress.show();

		Intent intent = getIntent();
		String userid = intent.getStringExtra(NPNXJoinWebActivity.EMAIL);
		String nickname = intent.getStringExtra(NPNXJoinWebActivity.NICKNAME);
		String birthDay = intent.getStringExtra(NPNXJoinWebActivity.BIRTHDAY);

		NPEncryptForJoinNXKWithGPlus NXEncrypt = new NPEncryptForJoinNXKWithGPlus(new JoinEncryptListener(this));

		NPGetSvcInfoRequest request = new NPGetSvcInfoRequest(new JoinSvcInfoListener(this, NXEncrypt , userid, nickname, birthDay));

		account.sendRequest(request);
	}

	public void initNXJoinAuth() {
		initWebView();

		Intent intent = getIntent();
		String url = intent.getStringExtra("url");
		String postData = intent.getStringExtra("postdata");


		webview.postUrl(url, postData.getBytes());
	}

	public void initSearchID() {
		initWebView();
		String authUrl = "https://member.portal.example/mobile/find/findid.aspx?pagetype=2";
		webview.loadUrl(authUrl);

	}

	public void initSearchPW() {
		initWebView();
		String authUrl = "https://member.portal.example/mobile/find/findpwd.aspx?pagetype=2";
		webview.loadUrl(authUrl);

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		Log.e("onActivityResult","result");

		if(resultCode == Activity.RESULT_OK)
		{
			String retData= data.getStringExtra("retData");
			Log.e("PAPA",retData);

			ArrayList<String> resultArray = parseQueryString(retData);

			String authUrl = "javascript:"+resultArray.get(0);
			authUrl +="(";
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

		webview.loadUrl("javascript:MFW.Back();");

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		progress = new ProgressDialog(this);
		progress.setMessage(loadingMessage());
		progress.setCancelable(true);
		progress.setOwnerActivity(this);

		account = NPAccount.getInstance();


	}
}
