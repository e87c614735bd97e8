/*
 * Static helpers that put the Robolectric application into the state a game test needs and then
 * drive the game from the engine's side. launchGame drops the UI and account singletons an earlier
 * test left in static fields, grants storage and runs the activity through setup; startGame adds
 * the end of loading and a one-second idle of the main looper. engine invokes a Java method of
 * Natives by name, as native code would, and idles the looper so the UI work it posts has run
 * before the caller asserts. ShadowNatives.calls is the shared record of engine calls that tests
 * read. screenView, byName and tap find and touch views, while page and waitUntil reach servers
 * and poll for answers that arrive off the main thread.
 */
package com.callalin.mapleliven;

import static org.robolectric.Shadows.shadowOf;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import org.robolectric.shadows.ShadowLooper;

import com.callalin.mapleliven.views.ViewController;
import com.callalin.skyproject.jni.Natives;

import com.callalin.skyproject.jni.ShadowNatives;

/** Helpers the game tests share: permissions, the store build's package name, starting a game activity. */
public class GameTestSupport {

	public static void grantStorage() {
		// Both permissions are granted on the shadowed application, so any check made after this
		// call finds them held; a game activity built without this shows its permission dialog
		// instead.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
				Manifest.permission.READ_EXTERNAL_STORAGE);
	}

	/** Binds Google Play's billing service to the stand-in, as the store app on the device would. */
	public static com.android.vending.billing.BillingServiceStandIn bindBilling() {
		Application app = RuntimeEnvironment.getApplication();
		com.android.vending.billing.BillingServiceStandIn billing = new com.android.vending.billing.BillingServiceStandIn(app);
		// Any bindService whose intent has BIND_ACTION and package com.android.vending is
		// connected to the returned billing object; an intent that differs in action or package is
		// not matched.
		shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
				new Intent(com.callalin.mapleliven.gp.util.IabHelper.BIND_ACTION).setPackage("com.android.vending"),
				new android.content.ComponentName("com.android.vending", "BillingService"), billing);
		return billing;
	}

	/** Makes getPackageName() answer as the given store build would (the launcher routes by it). */
	public static void setPackageName(String name) throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		Context base = app.getBaseContext();
		// Reflection goes from the base context's private mPackageInfo to its mPackageName, so the
		// new name holds for the whole application until set again; StartTest sets the built name
		// back right after creating the launcher.
		Field info = base.getClass().getDeclaredField("mPackageInfo");
		info.setAccessible(true);
		Object apk = info.get(base);
		Field pkg = apk.getClass().getDeclaredField("mPackageName");
		pkg.setAccessible(true);
		pkg.set(apk, name);
	}

	/**
	 * Starts a game activity through create, start and resume with the storage permission granted,
	 * as in a new process: the UI singletons of an earlier test's game are dropped first.
	 */
	public static <T extends Activity> ActivityController<T> launchGame(Class<T> cls) throws Exception {
		// Cleared so call counts asserted after this start include only this game's calls.
		ShadowNatives.calls.clear();
		Field vc = ViewController.class.getDeclaredField("mViewController");
		vc.setAccessible(true);
		// Setting the static mViewController to null keeps the new activity from finding the
		// controller of an earlier test's activity.
		vc.set(null, null);
		MapleLive.m_AudioMgr = null;
		// Each class must declare a static field named instance; getDeclaredField throws
		// NoSuchFieldException otherwise, and set(null, null) works only because the field is
		// static.
		for (Class<?> single : new Class<?>[] { kr.co.callalin.npaccount.NPAccount.class, kr.co.callalin.npaccount.NPCommonPrefCtl.class }) {
			Field instance = single.getDeclaredField("instance");
			instance.setAccessible(true);
			instance.set(null, null);
		}
		// Granted before setup, so the activity's create finds storage already allowed;
		// StartTest's dialog tests build the activity without this grant.
		grantStorage();
		// setup runs create, start, post-create, resume and visible in that order, with an intent
		// that names cls in this application.
		return Robolectric.buildActivity(cls, new Intent(RuntimeEnvironment.getApplication(), cls)).setup();
	}

	/** launchGame, then the engine's first frame ends the start-up loading and the black screen fades in. */
	public static <T extends Activity> ActivityController<T> startGame(Class<T> cls) throws Exception {
		ActivityController<T> game = launchGame(cls);
		// Loading is ended directly, and the idle then advances the main looper's clock by one
		// second, running every task scheduled within that time, so delayed steps posted here have
		// happened before the test goes on.
		ViewController.GetInstens().SetOffProgressbar();
		ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
		return game;
	}

	/** Plays the engine: calls Natives' static method of that name, as the native code does, then lets the UI run. */
	public static Object engine(String name, Object... args) throws Exception {
		// Matching uses only the name and the parameter count; argument types are not checked, so
		// invoke throws IllegalArgumentException when one does not fit. For example,
		// engine("OnOpenPurchase", 2, "tid-1") finds a two-parameter OnOpenPurchase, and the boxed
		// 2 is unboxed into an int parameter.
		for (Method m : Natives.class.getDeclaredMethods()) {
			if (m.getName().equals(name) && m.getParameterTypes().length == args.length && !java.lang.reflect.Modifier.isNative(m.getModifiers())) {
				m.setAccessible(true);
				Object result = m.invoke(null, args);
				// The idle runs what the method posted to the main thread, so views have changed
				// by the time engine returns; a void method yields null.
				ShadowLooper.idleMainLooper();
				return result;
			}
		}
		// Reached when no non-native method has that name and that many parameters.
		throw new NoSuchMethodException(name);
	}

	/** The game screen's view with this id (a ViewController VIEWID_ or a resource id), or null. */
	public static View screenView(Activity game, int id) {
		// Only direct children of mainLayout are searched, so a view nested inside one of them
		// gives null; when two children share the id, the first in child order wins.
		ViewGroup frame = (ViewGroup) game.findViewById(game.getResources().getIdentifier("mainLayout", "id", game.getPackageName()));
		for (int i = 0; i < frame.getChildCount(); i++) {
			if (frame.getChildAt(i).getId() == id) return frame.getChildAt(i);
		}
		return null;
	}

	/** A view of the game screen found by its resource name. */
	public static View byName(Activity game, String name) {
		// Unlike screenView, this searches the whole view tree of the activity and returns the
		// first view with that id.
		return game.findViewById(game.getResources().getIdentifier(name, "id", game.getPackageName()));
	}

	/** A finger's press and lift on a view. */
	public static void tap(View v) {
		// Both events share one down time and event time at (1, 1) in the view's own coordinates,
		// so the press and lift land at its top-left corner with no time between them.
		long t = android.os.SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 1, 1, 0));
		ShadowLooper.idleMainLooper();
	}

	/** The page at url as a web view gets it: the answer to a GET, or to a POST of the form data post. */
	public static String page(String url, String post) throws java.io.IOException {
		// The request goes over a real HttpURLConnection; with post set, setDoOutput and writing
		// the body make it a POST, and the body is sent as UTF-8 bytes with no Content-Type set.
		java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(url).openConnection();
		if (post != null) {
			c.setDoOutput(true);
			c.getOutputStream().write(post.getBytes("UTF-8"));
		}
		// getInputStream throws an IOException when the server answers with an error status, so
		// such pages reach the caller as exceptions.
		return new String(c.getInputStream().readAllBytes(), "UTF-8");
	}

	/** Lets the UI run until the condition holds (answers from servers arrive on other threads), for at most 10 s. */
	public static void waitUntil(java.util.concurrent.Callable<Boolean> condition) throws Exception {
		// 500 rounds with a 20 ms sleep each make up the ten seconds. The condition is checked
		// after every idle, so one that already holds returns after a single idle without
		// sleeping, and an exception from the condition ends the wait at once.
		for (int i = 0; i < 500; i++) {
			ShadowLooper.idleMainLooper();
			if (condition.call()) return;
			Thread.sleep(20);
		}
		throw new AssertionError("timed out");
	}
}
