/*
 * Robolectric tests that drive the account screens against a local AccountServer on port 18090:
 * join selection, the join web page, login, ID and password search, the auth popups, the real-name
 * page and the serial-number form. Every test starts the game activity first. Each screen is then
 * opened through open(), which names the game as the calling activity. Pages are never rendered.
 * The tests read what a WebView was told to load or post, and replay it to the server through
 * GameTestSupport.page. They call the WebViewClient's URL hook directly to stand in for link taps.
 * The server's recorded calls and PostingWebView's static fields are shared state, so each test
 * resets or waits on them.
 */
package com.callalin.npaccount;

import static com.callalin.mapleliven.GameTestSupport.page;
import static com.callalin.mapleliven.GameTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWebView;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.EditText;

import com.callalin.mapleliven.GameTestSupport;
import com.callalin.mapleliven.gp.MapleLiveActivity_G;
import com.callalin.standin.AccountServer;

import kr.co.callalin.npaccount.NPNXJoinWebActivity;

@RunWith(RobolectricTestRunner.class)
public class JoinTest {
	/**
	 * A new server is made for every test and knows one member, hero/secret; stop() frees the port
	 * so the next test can bind 18090 again.
	 */
	AccountServer server;
	MapleLiveActivity_G game;

	@Before
	public void start() throws Exception {
		server = new AccountServer(18090);
		server.addUser("hero", "secret");
		// The game must exist before any screen opens, because open() uses it as the context and
		// as the caller.
		game = GameTestSupport.startGame(MapleLiveActivity_G.class).get();
	}

	@After
	public void stop() {
		server.stop();
	}

	/**
	 * Points the intent at cls in the game's package and builds the activity. It sets the game as
	 * the caller, then runs the full create/start/resume lifecycle and returns the live instance.
	 */
	private <T extends Activity> T open(Class<T> cls, Intent intent) {
		intent.setComponent(new ComponentName(game, cls));
		ActivityController<T> c = Robolectric.buildActivity(cls, intent);
		// This has to happen before setup(), because setup() runs onCreate, which may already read
		// the calling activity.
		shadowOf(c.get()).setCallingActivity(game.getComponentName());
		return c.setup().get();
	}

	private static WebView web(Activity a) {
		return a.findViewById(R.id.webview);
	}

	/**
	 * Asks the page's WebViewClient whether it takes over the URL, as a navigation would; true
	 * means the activity handled the link itself.
	 */
	private static boolean link(Activity a, String url) {
		return shadowOf(web(a)).getWebViewClient().shouldOverrideUrlLoading(web(a), url);
	}

	@Test
	public void googleJoinReadsTheDeviceAccountAndPostsTheSealedDataToTheJoinPage() throws Exception {
		// GPlus reads this Google-type device account. The nickname it derives, "game.fan", is the
		// part of the e-mail before '@'.
		shadowOf(AccountManager.get(game)).addAccount(new Account("game.fan@example.com", "com.google"));
		NXJoinSelectActivity select = open(NXJoinSelectActivity.class, new Intent());
		select.GPlus(null);
		// GPlus only starts an intent and nothing launches it, so the test reads the intent and
		// opens the join screen from it.
		Intent join = shadowOf(select).getNextStartedActivity();
		assertEquals("game.fan@example.com", join.getStringExtra(NPNXJoinWebActivity.EMAIL));
		assertEquals("game.fan", join.getStringExtra(NPNXJoinWebActivity.NICKNAME));

		open(NXJoinWebActivity.class, join);
		// Opening the join screen makes it ask the server to seal the e-mail. The call has not
		// happened when open() returns, so the test polls for it.
		waitUntil(() -> server.calls.contains("encryptForJoinNXKWithGPlus"));
		assertEquals("game.fan@example.com", server.lastParams.get("encryptForJoinNXKWithGPlus").get("email"));
		assertEquals("mapleliven", server.lastParams.get("encryptForJoinNXKWithGPlus").get("svcID"));
	}

