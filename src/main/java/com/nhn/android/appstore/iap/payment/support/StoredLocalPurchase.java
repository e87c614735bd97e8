package com.nhn.android.appstore.iap.payment.support;

import android.text.TextUtils;

import com.nhn.android.appstore.iap.util.SimpleJsonParser;

import org.json.JSONObject;

/**
 * 로컬 저장소에 결제 시 저장되는 정보를 표현하고 각 값들을 json 형식으로 변환하기 위한 클래스.<br>
 * 데이타를 json 형식으로 변환 및 json 형식에서 참조 가능하도록 처리한다.
 * 
 *
 */
public class StoredLocalPurchase {
	
	private static final String KEY_STATUS = "status";
	private static final String KEY_PURCHASE_RESULT = "purchaseResult";
	private static final String KEY_SIGNATURE = "signature";
	
	/** 결제건 상태를 의미하는 필드값. */
	private PurchaseStatus status;
	
	/** purchase result json string */
	private String purchaseResult;
	
	/** 구매 결과에 대한 signature 값 */
	private String signature;
	
	/**
	 * The constructor is private, so instances come only from newInstanceFromJson and
	 * newInstanceWithStatus.
	 */
	private StoredLocalPurchase(PurchaseStatus status, String purchaseResult, String signature) {
		this.status = status;
		this.purchaseResult = purchaseResult;
		this.signature = signature;
	}
	
	/**
	 * json 형식으로 되어있는 {@link StoredLocalPurchase} 객체를 파싱해서 해당 객체로 재변환 하기 위한 메소드.
	 * json 의 key 는 각 필드값의 변수명과 동일하게 한다.
	 * 
	 * @return {@link StoredLocalPurchase} 인스턴스.
	 */
	public static StoredLocalPurchase newInstanceFromJson(String json) {
		
		JSONObject jsonObj = SimpleJsonParser.readFromText(json);
		String status = SimpleJsonParser.getStringValue(jsonObj, KEY_STATUS);
		String purchaseResult = SimpleJsonParser.getStringValue(jsonObj, KEY_PURCHASE_RESULT);
		String signature = SimpleJsonParser.getStringValue(jsonObj, KEY_SIGNATURE);
		
		// valueOf accepts only exact PurchaseStatus names. Any other stored status, including the
		// empty one toJsonText writes for a null status, throws IllegalArgumentException.
		return new StoredLocalPurchase(PurchaseStatus.valueOf(status), purchaseResult, signature);
	}
	
	/**
	 * 상태값만을 지정할 경우 사용되는 인스턴스 생성 메소드.
	 * 
	 * @return {@link StoredLocalPurchase} 인스턴스.
	 */
	public static StoredLocalPurchase newInstanceWithStatus(PurchaseStatus status) {
		// New entries start with empty result and signature, which stay empty until
		// savePurchaseWhenCompleted fills them.
		return new StoredLocalPurchase(status, "", "");
	}
	
	/**
	 * purchase result json 값을 반환한다.
	 */
	public String getPurchaseResult() {
		return purchaseResult;
	}
	
	/**
	 * signature 값을 반환한다.
	 */
	public String getSignature() {
		return signature;
	}
	
	/**
	 * 결제 건 상태 정보를 반환하기 위한 메소드.
	 * 
	 * @return 결제 건 상태어를 의미하는 상수값들이 정의된 {@link PurchaseStatus} 값을 반환한다.
	 */
	public PurchaseStatus getStatus() {
		return status;
	}
	
	/**
	 * 결제가 완료될 경우 purchaseResult 값을 세팅하기 위한 메소드.
	 */
	public void setPurchaseResult(String purchaseResult) {
		this.purchaseResult = purchaseResult;
	}
	
	/**
	 * 결제가 완료될 경우 signature 값을 세팅하기 위한 메소드.
	 */
	public void setSignature(String signature) {
		this.signature = signature;
	}
	
	/**
	 * 결제 건 상태를 세팅하기 위한 메소드.
	 */
	public void setStatus(PurchaseStatus status) {
		this.status = status;
	}
	
	/**
	 * 멤버변수들을 이용해서 json 객체 형식으로 변환해주는 메소드.
	 * 각 정보들에 대한 값이 널일 경우 빈 문자열("") 로 치환한다.
	 * 변환된 json 은 {@link #newInstanceFromJson(String)} 메소드의 파라미터로 사용될 수 있다.
	 * 
	 * @return 멤버변수들을 이용해서 만들어진 json 형식의 String 을 반환한다.
	 */
	public String toJsonText() {
		JSONObject json = new JSONObject();
		
		// A null status is written as an empty string.
		String statusString = (status == null) ? "" : status.name();
		SimpleJsonParser.putStringValue(json, KEY_STATUS, statusString);
		
		// Null becomes an empty string, so the JSON always carries all three keys.
		String safePurchaseResult = TextUtils.isEmpty(purchaseResult) ? "" : purchaseResult;
		SimpleJsonParser.putStringValue(json, KEY_PURCHASE_RESULT, safePurchaseResult);
		
		String safeSignature = TextUtils.isEmpty(signature) ? "" : signature;
		SimpleJsonParser.putStringValue(json, KEY_SIGNATURE, safeSignature);
		
		return json.toString();
	}
}
