/*
 * Checks how the launcher routes by package name and how a game activity starts. It covers the
 * engine calls recorded by ShadowNatives, the storage permission dialog, pause and resume, a
 * second launch in the same process and where touches go. The record is emptied before each test,
 * and callsOf returns each matching call as its name followed by its comma-joined arguments, so
 * counts cover only the current test.
 */
package com.callalin.mapleliven;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.callalin.mapleliven.gp.MapleLiveActivity_G;
import com.callalin.mapleliven.t.MapleLiveActivity_T;
import com.callalin.ngsa.ShadowNgsa;
import com.callalin.skyproject.fw.CMThread;
import com.callalin.skyproject.jni.ShadowNatives;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Before
	public void clearEngine() {
		ShadowNatives.calls.clear();
	}

	/**
	 * The package name is changed only around create and set back at once, so activities built
	 * afterwards see the built package. The launcher must finish itself in every case, and the
	 * returned intent is null when it started nothing.
	 */
	private Intent launch(String pkg) throws Exception {
		String built = RuntimeEnvironment.getApplication().getPackageName();
		GameTestSupport.setPackageName(pkg);
		ActivityController<MapleLiveStartActivity> launcher = Robolectric.buildActivity(MapleLiveStartActivity.class).create();
		GameTestSupport.setPackageName(built);
		assertTrue(launcher.get().isFinishing());
		return shadowOf(launcher.get()).getNextStartedActivity();
	}

	@Test
	public void googlePlayBuildStartsTheGameWithEngineAndAntiCheat() throws Exception {
		Intent next = launch("com.callalin.mapleliven.gp");
		assertEquals(MapleLiveActivity_G.class.getName(), next.getComponent().getClassName());

		GameTestSupport.grantStorage();
		MapleLiveActivity_G game = Robolectric.buildActivity(MapleLiveActivity_G.class, next).setup().get();
		// SetAndroidPermission is reported once, with true, because storage was granted before
		// setup; SetConnectInfo carries the host and port this build gives the engine.
		assertEquals(Arrays.asList("SetAndroidPermission true"), ShadowNatives.callsOf("SetAndroidPermission"));
		assertEquals(1, ShadowNatives.callsOf("SetDeviceInfo").size());
		assertEquals(Arrays.asList("SetConnectInfo localhost,8585"), ShadowNatives.callsOf("SetConnectInfo"));
		assertTrue(ShadowNgsa.running);
		// Setup must leave the anti-cheat flag running and the CMThread engine thread alive.
		assertTrue(CMThread.GetInstens().isAlive());
		// getStoreInfo is called the way native code would call it; "G" here, "T" and "N" in the
		// other builds' tests, name the store each build was made for.
		assertEquals("G", GameTestSupport.engine("getStoreInfo"));
	}

	@Test
	public void tStoreBuildStartsTheTActivity() throws Exception {
		Intent next = launch("com.callalin.mapleliven.t");
		assertEquals(MapleLiveActivity_T.class.getName(), next.getComponent().getClassName());

		// launchGame grants storage itself, so no dialog appears and the engine hears about the
		// permission exactly once.
		MapleLiveActivity_T game = GameTestSupport.launchGame(MapleLiveActivity_T.class).get();
		assertEquals("T", MapleLive.GetStoreInfo());
		assertEquals(1, ShadowNatives.callsOf("SetAndroidPermission").size());
		assertFalse(game.isFinishing());
	}

	@Test
	public void anyOtherPackageStartsNothing() throws Exception {
		assertNull(launch("com.callalin.mapleliven"));
	}

	@Test
	public void accountWaitsForTheStoragePermission() {
		// Without the grant, the activity shows its explanation dialog and holds back
		// SetAndroidPermission until the permission result arrives.
		ActivityController<MapleLiveActivity_G> c = Robolectric.buildActivity(MapleLiveActivity_G.class).setup();
		assertTrue(ShadowNatives.callsOf("SetAndroidPermission").isEmpty());

		// the explanation dialog's button asks for the permissions; the user grants them
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		// Code 4 is the request code the activity used. The result is handed in directly, and
		// grantStorage first makes any later self-check by the activity agree with it.
		assertEquals(4, shadowOf(c.get()).getLastRequestedPermission().requestCode);
		GameTestSupport.grantStorage();
		c.get().onRequestPermissionsResult(4, new String[] { "w", "r" },
				new int[] { PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED });
		assertEquals(1, ShadowNatives.callsOf("SetAndroidPermission").size());
	}

	@Test
	public void deniedPermissionAsksAgainAndLeavesTheAccountUnmade() {
		ActivityController<MapleLiveActivity_G> c = Robolectric.buildActivity(MapleLiveActivity_G.class).setup();
		// A single denied entry is enough: SetAndroidPermission stays unreported and a dialog is
		// shown again.
		c.get().onRequestPermissionsResult(4, new String[] { "w", "r" },
				new int[] { PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_GRANTED });
		assertTrue(ShadowNatives.callsOf("SetAndroidPermission").isEmpty());
		assertTrue(ShadowAlertDialog.getLatestDialog().isShowing());
	}

	@Test
	public void pauseAndResumeReachTheEngine() throws Exception {
		ActivityController<MapleLiveActivity_G> c = GameTestSupport.startGame(MapleLiveActivity_G.class);
		c.pause();
		// Pausing must set the pause state and send nativePause once; resuming clears the state
		// and sends nativeResume once.
		assertTrue(MapleLive.GetPauseState());
		assertEquals(1, ShadowNatives.callsOf("nativePause").size());
		c.resume();
		assertFalse(MapleLive.GetPauseState());
		assertEquals(1, ShadowNatives.callsOf("nativeResume").size());
		c.pause().stop();
		// The activity is marked finishing before it is destroyed, and after destroy the
		// anti-cheat flag must be off.
		c.get().finish();
		c.stop().destroy();
		assertFalse(ShadowNgsa.running);
	}

	@Test
	public void aSecondLaunchInTheSameProcessBringsTheEngineBack() throws Exception {
		ActivityController<MapleLiveActivity_G> first = GameTestSupport.startGame(MapleLiveActivity_G.class);
		first.get().finish();
		first.pause().stop().destroy();
		// The second startGame clears the UI singletons but not CMThread, and the engine must be
		// brought back with exactly one recreateNative.
		GameTestSupport.startGame(MapleLiveActivity_G.class);
		// The short sleep gives the engine thread time to start before isRun and isAlive are
		// checked.
		Thread.sleep(100);
		assertEquals(1, ShadowNatives.callsOf("recreateNative").size());
		assertTrue(CMThread.isRun);
		assertTrue(CMThread.GetInstens().isAlive());
	}

	@Test
	public void touchGoesToTheEngineUnlessAnOverlayIsUp() throws Exception {
		MapleLiveActivity_G game = GameTestSupport.startGame(MapleLiveActivity_G.class).get();
		// The recorded OnEvent 2,640,180,0 shows a 1280x720 screen here, since 1280/2 is 640 and
		// 720/4 is 180; the leading 2 is what the activity sends for ACTION_DOWN.
		int x = MapleLive.m_ScreenWidth / 2, y = MapleLive.m_ScreenHeight / 4;
		long now = SystemClock.uptimeMillis();
		assertTrue(game.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0)));
		assertEquals(Arrays.asList("OnEvent 2,640,180,0"), ShadowNatives.callsOf("OnEvent"));

		FrameLayout frame = (FrameLayout) game.findViewById(game.getResources().getIdentifier("mainLayout", "id", game.getPackageName()));
		// Any extra child on mainLayout counts as an overlay: onTouchEvent returns false and no
		// second OnEvent is sent.
		frame.addView(new View(game));
		assertFalse(game.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0)));
		assertEquals(1, ShadowNatives.callsOf("OnEvent").size());
	}
}
