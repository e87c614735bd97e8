/*
 * Drives Google Play purchases from the engine's side. Each test binds the billing service, starts
 * the G activity, calls engine purchase methods and answers the buy screen itself. Outcomes come
 * back as PurchaseCB calls: 1 for a paid purchase with its one-based index and product, 3 with -1
 * for a refusal or cancel, and 4 for restore reports, where 4,-1,-1 means nothing is left. The
 * billing object refuses payment until setPays(true), and consuming runs off the main thread, so
 * those tests poll with waitUntil.
 */
package com.callalin.mapleliven.gp;

import static com.callalin.mapleliven.GameTestSupport.engine;
import static com.callalin.mapleliven.GameTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import android.app.Activity;
import android.content.Intent;

import com.android.vending.billing.BillingServiceStandIn;
import com.callalin.mapleliven.GameTestSupport;
import com.callalin.skyproject.jni.ShadowNatives;

@RunWith(RobolectricTestRunner.class)
public class GooglePlayPurchaseTest {
	BillingServiceStandIn billing;
	MapleLiveActivity_G game;

	@Before
	public void start() throws Exception {
		billing = GameTestSupport.bindBilling();
		game = GameTestSupport.startGame(MapleLiveActivity_G.class).get();
	}

	/** The store's buy screen answers, as Google Play's would. */
	private void buyScreenAnswers(int resultCode, Intent data) {
		// Calling onActivityResult with RC_REQUEST makes the activity treat the call as its own
		// buy screen's answer.
		game.onActivityResult(MapleLiveActivity_G.RC_REQUEST, resultCode, data);
	}

	private List<String> purchases() {
		return ShadowNatives.callsOf("PurchaseCB");
	}

	@Test
	public void purchaseIsRefusedUnpaid() throws Exception {
		// Unpaid, index 2 is refused with -1 in place of an index and no product.
		engine("OnOpenPurchase", 2, "tid-1");
		buyScreenAnswers(Activity.RESULT_OK, billing.finishPurchase());
		assertEquals(Arrays.asList("PurchaseCB 3,0,-1,null,결제에 실패하였습니다.,null"), purchases());
	}

	@Test
	public void paidPurchaseByIndexReportsTheOneBasedIndexThenConsumes() throws Exception {
		billing.setPays(true);
		engine("OnOpenPurchase", 2, "tid-1");
		buyScreenAnswers(Activity.RESULT_OK, billing.finishPurchase());
		String report = purchases().get(0);
		// Index 2 is reported as 3 with product gp_candy03, the zero-based index plus one.
		assertTrue(report, report.startsWith("PurchaseCB 1,0,3,com.callalin.mapleliven.gp_candy03,"));

		engine("ConsumePurchase", 3);
		// After ConsumePurchase 3 the service's owned list must empty; consumption is done on
		// another thread, so the list is polled.
		waitUntil(() -> billing.getPurchases(3, "", "inapp", null).getStringArrayList("INAPP_PURCHASE_DATA_LIST").isEmpty());
	}

	@Test
	public void paidPurchaseByProductIdReportsItsIndex() throws Exception {
		billing.setPays(true);
		engine("OnOpenPurchasePID", "com.callalin.mapleliven.gp_premiumpack01", "tid-2");
		buyScreenAnswers(Activity.RESULT_OK, billing.finishPurchase());
		// Buying by product id still reports an index: premiumpack01 comes back as 8.
		assertTrue(purchases().get(0).startsWith("PurchaseCB 1,0,8,com.callalin.mapleliven.gp_premiumpack01,"));
	}

	@Test
	public void cancelAndAlreadyOwnedHaveTheirOwnAnswers() throws Exception {
		engine("OnOpenPurchase", 0, "tid-1");
		// RESPONSE_CODE 1 is the billing API's user-cancelled code, which gets its own message,
		// distinct from a failed payment.
		buyScreenAnswers(Activity.RESULT_CANCELED, new Intent().putExtra("RESPONSE_CODE", 1));
		assertEquals("PurchaseCB 3,0,-1,null,구매를 취소하였습니다.,null", purchases().get(0));

		billing.setPays(true);
		engine("OnOpenPurchase", 0, "tid-2");
		buyScreenAnswers(Activity.RESULT_OK, billing.finishPurchase());
		// Index 0 is still owned and unconsumed, so the third report refuses the purchase at once,
		// with no buy screen answered.
		engine("OnOpenPurchase", 0, "tid-3");
		assertEquals("PurchaseCB 3,0,-1,null,재접속을 하여 결제 복원이 필요합니다.,null", purchases().get(2));
	}

	@Test
	public void restoreReportsEachUnconsumedPurchaseThenNothingLeft() throws Exception {
		// With nothing owned, the restore reports only the nothing-left line.
		engine("AlreadyPurchaseItems");
		waitUntil(() -> !purchases().isEmpty());
		assertEquals("PurchaseCB 4,-1,-1,null,null,null", purchases().get(0));

		billing.setPays(true);
		engine("OnOpenPurchase", 4, "tid-1");
		buyScreenAnswers(Activity.RESULT_OK, billing.finishPurchase());
		// Cleared so the next restore's first report sits at position 0.
		ShadowNatives.calls.clear();
		engine("AlreadyPurchaseItems");
		waitUntil(() -> !purchases().isEmpty());
		assertTrue(purchases().get(0).startsWith("PurchaseCB 4,1,5,com.callalin.mapleliven.gp_candy05,"));
		// the engine grants it and consumes it; the restore goes on and finds nothing more
		engine("ConsumePurchase", 5);
		// Consuming 5 lets the restore go on; its second report is nothing-left.
		waitUntil(() -> purchases().size() == 2);
		assertEquals("PurchaseCB 4,-1,-1,null,null,null", purchases().get(1));
	}

	@Test
	public void marketLinkOpensTheStorePage() throws Exception {
		engine("OpenDownloadPage");
		ShadowLooper.idleMainLooper();
		assertEquals("market://details?id=com.callalin.mapleliven.gp", shadowOf(game).getNextStartedActivity().getDataString());
	}
}
