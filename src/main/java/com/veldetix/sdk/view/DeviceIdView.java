/*
 * A semi-transparent black strip (alpha 180 of 255) with white, centred text. setDeviceId replaces
 * the whole text, so a null id shows as "Device ID: null".
 */
package com.veldetix.sdk.view;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

/** A strip at the bottom of the ad overlay showing the test device id. */
public class DeviceIdView extends TextView {
	public DeviceIdView(Context context) {
		super(context);
		setBackgroundColor(Color.argb(180, 0, 0, 0));
		setTextColor(Color.WHITE);
		setGravity(Gravity.CENTER);
	}

	public void setDeviceId(String deviceId) {
		setText("Device ID: " + deviceId);
	}
}
