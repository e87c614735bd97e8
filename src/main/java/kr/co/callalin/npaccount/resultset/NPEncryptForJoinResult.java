/*
 * Answer shape for the join-encryption request; result stays null when the server sends no result
 * object.
 */
package kr.co.callalin.npaccount.resultset;

/** The join page to open and the sealed data it is posted. */
public class NPEncryptForJoinResult extends NPResult {
	public Result result;

	public static class Result extends NPClassInfo {
		public String joinURL;
		public String encryptData;
	}
}
