/*
 * Robolectric tests of the push path. A broadcast reaches GcmBroadcastReceiver, which must start
 * GCMIntentService, and the service's handling then posts a notification or skips it. The deliver
 * helper drives that receiver-to-service hop by hand and checks its target, and the tests then
 * read posted notifications from the shadow NotificationManager. The cases cover a normal message,
 * ignored message kinds, the title fallback, and local pushes that depend on whether the game's
 * activity is on top.
 */
package com.callalin.c2dm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPowerManager;

import android.app.ActivityManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.PowerManager;

import com.callalin.mapleliven.gp.MapleLiveActivity_G;

@RunWith(RobolectricTestRunner.class)
public class PushTest {
	Application app;
	NotificationManager notifications;

	@Before
	public void start() {
		// A fresh application for each test keeps notifications posted in one test out of the
		// next.
		app = RuntimeEnvironment.getApplication();
		notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
	}

	/** The push service delivers a message: the receiver hands it to the service, which handles it. */
	private Intent deliver(Intent push) {
		new GcmBroadcastReceiver().onReceive(app, push);
		// The receiver must start the service rather than handle the message itself; this takes
		// that start request off the queue.
		Intent toService = shadowOf(app).getNextStartedService();
		assertEquals(GCMIntentService.class.getName(), toService.getComponent().getClassName());
		// Creating the service does not run onHandleIntent, so it is called here directly, on the
		// test thread, with the same intent.
		Robolectric.buildIntentService(GCMIntentService.class, toService).create().get().onHandleIntent(toService);
		return toService;
	}

	private static Intent push(String message, String meta) {
		// The RECEIVE action with msgType 1 forms the baseline message; tests add extras on top of
		// it to vary the case.
		return new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("message", message).putExtra("meta", meta).putExtra("msgType", "1");
	}

	@Test
	public void pushMessageBecomesANotificationThatOpensTheGame() {
		deliver(push("New event!", "[{\"title\":\"Event news\"}]"));
		// get(0) throws if nothing was posted, which also fails the test.
		Notification n = shadowOf(notifications).getAllNotifications().get(0);
		assertEquals("Event news", shadowOf(n).getContentTitle().toString());
		assertEquals("New event!", shadowOf(n).getContentText().toString());
		assertEquals(app.getResources().getIdentifier("icon_n", "drawable", app.getPackageName()), n.getSmallIcon().getResId());
		Intent opens = shadowOf(n.contentIntent).getSavedIntent();
		assertEquals(MapleLiveActivity_G.class.getName(), opens.getComponent().getClassName());
		// The latest wake lock must no longer be held once handling ends.
		assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
	}

	@Test
	public void otherMessageTypesAndGooglesOwnMessagesShowNothing() {
		// Both keep msgType 1, but the deleted_messages type and Google's own RST command from
		// google.com must each post nothing.
		deliver(push("gone", null).putExtra("message_type", "deleted_messages"));
		deliver(push("from google", null).putExtra("CMD", "RST").putExtra("from", "google.com"));
		assertTrue(shadowOf(notifications).getAllNotifications().isEmpty());
	}

	private String shownTitle() {
		return shadowOf(shadowOf(notifications).getAllNotifications().get(0)).getContentTitle().toString();
	}

	@Test
	public void titleFallsBackWhenMetaIsMissingOrNotAList() {
		deliver(push("hello", null));
		// The fallback title is taken from the no-meta case and only has to be non-empty.
		String fallback = shownTitle();
		assertFalse(fallback.isEmpty());
		// A meta that is a JSON object rather than an array must give the same title as no meta at
		// all.
		deliver(push("hello", "{\"title\":\"not a list\"}"));
		assertEquals(fallback, shownTitle());
	}

	@Test
	public void localPushIsShownOnlyWhileTheGameIsNotInFront() {
		// The screen on plus the game's activity at the top of the task list models the game being
		// in front.
		shadowOf((PowerManager) app.getSystemService(Context.POWER_SERVICE)).setIsInteractive(true);
		ActivityManager.RunningTaskInfo top = new ActivityManager.RunningTaskInfo();
		top.topActivity = new ComponentName(app, MapleLiveActivity_G.class);
		shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Arrays.asList(top));
		Bundle extras = new Bundle();
		extras.putString("message", "your energy is full");
		GCMIntentService.onLocalPush(app, extras);
		// While the game is in front, the local push posts nothing.
		assertTrue(shadowOf(notifications).getAllNotifications().isEmpty());

		// Changing the shared task object's top activity puts another app in front without
		// rebuilding the task list.
		top.topActivity = new ComponentName("com.other.app", "com.other.app.Main");
		GCMIntentService.onLocalPush(app, extras);
		// Exactly one notification now exists, so the earlier call posted none and this one posted
		// one.
		assertEquals(1, shadowOf(notifications).getAllNotifications().size());
	}
}
