/*
 * Tests the N build with a fresh game for each test. Purchases go through the payment screen
 * started with NIAPActivity.PAYMENT_REQUEST, and restore and consume work on the purchases
 * LocalPurchasesProcessor keeps on the device. The engine's login is checked against a local
 * account server, and the local store's trimming is checked on its own. NIAPActivity's pay flag is
 * static and is set back after every test.
 */
package com.callalin.mapleliven.naver;

import static com.callalin.mapleliven.GameTestSupport.engine;
import static com.callalin.mapleliven.GameTestSupport.screenView;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import android.app.Activity;

import com.callalin.mapleliven.GameTestSupport;
import com.callalin.mapleliven.views.ViewController;
import com.callalin.skyproject.jni.ShadowNatives;
import com.nhn.android.appstore.iap.payment.NIAPActivity;
import com.nhn.android.appstore.iap.payment.support.LocalPurchasesProcessor;
import com.nhn.android.appstore.iap.result.NIAPResult;

@RunWith(RobolectricTestRunner.class)
public class NaverStoreTest {
	MapleLiveActivity_N game;

	@Before
	public void start() throws Exception {
		game = GameTestSupport.startGame(MapleLiveActivity_N.class).get();
	}

	@After
	public void unpaid() {
		// Set back whatever the test did, so a paid test cannot make a later test's purchase
		// succeed.
		NIAPActivity.setPays(false);
	}

	/** The store's payment screen answers. */
	private void paymentScreenAnswers(int resultCode) {
		// The activity must have started the payment screen for a result with PAYMENT_REQUEST
		// before the answer is given; the answer carries no data.
		assertEquals(NIAPActivity.PAYMENT_REQUEST, shadowOf(game).getNextStartedActivityForResult().requestCode);
		game.onActivityResult(NIAPActivity.PAYMENT_REQUEST, resultCode, null);
		// The idle runs the activity's posted work, including removing the sending overlay.
		ShadowLooper.idleMainLooper();
	}

	private List<String> purchases() {
		return ShadowNatives.callsOf("PurchaseCB");
	}

	@Test
	public void theNaverBuildStartsWithTheEngine() {
		assertEquals("N", com.callalin.mapleliven.MapleLive.GetStoreInfo());
		assertFalse(ShadowNatives.callsOf("SetDeviceInfo").isEmpty());
	}

	@Test
	public void purchaseIsRefusedUnpaidAndTheSendingOverlayCloses() throws Exception {
		engine("OnOpenPurchase", 1, "key");
		// While the purchase waits, the VIEWID_SENDRCV overlay sits on mainLayout; every answer
		// must take it away.
		assertNotNull(screenView(game, ViewController.VIEWID_SENDRCV));
		paymentScreenAnswers(Activity.RESULT_OK);
		assertEquals("PurchaseCB 3,0,-1,null,결제가 완료되지 않았습니다.,null", purchases().get(0));
		assertNull(screenView(game, ViewController.VIEWID_SENDRCV));
	}

	@Test
	public void cancelIsReportedAndClosesTheSendingOverlay() throws Exception {
		engine("OnOpenPurchase", 1, "key");
		paymentScreenAnswers(Activity.RESULT_CANCELED);
		assertEquals("PurchaseCB 3,0,-1,null,구매를 취소 하였습니다.,null", purchases().get(0));
		assertNull(screenView(game, ViewController.VIEWID_SENDRCV));
	}

	@Test
	public void paymentWithoutAReceiptIsStillReported() {
		// onPaymentCompleted is called directly with empty JSON objects, and the purchase must
		// still be reported as paid.
		game.onPaymentCompleted(new NIAPResult(NIAPResult.RequestType.PAYMENT, "{}", "{}"));
		assertTrue(purchases().get(0), purchases().get(0).startsWith("PurchaseCB 1,0,"));
	}

	@Test
	public void paidPurchaseThenRestoreAndConsume() throws Exception {
		NIAPActivity.setPays(true);
		engine("OnOpenPurchasePID", "1000010997", "key");
		paymentScreenAnswers(Activity.RESULT_OK);
		// Product 1000010997 is reported at index 2; the restore then finds it as 4,1,2, and after
		// ConsumePurchase 2 the restore goes on to nothing-left and the local store is empty.
		assertTrue(purchases().get(0), purchases().get(0).startsWith("PurchaseCB 1,0,2,1000010997,"));

		ShadowNatives.calls.clear();
		engine("AlreadyPurchaseItems");
		assertTrue(purchases().get(0), purchases().get(0).startsWith("PurchaseCB 4,1,2,1000010997,"));
		engine("ConsumePurchase", 2);
		ShadowLooper.idleMainLooper();
		assertEquals("PurchaseCB 4,-1,-1,null,null,null", purchases().get(1));
		assertTrue(new LocalPurchasesProcessor(game).getAllPurchases().isEmpty());
	}

	@Test
	public void consumeByProductIdForgetsThatPurchase() throws Exception {
		NIAPActivity.setPays(true);
		engine("OnOpenPurchasePID", "1000010997", "key");
		paymentScreenAnswers(Activity.RESULT_OK);
		// Consuming by product id removes it from the local store, so a later restore reports only
		// nothing-left.
		engine("ConsumePurchasePID", "1000010997");
		ShadowLooper.idleMainLooper();
		ShadowNatives.calls.clear();
		engine("AlreadyPurchaseItems");
		assertEquals(Arrays.asList("PurchaseCB 4,-1,-1,null,null,null"), purchases());
	}

	@Test
	public void theEnginesLoginReachesTheAccount() throws Exception {
		// The account server listens on port 18090 and is stopped in finally, so the port is freed
		// even when an assertion fails.
		com.callalin.standin.AccountServer server = new com.callalin.standin.AccountServer(18090);
		try {
			engine("SetOnNPALoginView", true);
			// The login answer arrives from another thread, so the test waits for NPACB; its
			// arguments 0,9999,session-1 are what the account server returns.
			GameTestSupport.waitUntil(() -> !ShadowNatives.callsOf("NPACB").isEmpty());
			assertEquals(Arrays.asList("NPACB 0,9999,session-1"), ShadowNatives.callsOf("NPACB"));
		} finally {
			server.stop();
		}
	}

	@Test
	public void localStoreCancelsNothingWhenEmptyAndTrimsTheOldestByNumber() {
		LocalPurchasesProcessor store = new LocalPurchasesProcessor(game);
		// Cancelling on an empty store must not throw.
		store.cancelLatestPurchase();
		// Twenty-one saves overflow the store: "1" must be gone, "10" kept and "21" the last key,
		// so old entries are dropped by number.
		for (int seq = 1; seq <= 21; seq++) store.saveNewPurchase(String.valueOf(seq));
		assertNull(store.getPurchase("1"));
		assertNotNull(store.getPurchase("10"));
		assertEquals("21", ((java.util.TreeMap<String, String>) store.getAllPurchases()).lastKey());
	}
}
