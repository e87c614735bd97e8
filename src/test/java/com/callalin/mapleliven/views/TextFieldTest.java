/*
 * Checks the single-line field and the multi-line text view that the engine places over the game.
 * setTextField and setTextView size the EditTexts, choose the pad type and set the character or
 * byte limit. Edits to the text are filtered against that pad's rules and mirrored to the engine
 * as they happen. Each test types by appending to the field's Editable, which runs the installed
 * filters and watchers. It then reads back the surviving text, the ShadowNatives log or the latest
 * alert.
 */
package com.callalin.mapleliven.views;

import static com.callalin.mapleliven.GameTestSupport.byName;
import static com.callalin.mapleliven.GameTestSupport.engine;
import static com.callalin.mapleliven.GameTestSupport.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import android.text.InputType;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.callalin.mapleliven.GameTestSupport;
import com.callalin.mapleliven.MapleLive;
import com.callalin.mapleliven.gp.MapleLiveActivity_G;
import com.callalin.skyproject.jni.ShadowNatives;

@RunWith(RobolectricTestRunner.class)
public class TextFieldTest {
	MapleLiveActivity_G game;
	EditText field;

	@Before
	public void start() throws Exception {
		game = GameTestSupport.startGame(MapleLiveActivity_G.class).get();
		field = (EditText) byName(game, "IMEText");
	}

	/** The engine places a one-line field: position and size in the 1280x720 game space. */
	private void placeField(int padtype, int limit, boolean bytes) throws Exception {
		engine("setTextField", 640, 360, 320, 72, padtype, 15, 0, false, limit, bytes);
	}

	@Test
	public void fieldIsPlacedTypedIntoAndItsTextSentBackOnDone() throws Exception {
		placeField(0, 20, false);
		assertEquals(View.VISIBLE, field.getVisibility());
		LinearLayout.LayoutParams p = (LinearLayout.LayoutParams) field.getLayoutParams();
		// The field is placed at 640, 360 in the 1280 by 720 game space, exactly the centre, so
		// its margins must come out at half the real screen width and height.
		assertEquals(MapleLive.m_ScreenWidth / 2, p.leftMargin);
		assertEquals(MapleLive.m_ScreenHeight / 2, p.topMargin);

		// The first tap tells the engine the keyboard is in use, logged as IsUseKeyboard true.
		tap(field);
		assertEquals("IsUseKeyboard true", ShadowNatives.callsOf("IsUseKeyboard").get(0));
		// Appending fires the text watcher, so the engine already has the text before Done is
		// pressed; the last send is checked because earlier partial sends may precede it.
		field.getText().append("Maple");
		List<String> sent = ShadowNatives.callsOf("SendTextFieldText");
		assertEquals("SendTextFieldText Maple", sent.get(sent.size() - 1));

		// Done sends the text once more, then hides the field and clears it, ready for the next
		// use.
		field.onEditorAction(EditorInfo.IME_ACTION_DONE);
		sent = ShadowNatives.callsOf("SendTextFieldText");
		assertEquals("SendTextFieldText Maple", sent.get(sent.size() - 1));
		assertEquals(View.GONE, field.getVisibility());
		assertEquals("", field.getText().toString());
	}

	@Test
	public void textViewCountsItsBytesAndSendsItsText() throws Exception {
		engine("setTextView", 100, 100, 600, 300, 15, 0);
		EditText view = (EditText) byName(game, "IMEText2");
		assertEquals(View.VISIBLE, view.getVisibility());
		tap(view);
		// The text view counts bytes: the Hangul syllable counts as three and the ASCII letter as
		// one, so the counter reads 4 against its limit.
		view.getText().append("가a");
		assertEquals("SendTextViewText 가a", ShadowNatives.callsOf("SendTextViewText").get(0));
		assertEquals("4/240", ((TextView) byName(game, "TextLength")).getText().toString());
	}

	@Test
	public void numericPadDefaultsToTenCharacters() throws Exception {
		placeField(1, -1, false);
		assertEquals(InputType.TYPE_CLASS_NUMBER, field.getInputType());
		// Pad type 1 is numeric, and a limit of -1 falls back to ten characters, so twelve digits
		// are cut to the first ten.
		field.getText().append("123456789012");
		assertEquals("1234567890", field.getText().toString());
	}

	@Test
	public void byteLimitCountsHangulAsThreeBytesAndSaysWhenFull() throws Exception {
		// The limit is 6 bytes: two syllables at three bytes each fill it exactly, so a third,
		// which would make 9, is refused whole.
		placeField(3, 6, true);
		field.getText().append("가나");
		assertEquals("가나", field.getText().toString());
		field.getText().append("다");
		assertEquals("가나", field.getText().toString());
		// The full warning is shown from posted work; its message reports the count as 6 of 6.
		ShadowLooper.idleMainLooper();
		String message = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
		assertTrue(message, message.contains("(6/6)"));
	}

	@Test
	public void letterPadDropsWhatIsNotALetterOrDigit() throws Exception {
		placeField(2, 10, false);
		// Pad type 2 keeps only Latin letters and digits: the bang, the space and the Hangul
		// syllable are all dropped.
		field.getText().append("ab!c 가1");
		assertEquals("abc1", field.getText().toString());
	}

	@Test
	public void freeTextRejectsEmoji() throws Exception {
		placeField(0, 20, false);
		field.getText().append("hi");
		// Both the surrogate-pair emoji and the star symbol are refused as separate edits, leaving
		// the earlier text unchanged.
		field.getText().append("\uD83D\uDE00");
		field.getText().append("\u2605");
		assertEquals("hi", field.getText().toString());
	}
}
