package com.callalin.mapleliven.naver;

import java.util.List;

import android.os.Handler;
import android.os.Looper;

import com.nhn.android.appstore.iap.payment.NIAPActivity;
import com.nhn.android.appstore.iap.payment.support.PurchasedItem;

/** The engine has granted the last reported purchase: it is forgotten, and a restore in progress goes on. */
class ConsumeCallback implements NIAPActivity.PurchasesLoadedListener {
	private final MapleLiveActivity_N activity;

	ConsumeCallback(MapleLiveActivity_N activity) {
		this.activity = activity;
	}

	public void onPurchasesLoaded(List<PurchasedItem> items) {
		for (PurchasedItem item : items) {
			if (item.getPurchaseResult().equals(activity.receipt)) item.removeFromLocal();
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
}
