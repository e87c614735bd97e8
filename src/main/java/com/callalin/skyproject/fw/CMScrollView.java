/*
 * A plain ScrollView subclass that adds no behaviour; its three constructors let it be built in
 * code or from layout XML, with or without a style.
 */
package com.callalin.skyproject.fw;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/** The chat panel's scroll view; its one child is the message list. */
public class CMScrollView extends ScrollView {

	public CMScrollView(Context context) {
		super(context);
	}

	public CMScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CMScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
