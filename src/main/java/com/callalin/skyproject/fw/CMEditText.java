/*
 * Forwards Back-key releases to an optional listener without consuming them.
 */
package com.callalin.skyproject.fw;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.EditText;

/**
 * EditText that reports the Back key, which reaches the view before the soft keyboard closes and
 * which an OnKeyListener does not see while the keyboard is up.
 */
public class CMEditText extends EditText {

	/**
	 * Receives the key code, which here is always KEYCODE_BACK.
	 */
	public interface OnBackPressListener {
		void onBackPress(int keyCode);
	}

	private OnBackPressListener mBackPressListener;

	public CMEditText(Context context) {
		super(context);
	}

	public CMEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CMEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setOnBackPressListener(OnBackPressListener listener) {
		mBackPressListener = listener;
	}

	@Override
	public boolean onKeyPreIme(int keyCode, KeyEvent event) {
		// Only the key release fires the listener, so one press calls it once rather than twice;
		// with no listener set, nothing is reported.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP && mBackPressListener != null) {
			mBackPressListener.onBackPress(keyCode);
		}
		// The super result is returned unchanged, so the keyboard still closes as usual.
		return super.onKeyPreIme(keyCode, event);
	}
}
