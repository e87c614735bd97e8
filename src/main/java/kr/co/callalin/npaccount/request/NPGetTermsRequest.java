/*
 * Request bound to the GetTerms endpoint, whose answer is parsed into NPGetTermsResult.
 */
package kr.co.callalin.npaccount.request;

import kr.co.callalin.npaccount.NPAccount.NPListener;
import kr.co.callalin.npaccount.resultset.NPGetTermsResult;

/** The terms of service, all of them or one by its id. */
public class NPGetTermsRequest extends NPRequest {
	public NPGetTermsRequest(NPListener listener) {
		super(NPRequestType.GetTerms, listener, NPGetTermsResult.class);
	}

	/**
	 * Adds termID to the JSON body; if this is never called, the body carries no termID at all.
	 */
	public void setTermID(int termID) {
		put("termID", termID);
	}
}
