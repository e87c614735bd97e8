/*
 * Coupon answer with no payload; outcomes built locally pass code, text and detail.
 */
package kr.co.callalin.npaccount.resultset;

public class NPPutCouponResult extends NPResult {
	public NPPutCouponResult() {
	}

	public NPPutCouponResult(int code, String text, String detail) {
		super(code, text, detail);
	}
}
