/*
 * Matches either the whole purchase-result text saved in activity.receipt or a parsed product
 * code, and removes at most one local item. It then calls activity.AlreadyPurchaseItems, but only
 * while purchasesLoading is set; PurchasesLoadedCallback clears that flag once no items remain.
 */
package com.callalin.mapleliven.naver;

import java.util.List;

import org.json.JSONException;

import android.os.Handler;
import android.os.Looper;

import com.nhn.android.appstore.iap.payment.NIAPActivity;
import com.nhn.android.appstore.iap.payment.support.PurchasedItem;

/**
 * The engine has granted the last reported purchase, or the owned purchase of a product: it is
 * forgotten, and a restore in progress goes on.
 */
class ConsumeCallback implements NIAPActivity.PurchasesLoadedListener {
	private final MapleLiveActivity_N activity;
	/** The product whose purchase is consumed; null for the last reported purchase. */
	private final String productCode;

	ConsumeCallback(MapleLiveActivity_N activity) {
		this(activity, null);
	}

	ConsumeCallback(MapleLiveActivity_N activity, String productCode) {
		this.activity = activity;
		this.productCode = productCode;
	}

	public void onPurchasesLoaded(List<PurchasedItem> items) {
		for (PurchasedItem item : items) {
			// activity.receipt holds the full text that PurchasesLoadedCallback stored, so this is
			// an exact text match; an unparseable item gives a null product and never matches a
			// code.
			if (productCode == null ? item.getPurchaseResult().equals(activity.receipt) : productCode.equals(productOf(item))) {
				item.removeFromLocal();
				break;
			}
		}
		if (activity.purchasesLoading) {
			// after the store has forgotten it
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				public void run() {
					activity.AlreadyPurchaseItems();
				}
			});
		}
	}

	private static String productOf(PurchasedItem item) {
		try {
			return new PurchaseResult(item.getPurchaseResult()).getProductCode();
		} catch (JSONException e) {
			return null;
		}
	}
}
