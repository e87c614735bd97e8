// Stand-in for the Naver in-app purchase SDK and the Naver store's payment service (a store service
// that can't be had here). A payment is journalled in the game's local purchase store
// (LocalPurchasesProcessor) and opens the store's payment screen; its answer (onActivityResult,
// PAYMENT_REQUEST) is a cancel, or unpaid (onError) unless a test has called setPays(true). A paid
// one is stored as COMPLETE and reported to onPaymentCompleted.
package com.nhn.android.appstore.iap.payment;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Base64;

import com.nhn.android.appstore.iap.payment.support.LocalPurchasesProcessor;
import com.nhn.android.appstore.iap.payment.support.PurchaseStatus;
import com.nhn.android.appstore.iap.payment.support.PurchasedItem;
import com.nhn.android.appstore.iap.payment.support.StoredLocalPurchase;
import com.nhn.android.appstore.iap.result.NIAPResult;

public abstract class NIAPActivity extends Activity {
	/** Hears the paid purchases kept on this device; one it marks removeFromLocal is forgotten afterwards. */
	public interface PurchasesLoadedListener {
		void onPurchasesLoaded(List<PurchasedItem> items);
	}

	public class PurchasesHelper {
		public void getLocalStoredPurchases(PurchasesLoadedListener listener) {
			List<PurchasedItem> items = new ArrayList<PurchasedItem>();
			for (Map.Entry<String, String> e : store.getAllPurchases().entrySet()) {
				StoredLocalPurchase p = StoredLocalPurchase.newInstanceFromJson(e.getValue());
				if (p.getStatus() == PurchaseStatus.COMPLETE) items.add(new PurchasedItem(e.getKey(), p.getSignature(), p.getPurchaseResult()));
			}
			listener.onPurchasesLoaded(items);
			for (PurchasedItem item : items) {
				if (item.isMarkedToRemove()) store.removePurchase(item.getPaymentSeq());
			}
		}
	}

	private static boolean pays = false;
	private static long lastSeq = System.currentTimeMillis();

	/** Only a test may call this: from then on payments go through. */
	public static void setPays(boolean value) {
		pays = value;
	}

	public static final int PAYMENT_REQUEST = 0x4E49;

	protected PurchasesHelper purchasesHelper;
	private LocalPurchasesProcessor store;
	private String pendingSeq, pendingProduct;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		store = new LocalPurchasesProcessor(this);
		purchasesHelper = new PurchasesHelper();
	}

	protected void initialize(String appId, String appSecret) {
	}

	protected void requestPayment(String productCode, int price, String extra) {
		pendingSeq = String.valueOf(++lastSeq);
		pendingProduct = productCode;
		store.saveNewPurchase(pendingSeq);
		startActivityForResult(new Intent("com.nhn.android.appstore.iap.PAYMENT").putExtra("productCode", productCode)
				.putExtra("price", price), PAYMENT_REQUEST);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode != PAYMENT_REQUEST || pendingSeq == null) return;
		String seq = pendingSeq;
		pendingSeq = null;
		try {
			if (resultCode != RESULT_OK) {
				store.cancelLatestPurchase();
				onPaymentCanceled(new NIAPResult(NIAPResult.RequestType.PAYMENT, "{}", null));
			} else if (!pays) {
				store.cancelLatestPurchase();
				onError(new NIAPResult(NIAPResult.RequestType.PAYMENT,
						new JSONObject().put("code", "ERS101").put("message", "결제가 완료되지 않았습니다.").toString(), null));
			} else {
				String receipt = new JSONObject().put("productCode", pendingProduct).put("paymentSeq", seq).toString();
				String result = new JSONObject().put("receipt", receipt).toString();
				String signature = Base64.encodeToString(MessageDigest.getInstance("SHA-1").digest(result.getBytes("UTF-8")), Base64.NO_WRAP);
				store.savePurchaseWhenCompleted(seq, result, signature);
				onPaymentCompleted(new NIAPResult(NIAPResult.RequestType.PAYMENT, result, new JSONObject().put("signature", signature).toString()));
			}
		} catch (Exception e) {
			onError(new NIAPResult(NIAPResult.RequestType.PAYMENT, "{}", null));
		}
	}

	public abstract void onReceivedLicenses(NIAPResult result);
	public abstract void onReceivedProductInfos(NIAPResult result);
	public abstract void onPaymentCompleted(NIAPResult result);
	public abstract void onPaymentCanceled(NIAPResult result);
	public abstract void onError(NIAPResult result);
	public abstract void onReceivedReceipt(NIAPResult result);
	public abstract void onReceivedPaymentSeq(NIAPResult result);
}
