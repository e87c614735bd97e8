/*
 * Request type with no parameters of its own; it ties the EncryptForJoinNXKWithGPlus endpoint to
 * NPEncryptForJoinResult, so execute parses the answer into that class.
 */
package kr.co.callalin.npaccount.request;

import kr.co.callalin.npaccount.NPAccount.NPListener;
import kr.co.callalin.npaccount.resultset.NPEncryptForJoinResult;

/** Seals the join data (the service, and the Google+ user's e-mail, nickname and birthday if any) for the join page. */
public class NPEncryptForJoinNXKWithGPlus extends NPRequest {
	public NPEncryptForJoinNXKWithGPlus(NPListener listener) {
		super(NPRequestType.EncryptForJoinNXKWithGPlus, listener, NPEncryptForJoinResult.class);
	}
}
