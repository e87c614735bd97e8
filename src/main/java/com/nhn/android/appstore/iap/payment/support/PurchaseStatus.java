/*
 * READY is declared first, so its ordinal is 0 and COMPLETE's is 1.
 */
package com.nhn.android.appstore.iap.payment.support;

/** A locally stored payment: started (READY) or paid (COMPLETE). */
public enum PurchaseStatus {
	READY, COMPLETE
}
