/*
 * Answer shape for an agreement call; Gson fills result from the answer's result object and leaves
 * it null if that object is absent.
 */
package kr.co.callalin.npaccount.resultset;

/** The server's record of an agreement: the terms version and its signature, which the engine keeps. */
public class NPAgreeTermsResult extends NPResult {
	public Result result;

	public static class Result extends NPClassInfo {
		public int version;
		public String signature;
	}
}