	/** Keeps what a page posts, as ShadowWebView keeps what it loads. */
	@Implements(WebView.class)
	public static class PostingWebView extends ShadowWebView {
		/**
		 * Static and shared by every WebView. Tests set post to null before opening a screen;
		 * otherwise a body left by an earlier test would satisfy the wait at once.
		 */
		static String url, post;

		@Implementation
		protected void postUrl(String to, byte[] data) {
			url = to;
			// The body is decoded with the platform default charset, so it can be appended to as a
			// form string.
			post = new String(data);
		}
	}

	@Test
	@Config(shadows = PostingWebView.class)
	public void joinPageMakesTheMemberWhoSignsInAndFindsTheirIdAndPassword() throws Exception {
		PostingWebView.post = null;
		open(NXJoinWebActivity.class, new Intent().putExtra(NPNXJoinWebActivity.EMAIL, "new.player@example.com"));
		waitUntil(() -> PostingWebView.post != null);
		// page() submits the posted form and returns the HTML. The bare post gives the form asking
		// for an ID for that e-mail, and adding id and pw completes the join.
		assertTrue(page(PostingWebView.url, PostingWebView.post).contains("new.player@example.com ID <input name=\"id\">"));
		assertTrue(page(PostingWebView.url, PostingWebView.post + "&id=newbie&pw=pass1").contains("Welcome, newbie."));

		// Signs the new member in; the test takes the form finishing as the sign-in succeeding.
		NPLoginActivity form = open(NPLoginActivity.class, new Intent());
		((EditText) form.findViewById(R.id.nplogin_id)).setText("newbie");
		((EditText) form.findViewById(R.id.nplogin_pw)).setText("pass1");
		form.Login(null);
		waitUntil(() -> form.isFinishing());

		// The search screen loads the find page for its SearchType; the test appends what the page
		// would submit, with %40 as the encoded '@'.
		String findId = shadowOf(web(open(NXSearchIDPWActivity.class, new Intent().putExtra("SearchType", "ID")))).getLastLoadedUrl();
		assertTrue(page(findId + "&email=new.player%40example.com", null).contains("Your ID is newbie."));
		String findPw = shadowOf(web(open(NXSearchIDPWActivity.class, new Intent().putExtra("SearchType", "PW")))).getLastLoadedUrl();
		assertTrue(page(findPw + "&id=newbie&email=new.player%40example.com", null).contains("The password of newbie is pass1."));
		// The right ID with a different e-mail must not give out the password.
		assertTrue(page(findPw + "&id=newbie&email=other%40example.com", null).contains("No member has that ID and e-mail."));
	}

	@Test
	@Config(shadows = PostingWebView.class)
	public void emailJoinOpensTheJoinPage() throws Exception {
		NXJoinSelectActivity select = open(NXJoinSelectActivity.class, new Intent());
		select.Email(null);
		Intent join = shadowOf(select).getNextStartedActivity();
		assertEquals(NXJoinWebActivity.class.getName(), join.getComponent().getClassName());

		PostingWebView.post = null;
		open(NXJoinWebActivity.class, join);
		waitUntil(() -> PostingWebView.post != null);
		// The e-mail path posts no e-mail, so the test adds it, along with the ID and password,
		// when it completes the form.
		page(PostingWebView.url, PostingWebView.post + "&email=mail.joiner%40example.com&id=joiner&pw=pass2");
		String findId = shadowOf(web(open(NXSearchIDPWActivity.class, new Intent().putExtra("SearchType", "ID")))).getLastLoadedUrl();
		assertTrue(page(findId + "&email=mail.joiner%40example.com", null).contains("Your ID is joiner."));
	}

