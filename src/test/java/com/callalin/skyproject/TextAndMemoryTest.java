/*
 * Checks how the game's renderer turns text into textures and what a debug build of the engine
 * adds, running the real game activity under Robolectric with native graphics so text is measured
 * and drawn with real Android fonts. The first test compares widths across text sizes and lengths
 * and checks the texture that GetTextTexture builds. The second sets the static debug flag in
 * ShadowNatives so the activity adds its DebugView overlay. It then checks that touches still
 * reach the engine and that native heap figures are logged and reported. The flag is reset in
 * finally so later tests start from the default.
 */
package com.callalin.skyproject;

import static com.callalin.mapleliven.GameTestSupport.engine;
import static com.callalin.mapleliven.GameTestSupport.screenView;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;

import android.os.Debug;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.callalin.mapleliven.GameTestSupport;
import com.callalin.mapleliven.gp.MapleLiveActivity_G;
import com.callalin.mapleliven.views.DebugView;
import com.callalin.skyproject.jni.ShadowNatives;
import com.callalin.skyproject.opengl.OpenGLRenderer;
import com.callalin.skyproject.opengl.font.TextTexture;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TextAndMemoryTest {

	@Test
	public void textIsMeasuredAndDrawnForTheRenderer() throws Exception {
		GameTestSupport.startGame(MapleLiveActivity_G.class);
		OpenGLRenderer.SetTextSize(20);
		int small = OpenGLRenderer.GetTextWidth("Hero");
		OpenGLRenderer.SetTextSize(30);
		assertTrue(OpenGLRenderer.GetTextWidth("Hero") > small);
		assertTrue(OpenGLRenderer.GetTextWidth("Hero Land") > OpenGLRenderer.GetTextWidth("Hero"));
		assertTrue(OpenGLRenderer.GetTextHeight() > 0);

		TextTexture t = OpenGLRenderer.GetTextTexture("Hero", 2, 0xFFFFFF, 0x000000);
		assertTrue(t.width > 0 && t.height > 0);
		// highestOneBit returns the value itself only for a power of two (64 gives 64, 48 gives
		// 32), so this asserts the texture width was rounded up to one.
		assertEquals(Integer.highestOneBit(t.texWidth), t.texWidth);
		assertTrue(t.texWidth >= t.width && t.texHeight >= t.height);
		// Text that is only spaces yields no texture at all rather than an empty one.
		assertNull(OpenGLRenderer.GetTextTexture("   ", 0, 0xFFFFFF, 0));
	}

	@Test
	public void debugBuildShowsTheMemoryOverlayAndLogsMemory() throws Exception {
		ShadowNatives.debugInfo = true;
		try {
			MapleLiveActivity_G game = GameTestSupport.startGame(MapleLiveActivity_G.class).get();
			View overlay = null;
			// The overlay is searched for among the content root's direct children only.
			android.view.ViewGroup content = (android.view.ViewGroup) game.findViewById(android.R.id.content);
			for (int i = 0; i < content.getChildCount(); i++) {
				if (content.getChildAt(i) instanceof DebugView) overlay = content.getChildAt(i);
			}
			// isShown is true only when the overlay and all its parents are visible.
			assertTrue(overlay != null && overlay.isShown());
			// it takes no input: a touch reaches the engine
			long now = SystemClock.uptimeMillis();
			assertTrue(game.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0)));
			assertEquals(1, ShadowNatives.callsOf("OnEvent").size());
			engine("MemoryLog");
			boolean logged = false;
			for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("MapleLive")) {
				// Any line under the tag will do, as long as it starts with the heap size Debug
				// reports right now.
				logged |= item.msg.startsWith("native max : " + Debug.getNativeHeapSize());
			}
			assertTrue(logged);
			assertEquals((int) Debug.getNativeHeapSize(), engine("getNativeHeapSize"));
		} finally {
			ShadowNatives.debugInfo = false;
		}
	}
}
