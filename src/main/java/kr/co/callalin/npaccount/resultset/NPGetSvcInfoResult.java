/*
 * Answer shape whose result object carries a single svcID string.
 */
package kr.co.callalin.npaccount.resultset;

/** The game's service as the join page knows it. */
public class NPGetSvcInfoResult extends NPResult {
	public Result result;

	public static class Result extends NPClassInfo {
		public String svcID;
	}
}
