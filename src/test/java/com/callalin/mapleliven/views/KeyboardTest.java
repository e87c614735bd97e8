/*
 * Drives the Hangul soft keyboard as a user would by feeding key codes straight into the keyboard
 * view's action listener, then checking what lands in the registered EditText. The test follows
 * one path: register the field, which shows the keyboard layer; compose and delete jamo; switch to
 * the number layout and back; and press Done. Because the keyboard layer is added through the same
 * ViewController, its removal decides whether a later touch reaches the engine. The engine's side
 * is observed only through the calls recorded by ShadowNatives.
 */
package com.callalin.mapleliven.views;

import static com.callalin.mapleliven.GameTestSupport.byName;
import static com.callalin.mapleliven.GameTestSupport.screenView;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertSame;

import java.lang.reflect.Method;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.EditText;

import com.callalin.mapleliven.GameTestSupport;
import com.callalin.mapleliven.gp.MapleLiveActivity_G;
import com.callalin.skyproject.jni.ShadowNatives;

@RunWith(RobolectricTestRunner.class)
public class KeyboardTest {

	@Test
	public void hangulKeysComposeSyllablesInTheRegisteredField() throws Exception {
		MapleLiveActivity_G game = GameTestSupport.startGame(MapleLiveActivity_G.class).get();
		EditText field = (EditText) byName(game, "IMEText");
		// Registering the field by its view id is what adds the keyboard layer; the looper must
		// then idle so the posted add takes effect before the layer is looked up.
		ViewController.GetInstens().addKeyboardView(field.getId());
		ShadowLooper.idleMainLooper();
		assertNotNull(screenView(game, ViewController.VIEWID_KEYBOARD));

		KeyboardView keys = (KeyboardView) byName(game, "keyboardview");
		// getOnKeyboardActionListener is protected in KeyboardView, so reflection with
		// setAccessible is the only way a test outside the class can reach the listener the game
		// installed.
		Method get = KeyboardView.class.getDeclaredMethod("getOnKeyboardActionListener");
		get.setAccessible(true);
		KeyboardView.OnKeyboardActionListener press = (KeyboardView.OnKeyboardActionListener) get.invoke(keys);
		// Six jamo compose into two full syllables, so the field holds two characters, not six.
		for (char c : "ㅎㅏㄴㄱㅡㄹ".toCharArray()) press.onKey(c, null);
		assertEquals("한글", field.getText().toString());
		// A space ends composition, so the next four jamo start a fresh word instead of joining
		// the previous syllable.
		for (char c : " ㅎㅏㄴㅏ".toCharArray()) press.onKey(c, null);
		assertEquals("한글 하나", field.getText().toString());
		// Delete first takes apart the last syllable, dropping its vowel and leaving its initial
		// consonant; only the second delete removes that consonant.
		press.onKey(Keyboard.KEYCODE_DELETE, null);
		assertEquals("한글 하ㄴ", field.getText().toString());
		press.onKey(Keyboard.KEYCODE_DELETE, null);
		assertEquals("한글 하", field.getText().toString());

		Keyboard hangul = keys.getKeyboard();
		press.onKey(Keyboard.KEYCODE_MODE_CHANGE, null);
		// Mode change must swap in a different Keyboard object, and the second change must return
		// the very same Hangul instance, not a rebuilt one.
		assertNotSame(hangul, keys.getKeyboard());
		press.onKey('7', null);
		assertEquals("한글 하7", field.getText().toString());
		press.onKey(Keyboard.KEYCODE_MODE_CHANGE, null);
		assertSame(hangul, keys.getKeyboard());

		// Done closes the keyboard layer: the next touch reaches the engine
		press.onKey(Keyboard.KEYCODE_DONE, null);
		assertNull(screenView(game, ViewController.VIEWID_KEYBOARD));
		// The timestamps come from SystemClock so the event looks current; a true return and
		// exactly one OnEvent call show the touch went past the closed keyboard to the engine.
		long now = SystemClock.uptimeMillis();
		assertTrue(game.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0)));
		assertEquals(1, ShadowNatives.callsOf("OnEvent").size());
	}
}