	@Test
	public void pageLinksOpenTheAuthPopupCloseOrReturnTheCallback() throws Exception {
		NXSearchIDPWActivity search = open(NXSearchIDPWActivity.class, new Intent().putExtra("SearchType", "PW"));
		assertEquals("http://localhost:18090/member/mobile/find/findpwd.aspx?pagetype=2", shadowOf(web(search)).getLastLoadedUrl());

		// The openurl is split. Its parameter a=1 becomes the post data "a=1&", while
		// protocol=webkit stays on the URL given to the popup.
		assertTrue(link(search, "nxp://authpopup/?openurl=http://localhost:18090/member/auth.aspx?a=1&protocol=webkit"));
		Intent popup = shadowOf(search).getNextStartedActivityForResult().intent;
		assertEquals(NXJoinUserAuthWebActivity.class.getName(), popup.getComponent().getClassName());
		assertEquals("http://localhost:18090/member/auth.aspx?protocol=webkit", popup.getStringExtra("url"));
		assertEquals("a=1&", popup.getStringExtra("postdata"));

		NXJoinUserAuthWebActivity auth = open(NXJoinUserAuthWebActivity.class, popup);
		// An authsuccess link finishes the popup with RESULT_OK, carrying the callback name and
		// its arguments in the result.
		assertTrue(link(auth, "nxp://authsuccess/?callbackfunc=onAuth&token=YWJj%3D%3D&name="));
		assertTrue(auth.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(auth).getResultCode());

		shadowOf(search).receiveResult(popup, Activity.RESULT_OK, shadowOf(auth).getResultIntent());
		assertEquals("javascript:onAuth('YWJj\\u003d\\u003d','');", shadowOf(web(search)).getLastLoadedUrl());
		// A result with an empty retData loads nothing, so the last URL is still the earlier
		// callback.
		shadowOf(search).receiveResult(popup, Activity.RESULT_OK, new Intent().putExtra("retData", ""));
		assertEquals("javascript:onAuth('YWJj\\u003d\\u003d','');", shadowOf(web(search)).getLastLoadedUrl());

		// webviewclose ends the screen with RESULT_CANCELED, while an ordinary http link returns
		// false and is left for the WebView to load.
		assertTrue(link(search, "nxp://webviewclose"));
		assertTrue(search.isFinishing());
		assertEquals(Activity.RESULT_CANCELED, shadowOf(search).getResultCode());
		assertFalse(link(search, "http://localhost:18090/member/next.aspx"));
	}

	@Test
	public void realNameCheckOpensItsPage() throws Exception {
		// The appcrypt extra is appended unchanged to the real-name page URL.
		NXUserAuthWebActivity auth = open(NXUserAuthWebActivity.class, new Intent().putExtra("appcrypt", "c2VhbA"));
		assertEquals("http://localhost:18090/member/mobile/verify/realname.aspx?pagetype=2&appcrypt=c2VhbA", shadowOf(web(auth)).getLastLoadedUrl());
	}

	@Test
	public void serialNumberFormReturnsTheNumber() throws Exception {
		NPGetNexonSNActivity form = open(NPGetNexonSNActivity.class, new Intent());
		((EditText) form.findViewById(R.id.nplogin_id)).setText("hero");
		((EditText) form.findViewById(R.id.nplogin_pw)).setText("secret");
		form.Login(null);
		waitUntil(() -> form.isFinishing());
		// The default of -1 tells a missing extra apart from the member's number, 100000.
		assertEquals(100000L, shadowOf(form).getResultIntent().getLongExtra("nexonSN", -1));
	}

	@Test
	public void queryStringKeepsEmptyAndEncodedValuesInPlace() {
		// Only the values come back, in order and URL-decoded: a%3Db gives "a=b", and the empty w=
		// stays as "" so later positions do not shift.
		assertEquals(Arrays.asList("f", "a=b", "", "x y"), NPNXJoinWebActivity.parseQueryString("callbackfunc=f&v=a%3Db&w=&z=x%20y"));
	}
}
