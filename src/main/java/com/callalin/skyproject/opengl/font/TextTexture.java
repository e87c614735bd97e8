/*
 * Rounds a text bitmap's size up to power-of-two texture sizes. Given a GL context, it copies the
 * bitmap into a padded bitmap and uploads that as a linearly filtered texture.
 */
package com.callalin.skyproject.opengl.font;

import javax.microedition.khronos.opengles.GL10;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.opengl.GLUtils;

import com.callalin.skyproject.fw.CMUtil;

/**
 * A text image for the engine. The caller recycles the bitmap right after construction, so the
 * pixels are uploaded here, onto a power-of-two texture. Without a GL context (before the surface
 * exists) only the sizes are kept and textureId stays 0.
 */
public class TextTexture {
	public int width;
	public int height;
	public int texWidth;
	public int texHeight;
	public int textureId;

	public TextTexture(Bitmap bmp, GL10 gl, int w, int h) {
		width = w;
		height = h;
		texWidth = CMUtil.nextPowerOfTwo(w);
		texHeight = CMUtil.nextPowerOfTwo(h);
		if (gl == null) {
			return;
		}
		int[] ids = new int[1];
		// glGenTextures writes the new texture name into ids[0].
		gl.glGenTextures(1, ids, 0);
		textureId = ids[0];
		gl.glBindTexture(GL10.GL_TEXTURE_2D, textureId);
		gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_LINEAR);
		gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_LINEAR);
		Bitmap pot = Bitmap.createBitmap(texWidth, texHeight, Bitmap.Config.ARGB_8888);
		// The text is drawn at the top-left corner, and the rest of the new ARGB_8888 bitmap stays
		// transparent.
		new Canvas(pot).drawBitmap(bmp, 0, 0, null);
		GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, pot, 0);
		// Only the padded copy is recycled here; bmp is left to the caller.
		pot.recycle();
	}
}
