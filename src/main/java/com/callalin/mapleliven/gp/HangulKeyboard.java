/*
 * Keyboard whose rows are staggered sideways while the layout XML is parsed. Its keys pick
 * drawable states and record the bounds of a fixed set of labeled keys into CustomKeyboard's
 * static arrays. createKeyFromXml runs once per key and first passes the key's y to setRowY, which
 * numbers distinct y values in order of appearance and keeps up to four. The key is then offset by
 * the row it is on. The bounds are recorded as a side effect whenever a matching key is asked for
 * its normal unpressed state.
 */
package com.callalin.mapleliven.gp;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.inputmethodservice.Keyboard;

public class HangulKeyboard extends Keyboard {
	/**
	 * Static, so the last activity passed to setContext is shared by every instance.
	 */
	static Activity mainActivity;
	private Keyboard.Key mLastCreatedKey;
	/**
	 * beforeValue is the last y seen and index the zero-based row number; setRowY updates both.
	 */
	int beforeValue = 0;
	int index = 0;	
	int Width = 0;
	int keyDefaultWidth = 0;	
	int firstRowY;
	int secondRowY;
	int thirdRowY;
	int fourthRowY;
	
	static class HangulKey extends Keyboard.Key {
		private static final int[] KEY_STATE_NORMAL_ON = { android.R.attr.state_checkable,
				android.R.attr.state_checked };
		
		private static final int[] KEY_STATE_PRESSED_ON = {
				android.R.attr.state_pressed, android.R.attr.state_checkable,
				android.R.attr.state_checked };
		
		private static final int[] KEY_STATE_NORMAL_OFF = { android.R.attr.state_checkable };
		
		private static final int[] KEY_STATE_PRESSED_OFF = {
				android.R.attr.state_pressed, android.R.attr.state_checkable };
		
		private static final int[] KEY_STATE_FUNCTION = { android.R.attr.state_single };
		
		private static final int[] KEY_STATE_FUNCTION_PRESSED = {
				android.R.attr.state_pressed, android.R.attr.state_single };
		
		private static final int[] KEY_STATE_NORMAL = { };
		
		private static final int[] KEY_STATE_PRESSED = { android.R.attr.state_pressed };
		//checkable=on &&  pressed
		//checkable=off &&  pressed
		//modifier=on && pressed
		//pressed
		//normal

		public HangulKey(Resources res, Keyboard.Row parent, int x,
				int y, XmlResourceParser parser) {
			super(res, parent, x, y, parser);
		}

		@Override
		public boolean isInside(int x, int y) {
			// For the cancel key the touch is tested 10 px higher, which moves its hit area down
			// by 10: with bounds y 100 to 150, a touch at 155 tests 145 and hits, while one at 105
			// tests 95 and misses.
			return super.isInside(x, (this.codes[0] == Keyboard.KEYCODE_CANCEL) ? y - 10 : y);
		}

		@Override
		public void onPressed() {
			super.onPressed();
		}

