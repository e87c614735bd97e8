/*
 * Customer-support web screen. It opens an auth URL carrying the client id, npsn and token, and
 * redirects to the /cc page. After every page load it injects a JavaScript object npaInfo, whose
 * functions return JSON built from locale, device data, the optional "meta" intent extra and the
 * login email. The back button is hidden and history is cleared whenever the /cc page itself is
 * shown. onCreate also asks for read-external-storage permission, and clears isPermission when
 * that permission is not granted.
 */
package kr.co.callalin.toy.android.ui.board;

import android.Manifest;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import kr.co.callalin.mdev.android.permission.NXRuntimePermissionManager;
import kr.co.callalin.util.NXLog;
import kr.co.callalin.npaccount.listener.NPRuntimePermissionListener;
import kr.co.callalin.toy.api.request.NXToyRequestType;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * CS 페이지
 */
public class NXToyCSActivity extends NXToyWebActivity {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		checkPermission();
	}

	@Override
	protected int getViewType() {
		return 1;
	}
	
	@Override
	public String getURL() {
		// The "/cc" redirect target is the same page that checkCanGoBack treats as the home page.
		return NXToyRequestType.getPageServerURL() + "/auth?client_id=" + commonPrefCtl.getServiceClientId() + "&npsn=" + sessionManager.getSession().getNpsn() + "&np_token=" + sessionManager.getSession().getNptoken() + "&redirect_uri=/cc";
	}
	
	@Override
	protected void initContentView() {
		super.initContentView();
	}
	
	

	@Override
	public WebViewClient getWebViewClient() {
		return new NXToyBaseWebViewClient(){
			
			@Override
	        public void onPageStarted(WebView view, String url, Bitmap favicon) {
	            super.onPageStarted(view, url, favicon);
	        }

	        @Override
	        public void onPageFinished(WebView view, String url) {				
	        	super.onPageFinished(view, url);  
	        	// Each JSON string is pasted in as an object literal, so the page's functions
	        	// return objects rather than strings. It is injected on every finished load
	        	// because a navigation drops page globals.
	        	String npaInfoScript = "javascript:npaInfo = { getInfoData: function() { return " + getMetaInfo() +"; },getAcceptLanguage: function() { return " + getLanguage() + "; },getEmailAddr: function() {return " + getEmailAddress() +"; } }";
				view.loadUrl(npaInfoScript);
				
				// The toyClientJS wrapper is defined only when the release string starts with
				// "4.". It forwards to window.Android.open, which must already be exposed to the
				// page.
				if(Build.VERSION.RELEASE.startsWith("4.")){
					String toyClientJS = "javascript:toyClientJS = { popImage: function(popupId) { return window.Android.open(popupId); } }";
					view.loadUrl(toyClientJS);
				}
	        }
	        

	    	@Override
	    	public boolean shouldOverrideUrlLoading(WebView view, String url) {		
	    		return super.shouldOverrideUrlLoading(view, url);
	    	}
	    	
	    	@Override 
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl){
				super.onReceivedError(view, errorCode, description, failingUrl);
			}
			
			@Override
			public void checkCanGoBack(WebView view, String url) {
				// This is exact string equality, so a query string or a trailing slash on the home
				// page will not match.
				if(url.equals(NXToyRequestType.getPageServerURL() + "/cc")) {
					// Clearing history makes the home page the bottom of the back stack.
					view.clearHistory();
					
					if(btnBack != null)
						btnBack.setVisibility(View.GONE);
				} else {
					// The button is only ever shown here, never hidden on non-home pages.
					if(view.canGoBack() && btnBack != null) {
						btnBack.setVisibility(View.VISIBLE);
					}
				}
			}
		};
	}
	
	/**
	 * CS 필수 정보 가져오기.
	 */
	private String getMetaInfo() {
		String meta = getIntent().getStringExtra("meta");
		JSONObject data = new JSONObject();						
		try {
			data.put("language", npAccount.getLocale().getLocaleCode());
			data.put("country",  npAccount.getCountry().getCountryCode());
			data.put("os", "Android " + android.os.Build.VERSION.RELEASE);
			data.put("device", android.os.Build.MODEL);
			data.put("sdk", "1.3.33");
			
			JSONObject metaJson = null;
			// Non-empty meta must be valid JSON. A parse error is caught below, and the result
			// then lacks gameMetaInfo but keeps the fields already put.
			if(meta!= null && !meta.equals("")) {
				metaJson = new JSONObject(meta);
				data.put("gameMetaInfo", metaJson);
			} else {
				data.put("gameMetaInfo", new JSONObject());
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return data.toString();
	}
	
	private String getEmailAddress() {
		JSONObject data = new JSONObject();
		try {
			// Only login type 4 sends the session account id as the email. Every other type sends
			// an empty string.
			if(npAccount.getLoginType() == 4) {
				data.put("emailAddr", sessionManager.getSession().getAccountId());
			} else {
				data.put("emailAddr", "");
			}
			
		} catch(Exception e) {
			e.printStackTrace();
		}
		
		return data.toString();
	}
	
	private String getLanguage() {
		JSONObject data = new JSONObject();
		
		try {
			data.put("language", npAccount.getLocale().getLocaleCode());
			data.put("country",  npAccount.getCountry().getCountryCode());
		
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return data.toString();
	}

	/**
	 * 권한 확인
	 */
	private void checkPermission() {
		NXRuntimePermissionManager permissionManager = NXRuntimePermissionManager.getInstance();
		String[] permissions = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE};
		int requestCode = 100002;
		// The runtime prompt happens only when the permission is declared in the manifest.
		// Otherwise isPermission is cleared at once.
		if(permissionManager.isPermissionFromManifest(this, permissions[0])) {
			npAccount.requestPermissions(this, permissions, requestCode, null, new NPRuntimePermissionListener() {

				@Override
				public void onResult(int requestCode, String[] permissions, int[] grantResults) {
					if(NXRuntimePermissionManager.isGrantsAllPermission(grantResults)) {
						NXLog.debug("Has External Storage");
					} else {
						// isPermission is only ever set to false here, and never back to true.
						isPermission = false;
					}
				}
			});
		} else {
			isPermission = false;
		}
	}


}
