/*
 * A Gallery that moves exactly one item per fling instead of scrolling by fling velocity.
 */
package com.callalin.mapleliven.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.Gallery;

public class GalleryForOneFling extends Gallery
{

	public GalleryForOneFling(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
	}

	public GalleryForOneFling(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	// Moves one item per fling by simulating a D-pad key press
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY)
	{
		try {
			int kc;
			// A finger moving right (end X greater than start X) shows the previous item through
			// DPAD_LEFT; any other direction uses DPAD_RIGHT.
			if (e2.getX() > e1.getX()) {
				kc = KeyEvent.KEYCODE_DPAD_LEFT;
			} else {
				kc = KeyEvent.KEYCODE_DPAD_RIGHT;
			}

			onKeyDown(kc, null);
			return true;
		} catch (Exception e) {
			// If the key path throws, it falls back to the normal velocity-based fling.
			return super.onFling(e1, e2, velocityX, velocityY);        	
		}

    }
	
}
