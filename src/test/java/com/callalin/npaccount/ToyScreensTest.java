/*
 * Robolectric tests of the web shop dialog and the customer-centre screen against AccountServer on
 * port 18090. Setup starts the game, asks the engine for the login view and waits until a member
 * is signed in. The member's npsn 100000 and token session-1 then show up in the URLs and headers
 * the tests check. Pages are not rendered: the tests read each WebView's last URL and headers and
 * call its WebViewClient directly to act out links. Fragment work is pushed through by idling the
 * main looper.
 */
package com.callalin.npaccount;

import static com.callalin.mapleliven.GameTestSupport.engine;
import static com.callalin.mapleliven.GameTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.webkit.WebView;

import com.callalin.mapleliven.GameTestSupport;
import com.callalin.mapleliven.gp.MapleLiveActivity_G;
import com.callalin.skyproject.jni.ShadowNatives;
import com.callalin.standin.AccountServer;

import kr.co.callalin.npaccount.NPCommonPrefCtl;
import kr.co.callalin.toy.android.ui.board.NPShopDialog;
import kr.co.callalin.toy.android.ui.board.NXToyCSActivity;
import kr.co.callalin.toy.api.request.NXToyRequestType;
import kr.co.callalin.toy.api.result.NXToyResult;
import kr.co.callalin.toy.api.result.NXToyWebShopResult;
import kr.co.callalin.toy.listener.NPListener;

@RunWith(RobolectricTestRunner.class)
public class ToyScreensTest {
	AccountServer server;
	MapleLiveActivity_G game;

	@Before
	public void start() throws Exception {
		server = new AccountServer(18090);
		game = GameTestSupport.startGame(MapleLiveActivity_G.class).get();
		engine("SetOnNPALoginView", true);
		// Login is done when the native NPACB callback has been recorded and the ending banner
		// preference has been filled; the tests need both before they start.
		waitUntil(() -> !ShadowNatives.callsOf("NPACB").isEmpty() && !NPCommonPrefCtl.getInstance().getEndingBanner().isEmpty());
	}

	@After
	public void stop() {
		server.stop();
	}

	@Test
	public void webShopOpensTheShopAndHandsItsMetaLinkToTheGame() throws Exception {
		final List<NXToyResult> results = new ArrayList<NXToyResult>();
		// The shop id passed here shows up as shopId=7 in the page URL.
		NPShopDialog shop = NPShopDialog.newInstance(7);
		shop.setResultListener(new NPListener() {
			public void onResult(NXToyResult result) {
				results.add(result);
			}
		});
		shop.show(game.getFragmentManager(), "shop");
		// Runs the pending fragment transaction, so getView() is no longer null.
		ShadowLooper.idleMainLooper();
		WebView page = shop.getView().findViewById(R.id.toy_webview);
		assertEquals("http://localhost:18090/webshop?shopId=7&market=GOOGLE", shadowOf(page).getLastLoadedUrl());
		// The signed-in member's npsn travels as a request header, not in the URL.
		assertEquals("100000", shadowOf(page).getLastAdditionalHttpHeaders().get("npsn"));

		// A META link is consumed. Its link value reaches the listener as the result's meta,
		// tagged with the WebShop request code.
		assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "webshop://shop.mp.callalin.com?linktype=META&link=item42"));
		assertEquals("item42", ((NXToyWebShopResult) results.get(0)).result.meta);
		assertEquals(NXToyRequestType.WebShop.getCode(), results.get(0).requestTag);
	}

	@Test
	public void webShopLinksOpenSchemesAndCloseOnBadLinks() throws Exception {
		NPShopDialog shop = NPShopDialog.newInstance(1);
		shop.show(game.getFragmentManager(), "shop");
		ShadowLooper.idleMainLooper();
		WebView page = shop.getView().findViewById(R.id.toy_webview);
		// A URL_SCHEME link decodes its link, starts it from the game as an activity's data, and
		// the dialog is gone once the looper runs.
		shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "webshop://shop.mp.callalin.com?linktype=URL_SCHEME&link=mapleliven%3A%2F%2Fgift");
		assertEquals("mapleliven://gift", shadowOf(game).getNextStartedActivity().getDataString());
		ShadowLooper.idleMainLooper();
		assertFalse(shop.isAdded());

		NPShopDialog other = NPShopDialog.newInstance(1);
		other.show(game.getFragmentManager(), "shop2");
		ShadowLooper.idleMainLooper();
		WebView page2 = other.getView().findViewById(R.id.toy_webview);
		// A link with no linktype is still consumed, and it closes the dialog too.
		assertTrue(shadowOf(page2).getWebViewClient().shouldOverrideUrlLoading(page2, "webshop://shop.mp.callalin.com?link=x"));
		ShadowLooper.idleMainLooper();
		assertFalse(other.isAdded());
	}

	@Test
	public void customerCentreAfterALogoutSendsNoMember() throws Exception {
		engine("SetOnNPALogOutView");
		// Login gave the first NPACB call and logout gives the second, so two calls mean logout is
		// done.
		waitUntil(() -> ShadowNatives.callsOf("NPACB").size() == 2);
		NXToyCSActivity cs = Robolectric.buildActivity(NXToyCSActivity.class, new Intent(game, NXToyCSActivity.class)).setup().get();
		// With no member, the auth URL carries npsn=0 and an empty np_token.
		assertEquals("http://localhost:18090/page/auth?client_id=mapleliven-client&npsn=0&np_token=&redirect_uri=/cc",
				shadowOf((WebView) cs.findViewById(R.id.toy_webview)).getLastLoadedUrl());
	}

	@Test
	public void customerCentreSignsInToThePageServerAndGivesThePageItsInfo() throws Exception {
		// The permission is denied first, so the screen has to ask for it.
		shadowOf(game.getApplication()).denyPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
		NXToyCSActivity cs = Robolectric.buildActivity(NXToyCSActivity.class,
				new Intent(game, NXToyCSActivity.class).putExtra("meta", "{\"level\":30}")).setup().get();
		WebView page = cs.findViewById(R.id.toy_webview);
		assertEquals("http://localhost:18090/page/auth?client_id=mapleliven-client&npsn=100000&np_token=session-1&redirect_uri=/cc",
				shadowOf(page).getLastLoadedUrl());
		// Finishing the cc page makes the screen inject a javascript:npaInfo call. The meta extra
		// is embedded in it as the JSON object gameMetaInfo, not as a string.
		shadowOf(page).getWebViewClient().onPageFinished(page, "http://localhost:18090/page/cc");
		String script = shadowOf(page).getLastLoadedUrl();
		assertTrue(script, script.startsWith("javascript:npaInfo") && script.contains("\"gameMetaInfo\":{\"level\":30}"));

		// it asks for the storage permission, and the answer reaches it through the account
		String[] asked = shadowOf(cs).getLastRequestedPermission().requestedPermissions;
		assertEquals(Manifest.permission.READ_EXTERNAL_STORAGE, asked[0]);
		// The grant is passed to the activity under the request code it uses. The account code
		// then logs "Has External Storage" under the NPAccount tag.
		cs.onRequestPermissionsResult(100002, asked, new int[] { PackageManager.PERMISSION_GRANTED });
		boolean told = false;
		for (org.robolectric.shadows.ShadowLog.LogItem item : org.robolectric.shadows.ShadowLog.getLogsForTag("NPAccount")) {
			told |= "Has External Storage".equals(item.msg);
		}
		assertTrue(told);
	}
}
