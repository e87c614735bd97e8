/*
 * Receives both activities: the one left and the one now in use.
 */
package com.veldetix.sdk.view;

import android.app.Activity;

/** Hears that the SDK now works with another activity. */
public interface AFOnChangeActivityListener {
	void onChangeActivity(Activity oldActivity, Activity newActivity);
}
