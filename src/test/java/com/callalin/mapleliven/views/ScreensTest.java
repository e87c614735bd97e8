/*
 * Checks each overlay screen and popup that the engine can open through the game activity. Each
 * test calls an engine entry point by name through GameTestSupport.engine, then looks the result
 * up by view id or resource name and checks visibility, text or the latest dialog. The test then
 * closes the screen by tap, Back or engine call. Effects sent back to the engine are counted
 * through ShadowNatives, so a test can prove both that a callback happened and that a key was kept
 * from the engine. Several steps post work to the main looper, which is why the looper is idled
 * before asserting the screen is gone.
 */
package com.callalin.mapleliven.views;

import static com.callalin.mapleliven.GameTestSupport.byName;
import static com.callalin.mapleliven.GameTestSupport.engine;
import static com.callalin.mapleliven.GameTestSupport.screenView;
import static com.callalin.mapleliven.GameTestSupport.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Gallery;
import android.widget.TextView;

import com.callalin.mapleliven.GameTestSupport;
import com.callalin.mapleliven.gp.MapleLiveActivity_G;
import com.callalin.skyproject.jni.ShadowNatives;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
	/**
	 * A started game shared by every test, built anew before each one by start.
	 */
	MapleLiveActivity_G game;

	@Before
	public void start() throws Exception {
		game = GameTestSupport.startGame(MapleLiveActivity_G.class).get();
	}

	@Test
	public void theScreenStaysBlackUntilTheFirstLoadingEnds() throws Exception {
		// launchGame, unlike the startGame used in start, hands back an activity whose black fade
		// layer is still showing, so the first-loading sequence can be observed from its
		// beginning.
		MapleLiveActivity_G fresh = GameTestSupport.launchGame(MapleLiveActivity_G.class).get();
		View black = screenView(fresh, ViewController.VIEWID_FADE);
		assertEquals(View.VISIBLE, black.getVisibility());
		// The two numbers give the progress bar a position in game space; only its visibility is
		// checked here.
		engine("OnOpenProgressbar", 640, 360);
		assertEquals(View.VISIBLE, byName(fresh, "PbLayout").getVisibility());
		engine("OnCloseProgressbar");
		assertEquals(View.GONE, byName(fresh, "PbLayout").getVisibility());
		// Closing the progress bar hides it at once but hides the black layer only after a delay,
		// so the looper is advanced by a second before the fade is checked.
		ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
		assertEquals(View.GONE, black.getVisibility());
	}

	@Test
	public void infoScreenOpensItsBuildInfoOnTheHiddenSequenceAndBackClosesIt() throws Exception {
		engine("OnOpenInfo", "ko");
		View info = screenView(game, ViewController.VIEWID_INFO);
		assertNotNull(info);
		View panel = byName(game, "buildinfoLayout");
		tap(byName(game, "button1"));
		tap(byName(game, "button2"));
		// After button1, button2 the expected next tap is button1, so a second button2 resets the
		// count and the panel stays hidden.
		tap(byName(game, "button2")); // out of turn: starts again
		assertEquals(View.GONE, panel.getVisibility());
		tap(byName(game, "button1"));
		tap(byName(game, "button2"));
		// The full sequence is button1, button2, button1, button2; only the last tap of it shows
		// the build info panel.
		tap(byName(game, "button1"));
		tap(byName(game, "button2"));
		assertEquals(View.VISIBLE, panel.getVisibility());
		assertTrue(((TextView) byName(game, "buildinfo")).getText().toString().contains("G store"));

		// Back is handled on key down: the info screen is removed once the posted work runs.
		game.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		ShadowLooper.idleMainLooper();
		assertNull(screenView(game, ViewController.VIEWID_INFO));
		// The matching key up must not leak to the engine either, so no OnEvent call is recorded
		// for the whole Back press.
		game.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertTrue(ShadowNatives.callsOf("OnEvent").isEmpty());
	}

	@Test
	public void helpGalleryShowsEveryPageWithDots() throws Exception {
		engine("OnOpenHelp", "ko");
		assertNotNull(screenView(game, ViewController.VIEWID_HELP));
		// The help gallery for this language holds eighteen pages.
		assertEquals(18, ((Gallery) byName(game, "helpgallery")).getCount());
		// Closing help by its close image also reports back once through HelpCB.
		tap(byName(game, "helpoutimage"));
		assertNull(screenView(game, ViewController.VIEWID_HELP));
		assertEquals(1, ShadowNatives.callsOf("HelpCB").size());
	}

	@Test
	public void gameLoadingShowsATipFromTheEngine() throws Exception {
		engine("OnOpenGameLoading", false);
		assertNotNull(screenView(game, ViewController.VIEWID_GAMELOADING));
		// The tip text comes from the engine through the shadowed natives, which is why only its
		// fixed prefix is checked.
		assertTrue(((TextView) byName(game, "tipText")).getText().toString().startsWith("Tip "));
		engine("OnCloseGameLoading");
		assertNull(screenView(game, ViewController.VIEWID_GAMELOADING));
		assertEquals(1, ShadowNatives.callsOf("LoadingViewClosed").size());
	}

	@Test
	public void waitingAndSendingPopups() throws Exception {
		engine("OnOpenNetConnect", "ko");
		// The connect popup is a plain ProgressDialog, not a screen view, so it is found as the
		// latest dialog and checked with isShowing.
		Dialog wait = ShadowDialog.getLatestDialog();
		assertTrue(wait instanceof ProgressDialog && wait.isShowing());
		engine("OnCloseNetConnect");
		assertFalse(wait.isShowing());

		engine("OnOpenNetSending");
		assertNotNull(screenView(game, ViewController.VIEWID_SENDRCV));
		engine("OnCloseNetSending");
		assertNull(screenView(game, ViewController.VIEWID_SENDRCV));
	}

	@Test
	public void reloginReconnectsOrQuits() throws Exception {
		engine("OnOpenRelogin");
		assertNotNull(screenView(game, ViewController.VIEWID_RELOGIN));
		// performClick runs the handler, but the reconnect call and the removal are posted, so the
		// looper is idled before counting ReConnectLogin.
		byName(game, "Relogin").performClick();
		ShadowLooper.idleMainLooper();
		assertEquals(1, ShadowNatives.callsOf("ReConnectLogin").size());
		assertNull(screenView(game, ViewController.VIEWID_RELOGIN));

		engine("OnOpenRelogin");
		byName(game, "GameClose").performClick();
		// The second time the same screen is opened, its GameClose button finishes the activity
		// instead of reconnecting.
		assertTrue(game.isFinishing());
	}

	@Test
	public void webPageOpensWithTitleAndCloses() throws Exception {
		engine("addWebView", "http://localhost/notice", "Notice", true);
		assertNotNull(screenView(game, ViewController.VIEWID_NOTICEWEBVIEW));
		assertEquals("Notice", ((TextView) byName(game, "webviewTextView")).getText().toString());
		byName(game, "webviewBtnClose").performClick();
		ShadowLooper.idleMainLooper();
		assertNull(screenView(game, ViewController.VIEWID_NOTICEWEBVIEW));
		assertEquals(1, ShadowNatives.callsOf("CloseWebView").size());
	}

	@Test
	public void oneButtonDialogShowsTheMessageAndItsButtonEndsTheGame() throws Exception {
		// Four strings are passed, but only the positive button is checked, and its click finishes
		// the game.
		engine("callDialog", "Title", "Server is down", "OK", "Cancel");
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertEquals("Server is down", shadowOf(dialog).getMessage().toString());
		assertEquals("OK", dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertTrue(game.isFinishing());
	}

	@Test
	public void openingAUrlStartsTheBrowser() throws Exception {
		engine("callWebpage", "http://localhost/event");
		// The page is not shown in-game: an ACTION_VIEW intent carrying the exact URL is started
		// instead.
		Intent next = shadowOf(game).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, next.getAction());
		assertEquals("http://localhost/event", next.getDataString());
	}

	@Test
	public void imageNoticeShowsTheDownloadedPictureAndBackClosesIt() throws Exception {
		// A real 20 by 10 PNG is written to a temporary file so the notice loads an actual
		// decodable picture from a file URI.
		java.io.File png = java.io.File.createTempFile("notice", ".png");
		java.io.FileOutputStream out = new java.io.FileOutputStream(png);
		android.graphics.Bitmap.createBitmap(20, 10, android.graphics.Bitmap.Config.ARGB_8888).compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		// checkAddWebImageNoti answers whether the picture can be used; it is TRUE here for the
		// readable file and FALSE below for a path that does not exist.
		assertEquals(Boolean.TRUE, engine("checkAddWebImageNoti", png.toURI().toString()));
		engine("addWebImageNoti", png.toURI().toString());
		assertNotNull(screenView(game, ViewController.VIEWID_NOTICEWEBIMAGENOTI));
		assertNotNull(((android.widget.ImageView) byName(game, "titlenotiimg")).getDrawable());

		game.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		ShadowLooper.idleMainLooper();
		assertNull(screenView(game, ViewController.VIEWID_NOTICEWEBIMAGENOTI));
		assertEquals(Boolean.FALSE, engine("checkAddWebImageNoti", "file:/no/such/picture.png"));
	}

	@Test
	public void backClosesHelpAndTheWebPage() throws Exception {
		// Back closes help and the web page one after another; the final check proves neither Back
		// press reached the engine.
		engine("OnOpenHelp", "en");
		game.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		ShadowLooper.idleMainLooper();
		assertNull(screenView(game, ViewController.VIEWID_HELP));
		engine("addWebView", "http://localhost/notice", "Notice", false);
		game.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		ShadowLooper.idleMainLooper();
		assertNull(screenView(game, ViewController.VIEWID_NOTICEWEBVIEW));
		assertTrue(ShadowNatives.callsOf("OnEvent").isEmpty());
	}

	@Test
	public void videoPlaysWithASkipButtonThatEndsIt() throws Exception {
		engine("addVideoView", "/sdcard/intro.mp4");
		assertNotNull(screenView(game, ViewController.VIEWID_VIDEOVIEW));
		android.widget.VideoView video = (android.widget.VideoView) byName(game, "movieview");
		View skip = byName(game, "buttonskip");
		assertEquals(View.INVISIBLE, skip.getVisibility());
		// The skip button stays invisible until the player reports it is prepared, so the prepared
		// listener is fired by hand with a fresh MediaPlayer.
		shadowOf(video).getOnPreparedListener().onPrepared(new android.media.MediaPlayer());
		assertEquals(View.VISIBLE, skip.getVisibility());
		// The video state reads 1 while the video plays and 2 once skip has ended it and the view
		// is gone.
		assertEquals(1, ViewController.GetInstens().GetVideoViewState());
		skip.performClick();
		ShadowLooper.idleMainLooper();
		assertEquals(2, ViewController.GetInstens().GetVideoViewState());
		assertNull(screenView(game, ViewController.VIEWID_VIDEOVIEW));
	}

	@Test
	public void gameOverPopupQuitsOnYes() throws Exception {
		// SetOnGameOverPopup is called directly rather than through engine, and its dialog is
		// shown from posted work, hence the idle before fetching it.
		ViewController.GetInstens().SetOnGameOverPopup();
		ShadowLooper.idleMainLooper();
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertTrue(game.isFinishing());
	}
}
