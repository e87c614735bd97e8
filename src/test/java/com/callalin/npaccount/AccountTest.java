/*
 * Runs the account flows of the game against an in-process AccountServer: sign-in choices, ID
 * login, recovery, coupons, boards, customer service, banners, sharing, push and terms. Each test
 * asks the engine to open a flow. It then brings up the activity that was started, as the system
 * would, acts on its views or handler methods and returns the result to whoever started it. What
 * the engine finally hears is read from the ShadowNatives log as exact callback strings. Many
 * steps run on background threads, so the tests wait with waitUntil instead of idling the looper.
 * The game must not start until the server holds its users and customer-service data.
 */
package com.callalin.npaccount;

import static com.callalin.mapleliven.GameTestSupport.engine;
import static com.callalin.mapleliven.GameTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.callalin.mapleliven.GameTestSupport;
import com.callalin.mapleliven.gp.MapleLiveActivity_G;
import com.callalin.skyproject.jni.ShadowNatives;
import com.callalin.standin.AccountServer;

import kr.co.callalin.npaccount.NPCommonPrefCtl;

@RunWith(RobolectricTestRunner.class)
public class AccountTest {
	/**
	 * A fresh server per test, listening on the port the URLs below use; stop shuts it after every
	 * test.
	 */
	AccountServer server;
	MapleLiveActivity_G game;

	@Before
	public void start() throws Exception {
		server = new AccountServer(18090);
		server.addUser("hero", "secret");
		server.addCoupon("WINTER2026");
		server.addTerm(1, "Service", "Service terms");
		server.addTerm(2, "Privacy", "Privacy terms");
		server.customerService = new HashMap<String, Object>();
		// Three service rows, the second untitled; the customer-service test expects only two rows
		// to survive.
		server.customerService.put("items", Arrays.asList(item("FAQ", "faq", "sdk", ""), item("", "notice", "sdk", ""), item("Ask", "question", "web", "http://localhost:18090/ask")));
		server.customerService.put("grbRating", 15);
		server.customerService.put("grbField", Arrays.asList("폭력성"));
		server.customerService.put("title", "Game");
		// The game starts only after the server is filled, because it fetches customer service and
		// the ending banner on start.
		game = GameTestSupport.startGame(MapleLiveActivity_G.class).get();
		// Startup loads both in the background; tests rely on them, so the setup waits until
		// neither is empty.
		waitUntil(() -> !NPCommonPrefCtl.getInstance().getCustomerService().isEmpty() && !NPCommonPrefCtl.getInstance().getEndingBanner().isEmpty());
		// Startup calls are cleared so each test's callback list starts at zero and indexes like
		// get(1) count only its own calls.
		ShadowNatives.calls.clear();
	}

	@After
	public void stop() {
		server.stop();
	}

	/**
	 * Builds one customer-service row in the map shape the server serves.
	 */
	private static Map<String, Object> item(String title, String kind, String sdkType, String url) {
		Map<String, Object> m = new HashMap<String, Object>();
		m.put("title", title);
		m.put("kind", kind);
		m.put("sdkType", sdkType);
		m.put("url", url);
		return m;
	}

	/** The account screen the given activity started last, brought up as the system would. */
	@SuppressWarnings("unchecked")
	private <T extends Activity> T screen(Activity from, Class<T> cls) {
		// Account screens are started either for a result or plainly; peeking rather than taking
		// leaves the intent queued so finishTo can take it later.
		ShadowActivity.IntentForResult forResult = shadowOf(from).peekNextStartedActivityForResult();
		Intent intent = forResult != null ? forResult.intent : shadowOf(from).peekNextStartedActivity();
		assertEquals(cls.getName(), intent.getComponent().getClassName());
		ActivityController<T> c = Robolectric.buildActivity(cls, intent);
		// Only a screen started for a result gets its caller set, so its setResult and finish can
		// be routed back.
		if (forResult != null) shadowOf(c.get()).setCallingActivity(from.getComponentName());
		return c.setup().get();
	}

