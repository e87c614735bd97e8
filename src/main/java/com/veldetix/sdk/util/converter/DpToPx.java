/*
 * Multiplies by the display's density: for example, 10 dp at density 2.0 gives 20.0, returned as a
 * boxed Float.
 */
package com.veldetix.sdk.util.converter;

import android.content.Context;

/** Density-independent pixels to pixels on this screen. */
public class DpToPx {
	public static Number convert(float dp, Context context) {
		return dp * context.getResources().getDisplayMetrics().density;
	}
}