		@Override
		public int[] getCurrentDrawableState() {
			// Checked in priority order (on, then sticky, then modifier, then plain), each split
			// on pressed.
			int[] states = KEY_STATE_NORMAL;
		            
			if (on) {
				if (pressed) {
					states = KEY_STATE_PRESSED_ON;
				} else {
					states = KEY_STATE_NORMAL_ON;
				}
			} else {
				if (sticky) {
					if (pressed) {
						states = KEY_STATE_PRESSED_OFF;
					} else {
						states = KEY_STATE_NORMAL_OFF;
					}
				} else {
					if (modifier) {
						if (pressed) {
							states = KEY_STATE_FUNCTION_PRESSED;
						} else {
							states = KEY_STATE_FUNCTION;
						}
					} else {
						if (pressed) {
							states = KEY_STATE_PRESSED;
						} else {
							// remember the bounds of the highlighted keys
							if(label != null && (label.equals("ㅁ") || label.equals("ㄴ") || label.equals("ㅇ") || label.equals("ㄹ") || label.equals("ㅎ")
									|| label.equals("ㅗ") || label.equals("ㅓ") || label.equals("ㅏ") || label.equals("ㅣ")
									|| label.equals("ㅋ") || label.equals("ㅌ") || label.equals("ㅊ") || label.equals("ㅍ")
									|| label.equals("ㅠ") || label.equals("ㅜ") || label.equals("ㅡ") || label.equals("1/#") || label.equals(".,")))
							{
								// Writes stop once enable_Index passes 19, so at most twenty
								// bounds are recorded from here; this class never resets the
								// counter.
								if(CustomKeyboard.enable_Index <= 19)
								{
									CustomKeyboard.icon_x[CustomKeyboard.enable_Index] = this.x;
									CustomKeyboard.icon_y[CustomKeyboard.enable_Index] = this.y;
									CustomKeyboard.icon_w[CustomKeyboard.enable_Index] = this.width;
									CustomKeyboard.icon_h[CustomKeyboard.enable_Index] = this.height;
									
									CustomKeyboard.enable_Index++;
								}
							}
						}
					}
				}
			}

			return states;
		}

		@Override
		public void onReleased(boolean inside) {
			super.onReleased(inside);
		}

		@Override
		public int squaredDistanceFrom(int x, int y) {
			return super.squaredDistanceFrom(x, y);
		}
	}

	public void setContext(Activity act) {
		mainActivity = act;
	}
	
	/**
	 * A new y stores itself, advances index and recurses once, landing in the else branch for the
	 * new row. Trace: a first key at y 0 equals the initial beforeValue, so firstRowY is 0; a key
	 * at y 60 sets index 1 and secondRowY 60. After index 3 nothing more is stored.
	 */
	public void setRowY(int y){
		if(beforeValue != y){
			beforeValue = y;
			index++;
			setRowY(y);
		}else{
			if(index == 0)
				firstRowY = y;
			else if(index == 1)
				secondRowY = y;
			else if(index == 2)
				thirdRowY = y;
			else if(index == 3)
				fourthRowY = y;
		}
	}

	/**
	 * Keyboard's constructor parses the layout and so calls createKeyFromXml before this class's
	 * field initializers run. Those initializers then reset beforeValue, index and keyDefaultWidth
	 * to zero, while the row fields keep their parsed values.
	 */
	public HangulKeyboard(Context context, int xmlLayoutResId) {
		super(context, xmlLayoutResId); 
	}

	public HangulKeyboard(Context context, int layoutTemplateResId,
			CharSequence characters, int columns, int horizontalPadding) {
		super(context, layoutTemplateResId, characters, columns, horizontalPadding);
	}

	@Override
	protected Keyboard.Key createKeyFromXml(Resources res, Row parent, int x,
			int y, XmlResourceParser parser) {
		
		setRowY(y);
		// The default key width is read while on the first row and used for the later offsets.
		if(y == firstRowY)
			keyDefaultWidth = this.getKeyWidth(); // normal keysize
		
		// shift the rows to get a staggered keyboard layout
		if(y == firstRowY)
		{
			mLastCreatedKey = new HangulKey(res, parent, x, y, parser);
		}else if(y == secondRowY)
		{
			// The second row shifts right by half a key, so a width of 100 gives 50, and the
			// fourth row below shifts by 125; the first, third and any later rows keep their x.
			mLastCreatedKey = new HangulKey(res, parent, x+(int)(keyDefaultWidth*0.5), y, parser);
		}else if(y == thirdRowY)
		{
			mLastCreatedKey = new HangulKey(res, parent, x, y, parser);
		}else if(y == fourthRowY)
		{
			mLastCreatedKey = new HangulKey(res, parent, x+(int)(keyDefaultWidth+keyDefaultWidth*0.25), y, parser);
		}else
		{
			mLastCreatedKey = new HangulKey(res, parent, x, y, parser);
		}
		
		return mLastCreatedKey;
	}
}
