package com.nhn.android.appstore.iap.cpa;

import android.os.Parcel;
import android.os.Parcelable;

import com.nhn.mgc.cpa.CPACommonEventListener;

/**
 * Activity, intent 가 생성되면서 trans-activity 를 수행할 때 CPACommonEventListener 를 parcelable 형태로 전달할 수 없기에
 * 
 * 이를 따로 parcelable 로 overwrite 해 놓은 클래스.
 * 
 * @see CPACommonEventListener
 *
 */
public class NIAPCPAActivityEventListenerBridge implements Parcelable {

	public static final String EVENT_LISTENER_BRIDGE_KEY = "EVENT_LISTENER_BRIDGE";
	/**
	 * Every construction overwrites lastInstance, so it always refers to the bridge made most
	 * recently.
	 */
	static NIAPCPAActivityEventListenerBridge lastInstance;
	public static final Creator<NIAPCPAActivityEventListenerBridge> CREATOR = new NIAPCPAActivityEventListenerBridgeCreator();
	private CPACommonEventListener eventListener;
	
	public NIAPCPAActivityEventListenerBridge(CPACommonEventListener eventListener) {
		lastInstance = this;
		this.eventListener = eventListener;
	}
	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Nothing is written to the parcel. The listener is not part of the parcelled data.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
	}
	
	/**
	 * This returns the listener given to the constructor, which may be null.
	 */
	public CPACommonEventListener getEventListener() {
		return eventListener;
	}
}
