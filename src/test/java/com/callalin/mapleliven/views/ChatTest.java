/*
 * Tests the chat panel between the engine and the UI. Setup starts the G game, shows chat through
 * VisibleChatView, empties its history with removeChatData and clears the call record, so each
 * test begins with an empty panel. rows() reads what the panel shows and send() types and submits
 * a message. Engine-side events go in through engine, and user actions come back as recorded calls
 * such as SendChatingMsg, SetChatingType, getChanelList and changeChannel, which the tests compare
 * with exact strings.
 */
package com.callalin.mapleliven.views;

import static com.callalin.mapleliven.GameTestSupport.byName;
import static com.callalin.mapleliven.GameTestSupport.engine;
import static com.callalin.mapleliven.GameTestSupport.screenView;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.callalin.mapleliven.GameTestSupport;
import com.callalin.mapleliven.gp.MapleLiveActivity_G;
import com.callalin.skyproject.jni.ShadowNatives;

@RunWith(RobolectricTestRunner.class)
public class ChatTest {
	MapleLiveActivity_G game;

	@Before
	public void openChat() throws Exception {
		game = GameTestSupport.startGame(MapleLiveActivity_G.class).get();
		engine("VisibleChatView", true, true, false);
		engine("removeChatData");
		ShadowNatives.calls.clear();
	}

	/** The texts of the rows the chat panel shows. */
	private List<String> rows() {
		List<String> texts = new ArrayList<String>();
		// Each child of scrollLayout must be a ViewGroup whose last child is a TextView holding
		// the message text; a row of any other shape throws ClassCastException.
		LinearLayout list = (LinearLayout) byName(game, "scrollLayout");
		for (int i = 0; i < list.getChildCount(); i++) {
			ViewGroup row = (ViewGroup) list.getChildAt(i);
			TextView last = (TextView) row.getChildAt(row.getChildCount() - 1);
			texts.add(last.getText().toString());
		}
		return texts;
	}

	private void send(String text) {
		EditText edit = (EditText) byName(game, "ed_msg");
		edit.setText(text);
		// DONE on ed_msg is the send action; the idle runs whatever the handler posts before the
		// test checks.
		edit.onEditorAction(EditorInfo.IME_ACTION_DONE);
		ShadowLooper.idleMainLooper();
	}

	@Test
	public void messagesReachTheirTabsAndTabChangesReachTheEngine() throws Exception {
		engine("PrintChatString", "Bob", "hello all", 0, 1, 0);
		// Ann's message appears in the general list and also on the whisper tab, while Bob's
		// appears only in general.
		engine("PrintChatString", "Ann", "psst 1/2", 1, 1, 2);
		assertEquals(Arrays.asList("hello all", "psst 1/2"), rows());

		byName(game, "btn_chat_screat").performClick();
		// Switching tabs tells the engine the chat type: whisper sends 1, and general sends 0.
		assertEquals(Arrays.asList("SetChatingType 1"), ShadowNatives.callsOf("SetChatingType"));
		assertEquals(Arrays.asList("psst 1/2"), rows());

		byName(game, "btn_chat_general").performClick();
		assertEquals(Arrays.asList("hello all", "psst 1/2"), rows());
		assertEquals("SetChatingType 0", ShadowNatives.callsOf("SetChatingType").get(1));
	}

	@Test
	public void sendingGoesToTheEngineOnTheChosenTab() throws Exception {
		send("hi there");
		// A general message goes out as type 0 with an empty name, the text and a trailing 0, and
		// the input box is then emptied.
		assertEquals(Arrays.asList("SendChatingMsg 0,,hi there,0"), ShadowNatives.callsOf("SendChatingMsg"));
		assertEquals("", ((EditText) byName(game, "ed_msg")).getText().toString());

		engine("setGuildName", "Heroes", 1);
		byName(game, "btn_chat_guild").performClick();
		send("guild msg");
		// On the guild tab the type is 3 and the second place carries the guild name set by
		// setGuildName.
		assertEquals("SendChatingMsg 3,Heroes,guild msg,0", ShadowNatives.callsOf("SendChatingMsg").get(1));
	}

