/*
 * Sign-in answer that Gson fills through the no-argument constructor; the code-and-text
 * constructor builds an outcome locally and leaves result null.
 */
package kr.co.callalin.npaccount.resultset;

/** Outcome of a sign-in: the account session the game hands to its engine. */
public class NPLoginResult extends NPResult {
	public Result result;

	public static class Result extends NPClassInfo {
		public String npSession;
		public long npsn;
		public String userID;
		public int loginType;
	}

	public NPLoginResult() {
	}

	public NPLoginResult(int code, String text) {
		super(code, text);
	}
}
