/*
 * Handles a tap on a push notification without showing any screen of its own. onCreate reads the
 * token, an optional click URL and a target class from the launching intent, then opens either a
 * view of the URL or the target activity. It then stores the token, refreshes the shared device
 * info, and sends a push-run request built from the token parsed by Gson. Finally it finishes.
 * Each step catches its own exceptions, so a failure in one does not stop the rest.
 */
package com.veldetix.ads;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;

import com.veldetix.sdk.AFException;
import com.veldetix.sdk.etc.AFGlobal;
import com.veldetix.sdk.push.AFPushManager;
import com.veldetix.sdk.push.AFPushManager;
import com.veldetix.sdk.request.AFRequestManager;
import com.google.gson.Gson;

/**
 *
 * <font size="3"><b>(Option)</b></font>
 * AdFrescaのPush通知処理を行うActivity。<br>
 * main:{@link com.veldetix.sdk.VeldeTix}<br>
 *
 */
public class VeldeTixPushActivity extends Activity {
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Full-screen, untitled and transparent, so nothing visible appears before finish is
		// called.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		
        // パラメータ取得
        String pushToken = getIntent().getStringExtra("ad_fresca_push_token");
        String clickUrl = getIntent().getStringExtra("ad_fresca_click_url");
        Class<?> cls = (Class<?>)getIntent().getSerializableExtra("ad_fresca_target_class");
        
        // Pushアクティビティを開始
        try{
	        Intent intent;
	        // A click URL takes precedence over the target class. With CLEAR_TOP and SINGLE_TOP, a
	        // target activity already in the task is brought to the top, and those above it are
	        // cleared, instead of a second copy being created.
	        if( clickUrl != null ){
	        	intent = new Intent( Intent.ACTION_VIEW , Uri.parse(clickUrl));
	        }
	        else{
	        	intent = new Intent( VeldeTixPushActivity.this , cls);
	        }
	        intent.setFlags(
				  Intent.FLAG_ACTIVITY_CLEAR_TOP 
				| Intent.FLAG_ACTIVITY_SINGLE_TOP 
			);
			startActivity(intent);
        }catch(Exception e){
        	Log.w("VeldeTix" , e.getMessage());
        }
		
		AFPushManager.setPushToken(pushToken);
		
		// デバイス情報取得
		DeviceInfo deviceInfo = DeviceInfo.sharedDevcie();
		try {
			deviceInfo.fetchData(this);
		} catch (Exception e) {
			AFGlobal.onExceptionCaught(new AFException(e));
		}
		
		// push status リクエスト
		try{
			// The token extra is parsed as JSON into AFPushToken; any exception from parsing or
			// from the request is only logged.
			AFRequestManager.getInstance().requestPushRun(new Gson().fromJson(pushToken, AFPushManager.AFPushToken.class));
		}catch(Exception e){
			Log.w("VeldeTix" , "requestPushRun failed: "+e.getMessage());
		}
		
		// アクティビティを終了
		finish();
	}
}
