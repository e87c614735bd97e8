/*
 * Tests T build purchases through IapPlugin, which is reset before each start so one test's pay
 * state never reaches the next. Purchase answers come from another thread, so purchases() waits
 * for at least one PurchaseCB before returning the list. Tests clear the call record before each
 * new request so that get(0) is always the newest report.
 */
package com.callalin.mapleliven.t;

import static com.callalin.mapleliven.GameTestSupport.engine;
import static com.callalin.mapleliven.GameTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import com.callalin.mapleliven.GameTestSupport;
import com.callalin.skyproject.jni.ShadowNatives;
import com.skplanet.dodo.IapPlugin;

@RunWith(RobolectricTestRunner.class)
public class TStorePurchaseTest {
	MapleLiveActivity_T game;

	@Before
	public void start() throws Exception {
		IapPlugin.reset();
		game = GameTestSupport.startGame(MapleLiveActivity_T.class).get();
	}

	private List<String> purchases() throws Exception {
		// Returns as soon as any report exists, so callers must clear the record between requests
		// or they will read an older report.
		waitUntil(() -> !ShadowNatives.callsOf("PurchaseCB").isEmpty());
		return ShadowNatives.callsOf("PurchaseCB");
	}

	@Test
	public void purchaseIsRefusedUnpaid() throws Exception {
		engine("OnOpenPurchase", 1, "tid-1");
		assertEquals("PurchaseCB 3,0,-1,null,결제에 실패 하였습니다.,null", purchases().get(0));
	}

	@Test
	public void paidPurchasesReportTheOneBasedIndexByIndexAndByProductId() throws Exception {
		IapPlugin.setPays(true);
		engine("OnOpenPurchase", 1, "tid-1");
		// Index 1 is reported as one-based 2 with product 0910005617; buying by id 0910023893
		// reports index 8.
		assertEquals("PurchaseCB 1,0,2,0910005617,TXREQ1,receipt-REQ1", purchases().get(0));
		ShadowNatives.calls.clear();
		engine("OnOpenPurchasePID", "0910023893", "tid-2");
		assertEquals("PurchaseCB 1,0,8,0910023893,TXREQ2,receipt-REQ2", purchases().get(0));
	}

	@Test
	public void restoreFindsOwnedItemsAndConsumeUsesThemUp() throws Exception {
		engine("AlreadyPurchaseItems");
		assertEquals("PurchaseCB 4,-1,-1,null,null,null", purchases().get(0));

		IapPlugin.setPays(true);
		engine("OnOpenPurchase", 0, "tid-1");
		// Waits for the purchase report before clearing, so it does not show up in the restore's
		// results.
		purchases();
		ShadowNatives.calls.clear();
		engine("AlreadyPurchaseItems");
		// The restore reports the owned item with index -1 and puts the product id in the last
		// place.
		assertEquals("PurchaseCB 4,1,-1,null,null,0910005616", purchases().get(0));

		ShadowNatives.calls.clear();
		engine("ConsumePurchase", 1);
		ShadowLooper.idleMainLooper();
		engine("AlreadyPurchaseItems");
		// After ConsumePurchase 1 the item is used up, so the restore finds nothing.
		assertEquals("PurchaseCB 4,-1,-1,null,null,null", purchases().get(0));
	}

	@Test
	public void marketLinkOpensTheStorePage() throws Exception {
		engine("OpenDownloadPage");
		ShadowLooper.idleMainLooper();
		// Only the action is checked, not the target URI.
		assertEquals(android.content.Intent.ACTION_VIEW, shadowOf(game).getNextStartedActivity().getAction());
	}
}
