/*
 * Besides the view, the callback gets an int eventIndex; handlers must allow the view to be null.
 */
package com.veldetix.sdk;

/** Hears that an ad's showing has ended (view is null when it could not be shown). */
public interface AFShowListener {
	void onFinish(int eventIndex, com.veldetix.sdk.view.AFView view);
}
