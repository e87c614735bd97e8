package com.veldetix.sdk.view;

import android.app.Activity;
import android.content.Context;

import com.veldetix.sdk.etc.AFConfig;

import java.util.ArrayList;
import java.util.List;

public class AFActivityManager {

	private static AFActivityManager instance = null;
	private Activity activity = null;

	/**
	 * change activity event listener
	 */
	List<AFOnChangeActivityListener> listeners = null;

	/**
	 * Constructor
	 */
	private AFActivityManager() {
		listeners = new ArrayList<AFOnChangeActivityListener>();
	}

	public static AFActivityManager getInstance() {
		// Created lazily on the first call and reused afterwards.
		if (instance == null) {
			instance = new AFActivityManager();
		}

		return instance;
	}

	public void addChangeActivityListener(AFOnChangeActivityListener lo_listener) {
		listeners.add(lo_listener);
	}

	/**
	 * @return current activity
	 */
	public Activity getActivity() {
		return activity;
	}

	public Context getApplicationContext() {
		return activity == null ? null : activity.getApplicationContext();
	}

	/**
	 * activity setter
	 * 
	 * @param activity
	 */
	public void setActivity(final Activity activity) {
		// The restore runs only while no activity is stored. If null is passed first, the stored
		// activity stays null, so the restore still runs when the first real activity arrives.
		if (getActivity() == null) {
			// AFViewManager 를 초기화 한다.
			AFViewManager.getInstance();

			// activity 정상 확인
			if (activity != null) {
				// 최초 구동시 config 에 저장되어있는 custom parameter 리스트와 inAppPurchase data 를 복원한다.
				AFConfig.restoreCustomParameters(activity.getApplicationContext());
				AFConfig.restoreInAppPurchaseCount(activity.getApplicationContext());
			}
		}

		// 전달인자로 받은 activity 정보가 현재 activity 와 다를 때에만 업데이트 작업 실행한다.
		if (getActivity() != activity) {
			Activity oldActivity = getActivity();
			// Stored before the listeners run, so getActivity() inside a callback already returns
			// the new activity.
			this.activity = activity;

			for (AFOnChangeActivityListener listener : listeners) {
				listener.onChangeActivity(oldActivity, activity);
			}
		}
	}

}