	/** The screen closed: its result goes back to the activity that started it. */
	private void finishTo(Activity from, Activity child) {
		assertTrue(child.isFinishing());
		// This takes the queued for-result intent, so it must follow a screen call for the same
		// parent, or it takes the wrong one.
		Intent started = shadowOf(from).getNextStartedActivityForResult().intent;
		// The result code and intent the child set are delivered to the parent's onActivityResult,
		// which is what moves the flow on.
		shadowOf(from).receiveResult(started, shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
	}

	private List<String> engineHeard(String name) throws Exception {
		// Callbacks reach ShadowNatives from background threads, so the list is polled until at
		// least one has arrived.
		waitUntil(() -> !ShadowNatives.callsOf(name).isEmpty());
		return ShadowNatives.callsOf(name);
	}

	private String click(Activity a, String id) {
		// Looks up a view id by resource name at run time, then returns the name it clicked.
		a.findViewById(a.getResources().getIdentifier(id, "id", a.getPackageName())).performClick();
		return id;
	}

	@Test
	public void guestLoginFromTheChoicesReachesTheEngine() throws Exception {
		engine("SetOnNPALoginView", false);
		NPLoginSelectActivity select = screen(game, NPLoginSelectActivity.class);
		// The handler methods take the clicked View; none of them read it here, so null stands for
		// the click.
		select.GuestLogin(null);
		waitUntil(() -> select.isFinishing());
		finishTo(game, select);
		// Exactly one callback is expected, with the session the server issued first.
		assertEquals(Arrays.asList("NPACB 0,9999,session-1"), engineHeard("NPACB"));
	}

	/** The engine's sign-in choices, then the ID form with this ID and password sent. */
	private NPLoginActivity idForm(String id, String pw) throws Exception {
		engine("SetOnNPALoginView", false);
		NPLoginSelectActivity select = screen(game, NPLoginSelectActivity.class);
		select.ShowNXComLogin(null);
		NPLoginActivity form = screen(select, NPLoginActivity.class);
		// the screens' answers back to the engine are not followed here
		shadowOf(game).getNextStartedActivityForResult();
		shadowOf(game).getNextStartedActivityForResult();
		((EditText) form.findViewById(R.id.nplogin_id)).setText(id);
		((EditText) form.findViewById(R.id.nplogin_pw)).setText(pw);
		form.Login(null);
		return form;
	}

	@Test
	public void unregisteredMemberIsWithdrawnUntilRecovered() throws Exception {
		NPLoginActivity form = idForm("hero", "secret");
		waitUntil(() -> form.isFinishing());
		// Unregistering right after login is accepted, giving the first of three callbacks counted
		// below.
		engine("NPAUnregister");
		assertEquals("NPACB 0,4,", engineHeard("NPACB").get(0));
		idForm("hero", "secret");
		// The withdrawn member's second login is refused with a toast, not a callback.
		waitUntil(() -> "withdrawn member".equals(ShadowToast.getTextOfLatestToast()));

		// recovery in the ID form: a wrong password is refused, the right one brings the member back
		String[] passwords = { "wrong", "secret" };
		for (int i = 0; i < passwords.length; i++) {
			engine("NPARecover");
			NPLoginActivity recover = screen(game, NPLoginActivity.class);
			((EditText) recover.findViewById(R.id.nplogin_id)).setText("hero");
			((EditText) recover.findViewById(R.id.nplogin_pw)).setText(passwords[i]);
			recover.Recovery(null);
			finishTo(game, recover);
			// One callback came from unregistering and each recovery adds one, so after attempt i
			// there are i + 2; the copy is final so the lambda may capture it.
			final int heard = i + 2;
			waitUntil(() -> ShadowNatives.callsOf("NPACB").size() == heard);
		}
		// The wrong password yields the error callback and the right one a success callback
		// carrying a new session.
		assertEquals(Arrays.asList("NPACB 0,4,", "NPACB 10012,20,", "NPACB 0,20,session-2"), ShadowNatives.callsOf("NPACB"));
	}

	@Test
	public void memberWaitingForTheRealNameCheckSignsInOnceChecked() throws Exception {
		server.needRealNameCheck("hero");
		NPLoginActivity form = idForm("hero", "secret");
		// The server holds this member for a check, so the form starts the web check screen for a
		// result instead of finishing.
		waitUntil(() -> shadowOf(form).peekNextStartedActivityForResult() != null);
		NXUserAuthWebActivity check = screen(form, NXUserAuthWebActivity.class);
		WebView page = check.findViewById(R.id.webview);
		assertTrue(GameTestSupport.page(shadowOf(page).getLastLoadedUrl(), null).contains("check of hero is done"));
		// Loading this URL is how the page closes itself; the web client must treat it as the
		// close signal.
		shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "nxp://webviewclose");
		finishTo(form, check);
		waitUntil(() -> form.isFinishing());
	}