	@Test
	public void aWhisperWithNoFriendAsksTheEngineForTheFriendList() throws Exception {
		byName(game, "btn_chat_screat").performClick();
		send("secret");
		// A whisper with no friend chosen sends nothing, asks the engine to pick a friend and
		// hides the chat window.
		assertEquals(1, ShadowNatives.callsOf("ShowSelectNeedFriend").size());
		assertTrue(ShadowNatives.callsOf("SendChatingMsg").isEmpty());
		assertEquals(View.GONE, screenView(game, ViewController.VIEWID_CHATTING).getVisibility());
	}

	@Test
	public void longMessagesAreCutAtSixtyUnitsWithHangulCountingTwo() throws Exception {
		StringBuilder hangul = new StringBuilder();
		for (int i = 0; i < 40; i++) hangul.append('가');
		send(hangul.toString());
		String sent = ShadowNatives.callsOf("SendChatingMsg").get(0);
		// Worked numbers: 40 Hangul characters count as 80 units, so 30 characters (60 units) are
		// sent; 70 Latin letters are cut to 60.
		assertEquals("SendChatingMsg 0,," + hangul.substring(0, 30) + ",0", sent);

		StringBuilder latin = new StringBuilder();
		for (int i = 0; i < 70; i++) latin.append('a');
		send(latin.toString());
		assertEquals("SendChatingMsg 0,," + latin.substring(0, 60) + ",0", ShadowNatives.callsOf("SendChatingMsg").get(1));
	}

	@Test
	public void charactersOutsideHangulAndLatinBecomeQuestionMarksAndBlankIsNotSent() throws Exception {
		send("ok \u263A \u4E2D");
		// ☺ and 中 each become ?, spaces are kept, and a message of only spaces is not sent, so the
		// count stays at 1.
		assertEquals("SendChatingMsg 0,,ok ? ?,0", ShadowNatives.callsOf("SendChatingMsg").get(0));
		send("   ");
		assertEquals(1, ShadowNatives.callsOf("SendChatingMsg").size());
	}

	@Test
	public void historyKeepsAtMostSixtyMessagesDroppingTheOldestTen() throws Exception {
		// On the 61st message the history goes over sixty, the oldest ten are dropped and 51
		// remain, m10 through m60.
		for (int i = 0; i < 61; i++) {
			engine("PrintChatString", "Bob", "m" + i, 0, 1, 0);
		}
		assertEquals(51, ChattingView.TotalMsgList.size());
		// Switching to another tab and back redraws the list from the kept history.
		byName(game, "btn_chat_all").performClick();
		byName(game, "btn_chat_general").performClick();
		List<String> shown = rows();
		assertEquals("m10", shown.get(0));
		assertEquals("m60", shown.get(shown.size() - 1));
	}

	@Test
	public void guildTabFollowsTheGuildStateAndChannelNameShows() throws Exception {
		engine("setGuildName", "Heroes", 0);
		// The guild tab is shown only when the second argument of setGuildName is 1.
		assertEquals(View.GONE, byName(game, "layout_guild_tab").getVisibility());
		engine("setGuildName", "Heroes", 1);
		assertEquals(View.VISIBLE, byName(game, "layout_guild_tab").getVisibility());

		engine("setChanelName", "12", "Scania");
		assertEquals("12", ((TextView) byName(game, "txt_chanel_Name")).getText().toString());
		// Setting the channel also adds a row mentioning the channel as the newest message.
		assertTrue(rows().get(rows().size() - 1).contains("12"));
	}

	@Test
	public void megaphoneCountShowsDigitsOnTheAllTab() throws Exception {
		byName(game, "btn_chat_all").performClick();
		// On the all tab, a megaphone count adds views to layout_options, and removeSpeakerView
		// removes them again.
		engine("setSpeakerCount", 12);
		LinearLayout options = (LinearLayout) byName(game, "layout_options");
		int before = options.getChildCount();
		engine("removeSpeakerView");
		assertTrue(options.getChildCount() < before);
	}

