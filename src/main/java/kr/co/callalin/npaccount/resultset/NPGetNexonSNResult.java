/*
 * Answer shape whose result object holds a single number, parsed as a long.
 */
package kr.co.callalin.npaccount.resultset;

/** The account's serial number. */
public class NPGetNexonSNResult extends NPResult {
	public Result result;

	public static class Result extends NPClassInfo {
		public long nexonSN;
	}
}
