/*
 * Walks the store's locally kept purchases and reports one to the engine through
 * Natives.PurchaseCB. Its text is saved in activity.receipt, which ConsumeCallback's receipt match
 * compares against. purchasesLoading is cleared only when no reportable item remains.
 */
package com.callalin.mapleliven.naver;

import java.util.List;

import org.json.JSONException;

import com.callalin.skyproject.jni.Natives;
import com.nhn.android.appstore.iap.payment.NIAPActivity;
import com.nhn.android.appstore.iap.payment.support.PurchasedItem;

/**
 * Restore: the first paid purchase still kept on the device goes to the engine (1-based index); the
 * engine consumes it and asks again. With none left the engine hears that nothing is pending.
 */
class PurchasesLoadedCallback implements NIAPActivity.PurchasesLoadedListener {
	private final MapleLiveActivity_N activity;

	PurchasesLoadedCallback(MapleLiveActivity_N activity) {
		this.activity = activity;
	}

	public void onPurchasesLoaded(List<PurchasedItem> items) {
		for (PurchasedItem item : items) {
			try {
				String productCode = new PurchaseResult(item.getPurchaseResult()).getProductCode();
				int index = 0;
				for (int i = 0; i < MapleLiveActivity_N.PID.length; i++) {
					// index stays 0 for a code missing from PID; for example, PID {"a","b"} and
					// code "b" give 2.
					if (MapleLiveActivity_N.PID[i].equals(productCode)) index = i + 1;
				}
				activity.receipt = item.getPurchaseResult();
				Natives.PurchaseCB(Natives.PCB_RESTORING, 1, index, productCode, item.getSignature(), item.getPurchaseResult());
				return;
			} catch (JSONException e) {
				// An item whose JSON lacks receipt or productCode is removed, and the loop moves
				// on to the next item.
				item.removeFromLocal();
			}
		}
		activity.purchasesLoading = false;
		Natives.PurchaseCB(Natives.PCB_RESTORING, -1, -1, null, null, null);
	}
}
