package com.nhn.android.appstore.iap.payment.support;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import java.util.Map;
import java.util.TreeMap;

/**
 * 로컬에 저장되는 구매 정보들을 아래와 같은 방식으로 관리한다.
 * <ol>
 * <li><strong>구매가 완료되지 않은 건도 저장한다.</strong>
 * <li><strong>payment sequence 순으로 정렬되어 조회 가능하도록 저장한다.</strong>
 * <li><strong>저장 건수가 최대치를 넘지 않도록 한다.</strong>
 * </ol> 
 *
 */
public class LocalPurchasesProcessor {
	
	/** 로그를 식별하기 위한 태그 */
	private static final String LOG_TAG = "NIAP";
	
	/** 로컬에 보관되는 최대 구매건 갯수. */
	private static final int MAX_PURCHASES = 20;
	
	/** 구매 정보를 저장하기 위한 저장소에 대한 레퍼런스 */
	private Context context;

	/**
	 * 생성자.
	 * 
	 * @param context 구매 정보를 저장하기 위한 저장소에 대한 레퍼런스.
	 */
	public LocalPurchasesProcessor(Context context) {
		this.context = context;
	}
	
	/** 구매 건 최대치를 초과할 경우 초과한 숫자만큼 구매 건들을 삭제한다. */
	private void trimOldPurchases() {
		LocalSharedPreferencesRepository repository = LocalSharedPreferencesRepository.getInstance();
		// Keys are payment sequences in number order, so "oldest" means the smallest sequence.
		TreeMap<String, String> localStoredPurchases = repository.selectAllOrdered(context);
		
		Log.d(LOG_TAG, "[LocalPurchasesProcessor] current size : " + localStoredPurchases.size());
		if (localStoredPurchases.size() <= MAX_PURCHASES) {
			return;
		}
		
		Log.d(LOG_TAG, "[LocalPurchasesProcessor] do resizing!! original size : " + localStoredPurchases.size());
		// For example, 23 stored entries give removeCount 3, and the three smallest keys are
		// deleted, leaving 20.
		int removeCount = localStoredPurchases.size() - MAX_PURCHASES;
		for (int i=0; i<removeCount; i++) {
			// pollFirstEntry also shrinks the local copy, so the "after resized" log shows the
			// trimmed size.
			String paymentSeq = localStoredPurchases.pollFirstEntry().getKey();
			removePurchase(paymentSeq);
		}
		Log.d(LOG_TAG, "[LocalPurchasesProcessor] after resized : " + localStoredPurchases.size());
	}
	
	/** 구매 건을 로컬저장소에 저장한다. */
	private void savePurchase(String paymentSeq, StoredLocalPurchase data) {
		String jsonText = data.toJsonText();
		Log.d(LOG_TAG, "[LocalPurchasesProcessor] saving data : " + jsonText);
		boolean result = LocalSharedPreferencesRepository.getInstance().insert(context, paymentSeq, jsonText);
		Log.d(LOG_TAG, "[LocalPurchasesProcessor] saving result : " + result);
	}
	
	/**
	 * 가장 마지막으로 저장된 구매 건을 취소한다.
	 * 이미 완료된 구매건에 대해서는 취소가 되면 안된다!
	 */
	public void cancelLatestPurchase() {
		// 가장 마지막 결제 건 제거하기
		LocalSharedPreferencesRepository repository = LocalSharedPreferencesRepository.getInstance();
		TreeMap<String, String> localStoredPurchases = repository.selectAllOrdered(context);
		// The latest purchase is the greatest key. pollLastEntry returns null when nothing is
		// stored: there is nothing to cancel then.
		Map.Entry<String, String> lastEntry = localStoredPurchases.pollLastEntry();
		if (lastEntry == null) {
			return;
		}
		
		String lastPaymentSeq = lastEntry.getKey();
		String purchaseJson = lastEntry.getValue();
		
		Log.d(LOG_TAG, "[LocalPurchasesProcessor] latest payment sequence : " + lastPaymentSeq);
		
		// 이미 완료된 결제건은 제거하지 않도록 한다.
		StoredLocalPurchase purchase = StoredLocalPurchase.newInstanceFromJson(purchaseJson);
		// A COMPLETE purchase is never deleted here. It is only logged.
		if (purchase.getStatus() == PurchaseStatus.COMPLETE) {
			Log.w(LOG_TAG, "[LocalPurchasesProcessor] status was already completed. skip cancel process..");
		} else {
			boolean result = LocalSharedPreferencesRepository.getInstance().delete(context, lastPaymentSeq);
			Log.d(LOG_TAG, "[LocalPurchasesProcessor] cancelLatestPurchase result : " + result);
		}
	}
	
