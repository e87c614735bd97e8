/*
 * Turns key presses from a KeyboardView into text in one EditText and composes Hangul syllables as
 * the user types. The constructor reads the jamo lines and sets up both keyboards, and
 * registerEditText must run before any key has an effect, since onKey returns early while
 * mEditText is null. The syllable being built is always the last character of the text. type and
 * the delete branch change mCho, mJung and mJong and rewrite that character through replaceLast.
 * finishSyllable clears the state whenever focus, the keyboard mode or a non-joining key ends the
 * syllable.
 */
package com.callalin.mapleliven.gp;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import android.app.Activity;
import android.content.Context;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.text.Editable;
import android.view.View;
import android.widget.EditText;

import com.callalin.mapleliven.views.ViewController;

/**
 * On-screen Hangul keyboard. The KeyboardView shows a HangulKeyboard; the "1/#" key switches to the
 * symbol keyboard and back. Jamo keys are composed into syllables in the registered EditText with
 * the table read from the lang resource: three lines listing the initial, medial and final jamo in
 * Unicode order (the final line starts with a blank for "no final").
 */
public class CustomKeyboard implements KeyboardView.OnKeyboardActionListener {
	/** Bounds of the highlighted keys, filled by HangulKeyboard while the keys are drawn. */
	public static int enable_Index = 0;
	public static int[] icon_x = new int[20];
	public static int[] icon_y = new int[20];
	public static int[] icon_w = new int[20];
	public static int[] icon_h = new int[20];

	private final Activity mActivity;
	private final KeyboardView mKeyboardView;
	private final Keyboard mHangulKeyboard;
	private final Keyboard mEtcKeyboard;
	private String mInitials = "", mMedials = "", mFinals = "";
	private EditText mEditText;
	/** The syllable being composed: indices into the three jamo lines, -1 when empty. */
	private int mCho = -1, mJung = -1, mJong = 0;

	public CustomKeyboard(Activity act, int keyboardViewId, int keyboardXmlId, InputStream lang, Context context, InputStream etcKeyboard) {
		mActivity = act;
		readLang(lang);
		try {
			etcKeyboard.close(); // compiled XML; the symbol keyboard is loaded by its id below
		} catch (IOException e) {
		}
		HangulKeyboard hangul = new HangulKeyboard(context, keyboardXmlId);
		hangul.setContext(act);
		mHangulKeyboard = hangul;
		int etcId = act.getResources().getIdentifier("etc_keyboard", "xml", act.getPackageName());
		mEtcKeyboard = new Keyboard(context, etcId);
		mKeyboardView = (KeyboardView) act.findViewById(keyboardViewId);
		mKeyboardView.setKeyboard(mHangulKeyboard);
		mKeyboardView.setPreviewEnabled(false);
		mKeyboardView.setOnKeyboardActionListener(this);
	}

	private void readLang(InputStream lang) {
		try {
			BufferedReader r = new BufferedReader(new InputStreamReader(lang, "UTF-8"));
			// Each line must be present: readLine returns null at the end of the stream, which
			// would leave the field null.
			mInitials = r.readLine();
			mMedials = r.readLine();
			mFinals = r.readLine();
			r.close();
		} catch (IOException e) {
		}
	}

	/** Input for the EditText with this id comes from this keyboard instead of the system one. */
	public void registerEditText(int editTextId) {
		mEditText = (EditText) mActivity.findViewById(editTextId);
		// The system keyboard stays closed when the field gains focus.
		mEditText.setShowSoftInputOnFocus(false);
		mEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			public void onFocusChange(View v, boolean hasFocus) {
				mKeyboardView.setVisibility(hasFocus ? View.VISIBLE : View.GONE);
				// Composition never carries over from one focus to the next.
				finishSyllable();
			}
		});
	}

	@Override
	public void onKey(int primaryCode, int[] keyCodes) {
		if (mEditText == null) {
			return;
		}
		if (primaryCode == Keyboard.KEYCODE_MODE_CHANGE) {
			finishSyllable();
			mKeyboardView.setKeyboard(mKeyboardView.getKeyboard() == mHangulKeyboard ? mEtcKeyboard : mHangulKeyboard);
		} else if (primaryCode == Keyboard.KEYCODE_DELETE) {
			Editable text = mEditText.getText();
			if (mJong > 0) {
				mJong = 0;
				replaceLast(compose());
			} else if (mJung >= 0 && mCho >= 0) {
				mJung = -1;
				replaceLast(String.valueOf(mInitials.charAt(mCho)));
			} else if (text.length() > 0) {
				finishSyllable();
				text.delete(text.length() - 1, text.length());
			}
		} else if (primaryCode == Keyboard.KEYCODE_DONE) {
			finishSyllable();
			ViewController.GetInstens().removeView(ViewController.VIEWID_KEYBOARD);
		} else {
			type((char) primaryCode);
		}
	}

	private void type(char c) {
		int cho = mInitials.indexOf(c);
		int jung = mMedials.indexOf(c);
		if (jung >= 0) {
			// A vowel after a lone initial becomes that syllable's medial.
			if (mCho >= 0 && mJung < 0) {
				mJung = jung;
				replaceLast(compose());
				return;
			}
			if (mJong > 0 && mInitials.indexOf(mFinals.charAt(mJong)) >= 0) {
				// the final consonant moves on to start the next syllable
				int next = mInitials.indexOf(mFinals.charAt(mJong));
				mJong = 0;
				replaceLast(compose());
				mCho = next;
				mJung = jung;
				mEditText.getText().append(compose());
				return;
			}
		} else if (cho >= 0 && mCho >= 0 && mJung >= 0 && mJong == 0 && mFinals.indexOf(c) > 0) {
			mJong = mFinals.indexOf(c);
			replaceLast(compose());
			return;
		}
		// Any other key ends the syllable and is appended as typed. A consonant also becomes the
		// initial of a new syllable; a lone vowel leaves mCho at -1, so the next vowel does not
		// join it.
		finishSyllable();
		mEditText.getText().append(c);
		if (cho >= 0) {
			mCho = cho;
		}
	}

	private String compose() {
		if (mJung < 0) {
			// Needs mCho set; the callers only reach this with a current initial.
			return String.valueOf(mInitials.charAt(mCho));
		}
		// The standard Unicode composition: 0xAC00 + (initial x 21 + medial) x 28 + final with the
		// standard counts, so initial 0, medial 0, final 4 gives 0xAC04.
		return String.valueOf((char) (0xAC00 + (mCho * mMedials.length() + mJung) * mFinals.length() + mJong));
	}

	private void replaceLast(String s) {
		Editable text = mEditText.getText();
		// Works at the end of the text, not at the cursor.
		text.replace(text.length() - 1, text.length(), s);
	}

	private void finishSyllable() {
		mCho = -1;
		mJung = -1;
		mJong = 0;
	}

	public void onPress(int primaryCode) {}
	public void onRelease(int primaryCode) {}
	public void onText(CharSequence text) {}
	public void swipeLeft() {}
	public void swipeRight() {}
	public void swipeDown() {}
	public void swipeUp() {}
}