	@Test
	public void googlePlusSignsInWithTheDevicesGoogleAccountOnly() throws Exception {
		engine("SetOnNPALoginView", false);
		NPLoginSelectActivity select = screen(game, NPLoginSelectActivity.class);
		select.GPlusLogin(null);
		// With no Google account on the device the choice does nothing: the screen stays open and
		// the server is never asked.
		assertTrue(!select.isFinishing() && !server.calls.contains("signIn"));
		// Only the account type com.google counts; after one is added, the same call signs in with
		// that account's name.
		shadowOf(AccountManager.get(game)).addAccount(new Account("player@example.com", "com.google"));
		select.GPlusLogin(null);
		waitUntil(() -> select.isFinishing());
		finishTo(game, select);
		assertEquals(Arrays.asList("NPACB 0,9997,session-1"), engineHeard("NPACB"));
		assertEquals("player@example.com", server.lastParams.get("signIn").get("account"));
	}

	@Test
	public void termsScreenWithTheServerUnreachableShowsNoTerms() throws Exception {
		// The server is stopped before the terms screen asks for its terms.
		server.stop();
		engine("OpenNPATermsView");
		NPTermsActivity termsScreen = screen(game, NPTermsActivity.class);
		// terms is set even when the request fails, so the screen is waited on until loading has
		// ended.
		waitUntil(() -> termsScreen.terms != null);
		termsScreen.Agree(null);
		assertEquals(0, ((LinearLayout) termsScreen.findViewById(R.id.npterms_terms)).getChildCount());
	}

