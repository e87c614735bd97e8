package com.nhn.android.appstore.iap.cpa;

import android.content.Context;
import android.content.Intent;

import com.nhn.mgc.cpa.CPACommonEventListener;

/**
 * 이 클래스를 통해 NIAPCPAActivity 를 실행한다.
 */
public class NIAPCPAManager {
	
	private static final String APP_CODE_KEY = "appCode"; 
	private static NIAPCPAManager instance;
	
	/**
	 * NIAPCPAManager 싱글턴 객체를 반환.
	 */
	public static NIAPCPAManager getInstance() { 
		synchronized (NIAPCPAManager.class) {
			if (instance == null) {
				instance = new NIAPCPAManager();
			}
			return instance;
		}
	}
	
	/**
	 * CPA 본연 로직 구현. 파라미터로 전달받은 context는 NIAPCPAActivity 를 실행할 때 사용된다.
	 */
	public void provideCPAGoalBenefit(Context context, String appcode, CPACommonEventListener eventListener) {
		Intent intent = new Intent(context, NIAPCPAActivity.class);
		intent.putExtra(APP_CODE_KEY, appcode);
		// The listener travels inside a Parcelable bridge because the listener itself cannot be
		// put on an intent.
		intent.putExtra(NIAPCPAActivityEventListenerBridge.EVENT_LISTENER_BRIDGE_KEY, new NIAPCPAActivityEventListenerBridge(eventListener));
		// NEW_TASK lets startActivity work when context is not an Activity, such as an application
		// context.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK); 
		context.startActivity(intent);
	}
}
