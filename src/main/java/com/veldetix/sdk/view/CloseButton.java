/*
 * A transparent image button whose image is either supplied or loaded from the asset named by
 * AFGlobal.asset.close_button_image. The constructor loads the default at once.
 */
package com.veldetix.sdk.view;

import java.io.InputStream;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageButton;

import com.veldetix.sdk.etc.AFGlobal;

/** The ad's close button: the app's own image, or the SDK's close image from the assets. */
public class CloseButton extends ImageButton {
	public CloseButton(Context context) {
		super(context);
		setBackgroundColor(android.graphics.Color.TRANSPARENT);
		setImage(null);
	}

	/** The given image, or with null the default one. */
	public void setImage(Drawable image) {
		if (image == null) {
			try {
				InputStream in = getContext().getAssets().open(AFGlobal.asset.close_button_image);
				image = Drawable.createFromStream(in, AFGlobal.asset.close_button_image);
				in.close();
			} catch (Exception e) {
				// A missing or unreadable asset leaves the button with no image instead of
				// throwing.
				image = null;
			}
		}
		setImageDrawable(image);
	}
}
