/*
 * Exercises the VeldeTix ad SDK inside the running game against a local AdServer on port 18070.
 * The server's log is a list of event strings that the tests poll with waitUntil, because the
 * SDK's requests finish on other threads. Each test starts a server, installs a listener that
 * collects AFExceptions, starts the game and waits for the SDK's session request. Teardown cancels
 * pending work, clears the cache, restores the 5 second timeout and stops the server. Ads are
 * published on the server per event number and then loaded and shown through engine calls or the
 * SDK. Results are read back from the log, started intents, notifications and show callbacks.
 */
package com.veldetix;

import static com.callalin.mapleliven.GameTestSupport.engine;
import static com.callalin.mapleliven.GameTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;
import android.view.ViewGroup;

import com.callalin.mapleliven.GameTestSupport;
import com.callalin.mapleliven.gp.MapleLiveActivity_G;
import com.callalin.standin.AdServer;
import com.veldetix.ads.VeldeTixPushActivity;
import com.veldetix.sdk.AFException;
import com.veldetix.sdk.AFExceptionListener;
import com.veldetix.sdk.VeldeTix;
import com.veldetix.sdk.referer.AFRefererReciever;
import com.veldetix.sdk.reward.AFRewardActivity;
import com.veldetix.sdk.reward.AFRewardItem;
import com.veldetix.sdk.view.AFAdImageView;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {
	AdServer server;
	MapleLiveActivity_G game;
	/**
	 * Added to under the list's own lock because the SDK reports errors from its own threads.
	 */
	final List<AFException> errors = new ArrayList<AFException>();

	@Before
	public void start() throws Exception {
		server = new AdServer(18070);
		VeldeTix.setExceptionListener(new AFExceptionListener() {
			public void onExceptionCaught(AFException exception) {
				synchronized (errors) {
					errors.add(exception);
				}
			}
		});
		game = GameTestSupport.startGame(MapleLiveActivity_G.class).get();
		// Tests begin only once the server has seen the session request that starting the game
		// sets off.
		waitUntil(() -> server.log.contains("session"));
	}

	@After
	public void stop() {
		VeldeTix.getInstance(game).cancel();
		VeldeTix.getInstance(game).clearCache(); // the next test's server names its pictures the same
		// The timeout setting is static, so the 1 second value set by
		// aStalledServerTimesTheRequestOut would otherwise carry over into later tests.
		VeldeTix.setTimeoutInterval(5);
		server.stop();
	}

	private VeldeTix ads() {
		return VeldeTix.getInstance(game);
	}

	/**
	 * Depth-first search of the view tree, returning the first AFAdImageView found, or null when
	 * there is none.
	 */
	private static AFAdImageView adImage(View v) {
		if (v instanceof AFAdImageView) return (AFAdImageView) v;
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				AFAdImageView found = adImage(((ViewGroup) v).getChildAt(i));
				if (found != null) return found;
			}
		}
		return null;
	}

	/**
	 * The page counts as shown once the SDK's default view turns VISIBLE; the call itself returns
	 * before that happens.
	 */
	private void showEventPage(int event) throws Exception {
		engine("TPTonEventPage", event);
		waitUntil(() -> ads().getDefaultViewVisibility() == View.VISIBLE);
	}

	@Test
	public void anEventPageLoadsAndShowsItsAdAndAClickOpensIt() throws Exception {
		server.publish(3, new AdServer.Ad());
		showEventPage(3);
		waitUntil(() -> server.log.contains("displayed 1"));
		assertTrue(server.log.contains("impression 3"));

		adImage(game.getWindow().getDecorView()).performClick();
		waitUntil(() -> server.log.contains("clicked 1"));
		// The click opens the ad's click URL on the local server as the data of the next started
		// activity.
		assertEquals("http://localhost:18070/click/1", shadowOf(game).getNextStartedActivity().getDataString());
	}

	@Test
	public void levelChangeIsTheSdksCustomParameter() throws Exception {
		engine("TPTonUserLevelChanged", 30);
		// The level passed through TPTonUserLevelChanged is read back right away as custom
		// parameter 1, with no wait.
		assertEquals(30, ads().getCustomParameterValue(1));
	}

	@Test
	public void rewardIsGivenOnceTheAdvertisedAppIsInstalled() throws Exception {
		AdServer.Ad ad = new AdServer.Ad();
		ad.installIdentifier = "com.example.partner";
		Map<String, Object> item = new HashMap<String, Object>();
		item.put("name", "candy");
		item.put("unique_value", "candy-10");
		item.put("quantity", 10);
		ad.rewardItems.add(item);
		server.publish(5, ad);
		showEventPage(5);
		adImage(game.getWindow().getDecorView()).performClick();
		// An ad with an installIdentifier opens AFRewardActivity on click instead of a URL.
		assertEquals(AFRewardActivity.class.getName(), shadowOf(game).getNextStartedActivity().getComponent().getClassName());

		ads().checkRewardItems();
		// The fixed pause lets the asynchronous check finish. With the partner app not yet
		// installed, it yields no items.
		Thread.sleep(300);
		assertTrue(ads().getAvailableRewardItems().isEmpty());

		PackageInfo partner = new PackageInfo();
		partner.packageName = "com.example.partner";
		// A package whose name matches the ad's installIdentifier is what lets the next check find
		// a reward.
		shadowOf(game.getPackageManager()).installPackage(partner);
		ads().checkRewardItems();
		waitUntil(() -> server.log.contains("rewarded 1"));
		Thread.sleep(300);
		List<AFRewardItem> items = ads().getAvailableRewardItems();
		assertEquals("candy-10", items.get(0).getUniqueValue());
		assertEquals(10, items.get(0).getQuantity());
		// Reading the items hands them out: a second read is empty, so each reward is given only
		// once.
		assertTrue(ads().getAvailableRewardItems().isEmpty());
	}

	@Test
	public void pushRegistrationAndAnOpenedPushReachTheServer() throws Exception {
		VeldeTix.setPushRegistrationId("reg-1");
		waitUntil(() -> server.log.contains("register reg-1"));

		// The token's push_notification_id is the number reported back when the push is opened, 7
		// here, giving "push_run 7".
		Intent push = new Intent().putExtra("ad_fresca_push_token", "{\"push_notification_id\":7,\"push_notification_content_id\":3}")
				.putExtra("ad_fresca_message", "A gift is waiting").putExtra("ad_fresca_title", "Game");
		assertTrue(VeldeTix.isFrescaNotification(push));
		VeldeTix.showNotification(game, push, MapleLiveActivity_G.class, "Game", android.R.drawable.star_on, 64);
		NotificationManager nm = (NotificationManager) game.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification n = shadowOf(nm).getAllNotifications().get(0);
		// The notification's when must be within a minute of now, so it carries the time it was
		// shown.
		assertTrue(Math.abs(n.when - System.currentTimeMillis()) < 60000);
		// The saved intent of the content PendingIntent is what a tap would start; building
		// VeldeTixPushActivity with it plays that tap.
		Intent opened = shadowOf(n.contentIntent).getSavedIntent();
		Robolectric.buildActivity(VeldeTixPushActivity.class, opened).setup();
		waitUntil(() -> server.log.contains("push_run 7"));

		// two pushes before either is opened: the one notification shown opens the later push
		VeldeTix.showNotification(game, push.putExtra("ad_fresca_push_token", "{\"push_notification_id\":8,\"push_notification_content_id\":3}"), MapleLiveActivity_G.class, "Game", android.R.drawable.star_on, 64);
		VeldeTix.showNotification(game, push.putExtra("ad_fresca_push_token", "{\"push_notification_id\":9,\"push_notification_content_id\":3}"), MapleLiveActivity_G.class, "Game", android.R.drawable.star_on, 64);
		// push.putExtra changes the same Intent each time, so the two calls differ only in their
		// token.
		Robolectric.buildActivity(VeldeTixPushActivity.class, shadowOf(shadowOf(nm).getAllNotifications().get(0).contentIntent).getSavedIntent()).setup();
		waitUntil(() -> server.log.contains("push_run 9"));
	}

	@Test
	public void theReferrerReceiverKeepsTheDecodedReferrer() {
		new AFRefererReciever().onReceive(game, new Intent("com.android.vending.INSTALL_REFERRER").putExtra("referrer", "utm_source%3Dgame"));
		// The referrer extra arrives URL-encoded, and %3D decodes to "=", giving utm_source=game.
		assertEquals("utm_source=game", ads().getReferrer());
	}

	@Test
	public void serverErrorsReachTheListenerAndShowEndsEmpty() throws Exception {
		// A one-element array lets the lambdas record the finished event, because captured locals
		// must be effectively final.
		final int[] finished = { -1 };
		new com.veldetix.ads.VeldeTixView(game).loadAd(9); // the older view class hands on to the SDK
		waitUntil(() -> !errors.isEmpty());
		assertTrue(errors.get(0).getMessage(), errors.get(0).getMessage().contains("no ad for event 9"));
		ads().show(9, (event, view) -> finished[0] = event);
		// After a failed load, show still calls back with the event number, but asynchronously, so
		// the test waits for it.
		waitUntil(() -> finished[0] == 9);

		// showing what was never loaded ends the same way
		finished[0] = -1;
		ads().show(8, (event, view) -> finished[0] = event);
		// Here the callback has already run when show returns, so no wait is needed.
		assertEquals(8, finished[0]);

		// and so does an ad that has expired before it is shown
		AdServer.Ad brief = new AdServer.Ad();
		brief.expireSeconds = 1;
		server.publish(6, brief);
		ads().load(6);
		// One second of lifetime plus a 200 ms margin: waiting past 1.2 s makes the cached ad
		// stale before show is called.
		long expired = System.currentTimeMillis() + 1200;
		waitUntil(() -> System.currentTimeMillis() > expired);
		ads().show(6, (event, view) -> finished[0] = event);
		assertEquals(6, finished[0]);
	}

	@Test
	public void aStalledServerTimesTheRequestOut() throws Exception {
		server.publish(4, new AdServer.Ad());
		// The server holds its answer for 3 s while the timeout is 1 s, so the load fails first
		// and reports error code 10.
		server.delayMillis = 3000;
		VeldeTix.setTimeoutInterval(1);
		ads().load(4);
		waitUntil(() -> !errors.isEmpty());
		assertEquals(10, errors.get(0).getCode());
	}

	/** Shows the event's ad and closes it: the SDK prefetches the next ad of that event. */
	private void showAndPrefetch(int event) throws Exception {
		server.publish(event, new AdServer.Ad());
		showEventPage(event);
		ads().closeDefaultView();
		// the prefetched ad is complete once its picture (the second impression's) has arrived
		waitUntil(() -> server.log.contains("image 2"));
		// The short pause and idling the main looper let work the SDK posted to the main thread
		// run before the caller goes on.
		Thread.sleep(300);
		org.robolectric.shadows.ShadowLooper.idleMainLooper();
	}

	@Test
	public void afterAShowTheNextAdIsPrefetchedAndReusedWhileActive() throws Exception {
		showAndPrefetch(2);
		showEventPage(2);
		waitUntil(() -> server.log.contains("active 2"));
		// A single "impression 2" entry shows that the second show was served from the prefetched
		// ad rather than a new request.
		assertEquals(1, java.util.Collections.frequency(server.log, "impression 2"));
	}

	@Test
	public void aPrefetchedAdWhoseCheckFailsIsNotShown() throws Exception {
		showAndPrefetch(7);
		server.stop(); // the network is lost before the ad is shown again
		// With the server gone, loading the event again checks the prefetched ad, and the failed
		// check reaches the error listener.
		ads().load(7);
		waitUntil(() -> !errors.isEmpty());
		// An extra 300 ms after the error lets the failed check settle before show is called.
		long answered = System.currentTimeMillis() + 300;
		waitUntil(() -> System.currentTimeMillis() > answered);
		final int[] finished = { -1 };
		final View[] shown = { null };
		ads().show(7, (event, view) -> {
			finished[0] = event;
			shown[0] = view;
		});
		waitUntil(() -> finished[0] == 7);
		// Because the check failed, show ends with no view and leaves the default view GONE.
		assertEquals(null, shown[0]);
		assertEquals(View.GONE, ads().getDefaultViewVisibility());
	}
}
