/*
 * Holds fixed user-facing result texts, each enum constant carrying the message string that
 * getText returns.
 */
package kr.co.callalin.npaccount;

/** Messages the account SDK reports in results. */
public class NPResource {
	public enum NPRES {
		npres_put_coupon_user_canceled("쿠폰 등록을 취소했습니다.");

		private final String text;

		NPRES(String text) {
			this.text = text;
		}

		public String getText() {
			return text;
		}
	}
}