	/**
	 * 모든 구매 건을 조회한다.
	 * 
	 * @return 모든 구매 건을 key pair 형식으로 반환. payment sequence 순으로 정렬되어 있다.<br>
	 * 반환되는 Map 의 key는 paymentSeq, value 는 {@link StoredLocalPurchase} 클래스에 정의된 StoredLocalPurchase json String 값.
	 */
	public Map<String, String> getAllPurchases() {
		return LocalSharedPreferencesRepository.getInstance().selectAllOrdered(context);
	}
	
	/**
	 * 저장된 구매 정보를 가져온다.
	 * 
	 * @param paymentSeq payment sequence. 유효하지 않을 경우 null 을 반환.
	 */
	public StoredLocalPurchase getPurchase(String paymentSeq) {
		String storedLocalPurchaseJson = LocalSharedPreferencesRepository.getInstance().select(context, paymentSeq);
		// select returns an empty string for a missing key, so emptiness means the purchase is
		// absent.
		if (TextUtils.isEmpty(storedLocalPurchaseJson)) {
			Log.w(LOG_TAG, "[LocalPurchasesProcessor] payment sequence is not exists : " + paymentSeq);
			return null;
		}
		return StoredLocalPurchase.newInstanceFromJson(storedLocalPurchaseJson);
	}
	
	/**
	 * 로컬에서 구매 건을 삭제.
	 * 
	 * @param paymentSeq payment sequence
	 */
	public void removePurchase(String paymentSeq) {
		Log.d(LOG_TAG, "[LocalPurchasesProcessor] remove purchase : " + paymentSeq);
		boolean result = LocalSharedPreferencesRepository.getInstance().delete(context, paymentSeq);
		Log.d(LOG_TAG, "[LocalPurchasesProcessor] removePurchase result : " + result);
	}
	
	/**
	 * 새롭게 결제건을 저장한다.
	 * 비어 있거나 이미 저장된 paymentSeq 는 저장하지 않는다.
	 */
	public void saveNewPurchase(String paymentSeq) {
		Log.d(LOG_TAG, "[LocalPurchasesProcessor] save new payment sequence : " + paymentSeq);
		
		// Null and empty sequences are both rejected before any storage access.
		boolean isEmptyPaymentSeq = TextUtils.isEmpty(paymentSeq);
		if (isEmptyPaymentSeq) {
			Log.e(LOG_TAG, "[LocalPurchasesProcessor] save new purchase has error occured! empty payment seq : " + paymentSeq);
			return;
		}
		
		// Any stored value blocks a resave, so an existing entry is never reset to READY.
		String alreadyStoredValue = LocalSharedPreferencesRepository.getInstance().select(context, paymentSeq);
		boolean alreadyExistsPaymentSeq = !TextUtils.isEmpty(alreadyStoredValue);
		if (alreadyExistsPaymentSeq) {
			Log.w(LOG_TAG, "[LocalPurchasesProcessor] it has already got payment sequence! sequence : " + paymentSeq);
			return;
		}
		
		// The entry is saved before trimming, so it counts toward MAX_PURCHASES. A new key that
		// sorts smallest in a full store is removed straight away.
		savePurchase(paymentSeq, StoredLocalPurchase.newInstanceWithStatus(PurchaseStatus.READY));
		trimOldPurchases();
	}
	
	/**
	 * 결제 완료 시 호출하여 구매 결과와 signature 를 저장한다.
	 * 
	 * @param purchaseResult 구매 결과 json 값
	 * @param signature 구매 결과에 대한 signature 값
	 */
	public void savePurchaseWhenCompleted(String paymentSeq, String purchaseResult, String signature) {
		Log.d(LOG_TAG, "[LocalPurchasesProcessor] mark completed : " + paymentSeq + ", purchaseResult : " + purchaseResult);
		// Only sequences already saved through saveNewPurchase are updated. Unknown ones are
		// logged and dropped.
		StoredLocalPurchase purchase = getPurchase(paymentSeq);
		if (purchase == null) {
			Log.w(LOG_TAG, "[LocalPurchasesProcessor] payment sequence is not exists, updating purchase result is failed : " + paymentSeq);
			return;
		}
		
		purchase.setStatus(PurchaseStatus.COMPLETE);
		purchase.setPurchaseResult(purchaseResult);
		purchase.setSignature(signature);
		// insert overwrites the entry under the same key, replacing the READY record.
		savePurchase(paymentSeq, purchase);
	}
	
	/**
	 * payment sequence 결제건의 status 값을 업데이트한다.
	 */
	public void updateStatus(String paymentSeq, PurchaseStatus status) {
		// status must not be null, because its name is logged before the existence check.
		Log.d(LOG_TAG, "[LocalPurchasesProcessor] update status for payment sequence : " + paymentSeq + ", status : " + status.name());
		StoredLocalPurchase purchase = getPurchase(paymentSeq);
		if (purchase == null) {
			Log.w(LOG_TAG, "[LocalPurchasesProcessor] payment sequence is not exists, updating status is failed : " + paymentSeq);
			return;
		}
		
		purchase.setStatus(status);
		savePurchase(paymentSeq, purchase);
	}
}