	@Test
	public void idLoginThroughTheFormAndItsRules() throws Exception {
		engine("SetOnNPALoginView", false);
		NPLoginSelectActivity select = screen(game, NPLoginSelectActivity.class);
		select.ShowNXComLogin(null);
		NPLoginActivity form = screen(select, NPLoginActivity.class);
		EditText id = form.findViewById(R.id.nplogin_id), pw = form.findViewById(R.id.nplogin_pw);

		// The form checks its fields in order, ID first and then password, before it calls the
		// server.
		form.Login(null);
		assertEquals(form.getString(R.string.nplogin_need_id), ShadowToast.getTextOfLatestToast());
		id.setText("hero");
		form.Login(null);
		assertEquals(form.getString(R.string.nplogin_need_pw), ShadowToast.getTextOfLatestToast());
		pw.setText("wrong");
		form.Login(null);
		// A wrong password comes back from the server as a toast, and the form stays open.
		waitUntil(() -> "wrong ID or password".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(!form.isFinishing());

		pw.setText("secret");
		form.Login(null);
		waitUntil(() -> form.isFinishing());
		// The form's result goes to the choices screen, which then finishes itself and passes the
		// login on to the game.
		finishTo(select, form);
		assertTrue(select.isFinishing());
		finishTo(game, select);
		assertEquals(Arrays.asList("NPACB 0,0,session-1"), engineHeard("NPACB"));
		assertEquals("hero", kr.co.callalin.npaccount.NPAccount.getInstance().getLastNexonComID());
	}

	@Test
	public void closingTheChoicesTellsTheEngineTheUserCancelled() throws Exception {
		engine("SetOnNPALoginView", false);
		NPLoginSelectActivity select = screen(game, NPLoginSelectActivity.class);
		// Back on the choices screen finishes it with a cancel result that is relayed to the
		// engine.
		select.onBackPressed();
		finishTo(game, select);
		assertEquals(Arrays.asList("NPACB 10006,9000,"), engineHeard("NPACB"));
	}

	@Test
	public void logoutAndUnregisterNeedASession() throws Exception {
		// Unregistering without a session fails at once with an error callback.
		engine("NPAUnregister");
		assertEquals("NPACB 5002,4,", engineHeard("NPACB").get(0));
		// Passing true signs in without opening a screen, which adds the second callback; logout
		// is then accepted as the third.
		engine("SetOnNPALoginView", true);
		waitUntil(() -> ShadowNatives.callsOf("NPACB").size() == 2);
		engine("SetOnNPALogOutView");
		waitUntil(() -> ShadowNatives.callsOf("NPACB").size() == 3);
		assertEquals("NPACB 0,3,", ShadowNatives.callsOf("NPACB").get(2));
	}

	@Test
	public void couponIsCheckedLocallyThenByTheServer() throws Exception {
		engine("SetOnNPALoginView", true);
		waitUntil(() -> !ShadowNatives.callsOf("NPACB").isEmpty());
		engine("SetOnNPACoupon");
		NPCouponActivity coupon = screen(game, NPCouponActivity.class);
		EditText pin = coupon.findViewById(R.id.npcoupon_reg_number);
		// A five-character pin fails the local check, so the server is never called.
		pin.setText("ABC12");
		coupon.Confirm(null);
		assertTrue(!server.calls.contains("putCouponPin"));
		// A pin that passes the local check but is not registered reaches the server and comes
		// back as an error callback.
		pin.setText("NOPE999");
		coupon.Confirm(null);
		waitUntil(() -> ShadowNatives.callsOf("NPACB").size() == 2);
		assertEquals("NPACB 5003,17,session-1", ShadowNatives.callsOf("NPACB").get(1));
		// The coupon registered in start is accepted and the coupon screen finishes.
		pin.setText("WINTER2026");
		coupon.Confirm(null);
		waitUntil(() -> coupon.isFinishing());
		assertEquals("NPACB 0,17,session-1", ShadowNatives.callsOf("NPACB").get(2));
	}

	@Test
	public void couponCancelIsReported() throws Exception {
		engine("SetOnNPACoupon");
		NPCouponActivity coupon = screen(game, NPCouponActivity.class);
		coupon.Cancel(null);
		assertEquals(Arrays.asList("NPACB 10101,17,"), engineHeard("NPACB"));
		engine("SetOnNPACoupon");
		screen(game, NPCouponActivity.class).onBackPressed();
		waitUntil(() -> ShadowNatives.callsOf("NPACB").size() == 2);
		assertEquals("NPACB 10101,17,", ShadowNatives.callsOf("NPACB").get(1));
	}

	@Test
	public void noticeAndFaqListTheirBoardsPosts() throws Exception {
		server.addPost("notice", "Maintenance", "Servers rest at dawn.");
		server.addPost("faq", "Lost ID?", "Use find ID.");
		engine("SetOnNPANotice");
		NPNoticeActivity notice = screen(game, NPNoticeActivity.class);
		String url = shadowOf((WebView) notice.findViewById(R.id.npnotice_webview)).getLastLoadedUrl();
		assertEquals("http://localhost:18090/view/noticeList.nx?svcID=mapleliven&boardID=notice", url);
		assertTrue(GameTestSupport.page(url, null).contains("<h3>Maintenance</h3><p>Servers rest at dawn.</p>"));
		engine("SetOnNPAFAQ");
		NPNoticeActivity faq = screen(game, NPNoticeActivity.class);
		String board = GameTestSupport.page(shadowOf((WebView) faq.findViewById(R.id.npnotice_webview)).getLastLoadedUrl(), null);
		// Each board page shows only its own board's posts.
		assertTrue(board.contains("Use find ID.") && !board.contains("Maintenance"));
	}

	@Test
	public void customerServiceListsItsRowsAndRating() throws Exception {
		engine("SetOnNPACustomerCenter");
		NPCustomerServiceActivity cs = screen(game, NPCustomerServiceActivity.class);
		ListView rows = cs.findViewById(R.id.customServiceItemList);
		// The untitled row is left out, so three items give two rows.
		assertEquals(2, rows.getAdapter().getCount());
		// The rating number set in start becomes the age label, and the one grb field gives one
		// child view.
		assertEquals("15세이용가", ((TextView) cs.findViewById(R.id.ageRating)).getText().toString());
		assertEquals(1, ((LinearLayout) cs.findViewById(R.id.gameGrbInfo)).getChildCount());
		// the second row is the item after the untitled one: a web question page
		View row = rows.getAdapter().getView(1, null, rows);
		row.performClick();
		Intent help = shadowOf(cs).getNextStartedActivity();
		assertEquals(NPHelpCenterActivity.class.getName(), help.getComponent().getClassName());
		assertEquals("http://localhost:18090/ask", help.getStringExtra("url"));
	}

	@Test
	public void startBannersShowOneByOneThenTheEngineHears() throws Exception {
		for (int sn = 1; sn <= 2; sn++) {
			Map<String, Object> banner = new HashMap<String, Object>();
			banner.put("sn", sn);
			banner.put("imgURL", "http://localhost:18090/b" + sn + ".png");
			// Only the first banner has button text, so the go button shows for it and hides for
			// the second.
			banner.put("buttonText", sn == 1 ? "Go" : "");
			banner.put("landURL", "http://localhost:18090/event");
			server.addBanner(1, banner);
		}
		engine("SetOnNPAStartBanneriew");
		waitUntil(() -> shadowOf(game).peekNextStartedActivity() != null);
		NPFullBannerActivity banners = screen(game, NPFullBannerActivity.class);
		assertEquals(View.VISIBLE, banners.findViewById(R.id.npbanner_go_ll).getVisibility());
		banners.findViewById(R.id.npbanner_go_ll).performClick();
		// The click is reported to the server in the background, keyed by the banner's sn.
		waitUntil(() -> server.bannerClicks.containsKey(1));
		// Back moves on to the next banner rather than closing; only Back on the last banner
		// finishes the screen and tells the engine.
		banners.onBackPressed();
		assertEquals(View.INVISIBLE, banners.findViewById(R.id.npbanner_go_ll).getVisibility());
		banners.onBackPressed();
		assertTrue(banners.isFinishing());
		assertEquals(Arrays.asList("NPACB 0,14,"), engineHeard("NPACB"));
	}

	@Test
	public void noBannerToShowIsReported() throws Exception {
		engine("SetOnNPAStartBanneriew");
		// With no start banner on the server, the engine is told so at once and no screen is
		// opened.
		assertEquals(Arrays.asList("NPACB 40001,14,"), engineHeard("NPACB"));
	}

	@Test
	public void endingBannerDefaultsAndItsEndGameButtonEndsTheGame() throws Exception {
		engine("SetOnNPAEndBanneriew");
		NPEndingBannerActivity ending = screen(game, NPEndingBannerActivity.class);
		// No custom text was served, so the button shows the string resource.
		assertEquals(ending.getString(R.string.npendingbanner_btn_text),
				((TextView) ending.findViewById(R.id.npendingbanner_custom_btn)).getText().toString());
		ending.findViewById(R.id.npendingbanner_custom_btn).performClick();
		assertEquals(Intent.ACTION_VIEW, shadowOf(ending).getNextStartedActivity().getAction());
		// The end-game button finishes both the banner screen and the game.
		ending.findViewById(R.id.npendingbanner_endgame_btn).performClick();
		assertTrue(ending.isFinishing());
		assertTrue(game.isFinishing());
	}

	@Test
	public void shareHandsTheGamesTextToTheChosenApp() throws Exception {
		engine("SetOnNPAShareView");
		NPShareActivity share = screen(game, NPShareActivity.class);
		share.SMS(null);
		Intent sms = shadowOf(share).getNextStartedActivity();
		assertEquals(Intent.ACTION_SENDTO, sms.getAction());
		assertTrue(sms.getStringExtra("sms_body").contains("함께 모험을 떠나요!"));
		// The chosen app is also recorded in the result intent under shareAppNo.
		assertEquals(NPShareActivity.SHARE_SMS, shadowOf(share).getResultIntent().getIntExtra("shareAppNo", -1));

		// checkActivities makes starting an unresolvable intent fail; with no SMS app, SMS must
		// still finish with the same result.
		shadowOf(game.getApplication()).checkActivities(true);
		NPShareActivity noSmsApp = Robolectric.setupActivity(NPShareActivity.class);
		noSmsApp.SMS(null);
		assertTrue(noSmsApp.isFinishing());
		assertEquals(NPShareActivity.SHARE_SMS, shadowOf(noSmsApp).getResultIntent().getIntExtra("shareAppNo", -1));
	}

	@Test
	public void pushSettingRegistersTheDeviceOrKeepsTheOldSetting() throws Exception {
		// Without a session push setting fails and reports false; after sign-in the same call
		// registers one device and reports true.
		engine("SetOnNPAPushSettingView", true);
		assertEquals(Arrays.asList("NpaPushSettingCB false"), engineHeard("NpaPushSettingCB"));
		engine("SetOnNPALoginView", true);
		waitUntil(() -> !ShadowNatives.callsOf("NPACB").isEmpty());
		engine("SetOnNPAPushSettingView", true);
		waitUntil(() -> ShadowNatives.callsOf("NpaPushSettingCB").size() == 2);
		assertEquals("NpaPushSettingCB true", ShadowNatives.callsOf("NpaPushSettingCB").get(1));
		assertEquals(1, server.pushDevices.size());
	}

	@Test
	public void termsMustAllBeAgreedAndTheAgreementReachesTheEngine() throws Exception {
		engine("SetOnNPALoginView", true);
		waitUntil(() -> !ShadowNatives.callsOf("NPACB").isEmpty());
		engine("OpenNPATermsView");
		NPTermsActivity termsScreen = screen(game, NPTermsActivity.class);
		LinearLayout rows = termsScreen.findViewById(R.id.npterms_terms);
		waitUntil(() -> rows.getChildCount() == 2);
		((CheckBox) ((LinearLayout) rows.getChildAt(0)).getChildAt(0)).setChecked(true);
		termsScreen.Agree(null);
		assertEquals(termsScreen.getString(R.string.need_terms_agree), ShadowToast.getTextOfLatestToast());
		((CheckBox) ((LinearLayout) rows.getChildAt(1)).getChildAt(0)).setChecked(true);
		termsScreen.Agree(null);
		waitUntil(() -> termsScreen.isFinishing());
		finishTo(game, termsScreen);
		String agreed = engineHeard("SetTermsAgree").get(0);
		// The agreement reaches the engine as true with the count of terms; the rest of the string
		// is not fixed.
		assertTrue(agreed, agreed.startsWith("SetTermsAgree true,2,"));
	}

	@Test
	public void recoveryUsesTheFormInRecoveryMode() throws Exception {
		engine("NPARecover");
		NPLoginActivity form = screen(game, NPLoginActivity.class);
		// The same form in recovery mode hides its login button and shows the recovery button.
		assertEquals(View.GONE, form.findViewById(R.id.nplogin_login_btn).getVisibility());
		assertEquals(View.VISIBLE, form.findViewById(R.id.nplogin_recovery_btn).getVisibility());
		((EditText) form.findViewById(R.id.nplogin_id)).setText("hero");
		((EditText) form.findViewById(R.id.nplogin_pw)).setText("bad");
		form.Recovery(null);
		finishTo(game, form);
		assertEquals(Arrays.asList("NPACB 10012,20,"), engineHeard("NPACB"));

		engine("NPARecover");
		NPLoginActivity again = screen(game, NPLoginActivity.class);
		// Closing the form instead of recovering gives a different error callback from the wrong
		// password.
		again.Close(null);
		finishTo(game, again);
		waitUntil(() -> ShadowNatives.callsOf("NPACB").size() == 2);
		assertEquals("NPACB 10013,20,", ShadowNatives.callsOf("NPACB").get(1));
	}
}
