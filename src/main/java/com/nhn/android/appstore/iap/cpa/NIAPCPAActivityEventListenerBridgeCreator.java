/*
 * Parcelable creator that ignores the parcel's bytes and hands back the shared lastInstance;
 * newArray just returns an array of nulls of the requested size.
 */
package com.nhn.android.appstore.iap.cpa;

import android.os.Parcel;
import android.os.Parcelable;

/** The bridge carries its listener within the process: what is read back is the last bridge made. */
class NIAPCPAActivityEventListenerBridgeCreator implements Parcelable.Creator<NIAPCPAActivityEventListenerBridge> {
	public NIAPCPAActivityEventListenerBridge createFromParcel(Parcel source) {
		return NIAPCPAActivityEventListenerBridge.lastInstance;
	}

	public NIAPCPAActivityEventListenerBridge[] newArray(int size) {
		return new NIAPCPAActivityEventListenerBridge[size];
	}
}
