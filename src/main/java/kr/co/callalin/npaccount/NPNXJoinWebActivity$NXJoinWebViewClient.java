package kr.co.callalin.npaccount;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.util.Log;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class NPNXJoinWebActivity$NXJoinWebViewClient extends WebViewClient {
	final NPNXJoinWebActivity resultActivity;
    private String authPopupPrefix = "nxp://authpopup/?openurl=";
    private String closePrefix = "nxp://webviewclose";
    private String authSuccessPrefix = "nxp://authsuccess/?callbackfunc=";
    private String realnameSuccessPrefix = "nxp://realnamesuccess";
    
    private NPNXJoinWebActivity webActivity;
	
	public NPNXJoinWebActivity$NXJoinWebViewClient(NPNXJoinWebActivity resultActivity, NPNXJoinWebActivity activity) {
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

            webActivity.startActivityForResult(intent, 1111);
            
            
            return true; //no continue
        } else if(url.startsWith(closePrefix)) {
            
            resultActivity.setResult(Activity.RESULT_CANCELED);
            webActivity.finish();
            return true; //no continue
        } else if(url.startsWith(authSuccessPrefix)) {
            
            Intent intent = new Intent();
            String proc = url.substring(url.indexOf('?')+1);
            
            intent.putExtra("retData", proc);
            
            resultActivity.setResult(Activity.RESULT_OK,intent);
            resultActivity.finish();
        } else if(url.startsWith(realnameSuccessPrefix)) {
            
        }
		return super.shouldOverrideUrlLoading(view, url);
	}

}