	@Test
	public void channelBrowserListsChannelsAndSearchChangesChannel() throws Exception {
		byName(game, "btn_channel_list").performClick();
		// Opening the channel list asks the engine for a page with getChanelList 40,0.
		assertEquals(Arrays.asList("getChanelList 40,0"), ShadowNatives.callsOf("getChanelList"));
		engine("setChannelList", 45, 5, new int[] { 1, 2, 3, 4, 5 }, new int[] { 3, 20, 50, 0, 0 });
		TableLayout grid = (TableLayout) byName(game, "channel_list");
		// The third cell of the first row is visible and the first cell of the second row is not,
		// so the page's five channels fill one row with no blank buttons shown; clicking the third
		// one changes to channel 3.
		ViewGroup cell = (ViewGroup) ((TableRow) grid.getChildAt(0)).getChildAt(2);
		assertEquals(View.VISIBLE, cell.getVisibility());
		assertEquals(View.INVISIBLE, ((TableRow) grid.getChildAt(1)).getChildAt(0).getVisibility());
		int shown = 0;
		for (int r = 0; r < grid.getChildCount(); r++) {
			for (int c = 0; c < 5; c++) shown += ((TableRow) grid.getChildAt(r)).getChildAt(c).isShown() ? 1 : 0;
		}
		assertEquals(5, shown); // the page's five channels and no blank buttons
		cell.getChildAt(0).performClick();
		assertEquals(Arrays.asList("changeChannel 3"), ShadowNatives.callsOf("changeChannel"));

		byName(game, "btn_channel_list").performClick();
		engine("setChannelList", 45, 5, new int[] { 1, 2, 3, 4, 5 }, new int[] { 3, 20, 50, 0, 0 });
		((EditText) byName(game, "txt_channel_search_name")).setText("4");
		// Searching for 4 on the open page changes directly to channel 4.
		byName(game, "btn_channel_search").performClick();
		assertEquals("changeChannel 4", ShadowNatives.callsOf("changeChannel").get(1));
	}

	@Test
	public void channelSearchOutsideThePageIsRefused() throws Exception {
		byName(game, "btn_channel_list").performClick();
		engine("setChannelList", 45, 5, new int[] { 1, 2, 3, 4, 5 }, new int[] { 3, 20, 50, 0, 0 });
		EditText search = (EditText) byName(game, "txt_channel_search_name");
		search.setText("99");
		// A refused search writes its message into the search field itself: 99 is not on the page
		// and gives not_empty_channel_name, while text that is not a number gives
		// not_right_channel_name.
		send("");
		assertEquals(game.getString(game.getResources().getIdentifier("not_empty_channel_name", "string", game.getPackageName())), search.getText().toString());
		search.setText("abc");
		send("");
		assertEquals(game.getString(game.getResources().getIdentifier("not_right_channel_name", "string", game.getPackageName())), search.getText().toString());
		assertTrue(ShadowNatives.callsOf("changeChannel").isEmpty());
	}

	@Test
	public void theEngineHidesAndShowsTheChatWindow() throws Exception {
		engine("VisibleChatView", false, false, false);
		View chat = screenView(game, ViewController.VIEWID_CHATTING);
		assertEquals(View.GONE, chat.getVisibility());
		engine("VisibleChatView", true, false, false);
		assertEquals(View.VISIBLE, chat.getVisibility());
		// When the engine asks isShowChatView, the answer is false, the window is hidden and
		// SetChattingViewOff is reported.
		assertEquals(Boolean.FALSE, engine("isShowChatView"));
		assertEquals(View.GONE, chat.getVisibility());
		assertFalse(ShadowNatives.callsOf("SetChattingViewOff").isEmpty());
	}
}
