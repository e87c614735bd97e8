package com.nhn.android.appstore.iap.payment.support;

/**
 *
 * 현재 체크가 필요한 결제 건들의 정보를 담기 위한 DTO 클래스.
 * 
 */
public class PurchasedItem {
	
	/** 결제 확인을 처리한 후, 로컬 저장소에서 삭제해야 하는 아이템인 경우 true 지정 */
	private boolean markedToRemove = false;
	
	/** 거래 건들을 식별하기 위해 사용하는 payment sequence String. */
	private String paymentSeq;
	
	/** 구매 결과에 대한 signature String. */
	private String signature;
	
	/** purchaseResult 에 들어온 String */
	private String purchaseResult;
	
	/**
	 * 생성자.
	 * 
	 * @param paymentSeq payment sequence
	 * @param signature 구매 결과에 대한 signature
	 * @param purchaseResult 결제 완료 후 받은 purchaseResult json
	 */
	public PurchasedItem(String paymentSeq, String signature, String purchaseResult) {
		// The argument order is paymentSeq, signature, purchaseResult. Swapping the last two still
		// compiles.
		this.paymentSeq = paymentSeq;
		this.signature = signature;
		this.purchaseResult = purchaseResult;
	}
	
	/**
	 * 결제 건의 payment sequence 를 반환한다.
	 */
	public String getPaymentSeq() {
		return this.paymentSeq;
	}
	
	/**
	 * 결제 완료 후 받은 purchaseResult json 을 반환한다.
	 */
	public String getPurchaseResult() {
		return this.purchaseResult;
	}
	
	/**
	 * signature 값을 반환한다.
	 */
	public String getSignature() {
		return this.signature;
	}
	
	/**
	 * 로컬 저장소에서 삭제해야 하는 아이템인지의 유무를 반환한다.
	 * @return 로컬에서 삭제해야 하는 경우 true. 그 외의 경우 false
	 */
	public boolean isMarkedToRemove() {
		return this.markedToRemove;
	}
	
	/** 로컬 저장소에서 삭제해야 하는 아이템으로 지정한다. */
	public void removeFromLocal() {
		// The flag only ever goes from false to true. Nothing in this class clears it.
		this.markedToRemove = true;
	}

	/**
	 * 구매 정보에 대한 payment sequence 를 지정한다.
	 */
	public void setPaymentSeq(String paymentSeq) {
		this.paymentSeq = paymentSeq;
	}

	/**
	 * 구매 정보에 대한 purchaseResult 를 지정한다.
	 */
	public void setPurchaseResult(String purchaseResult) {
		this.purchaseResult = purchaseResult;
	}
	
	/**
	 * 구매 정보 검증을 위해 필요한 signature 를 지정한다.
	 */
	public void setSignature(String signature) {
		this.signature = signature;
	}
	
	@Override
	public String toString() {
		// This prints the signature and purchase result in full, so logging the item writes both.
		return "payment sequence : " + this.paymentSeq + ", purchase result : " + this.purchaseResult + ", signature : " + this.signature; 
	}
}
