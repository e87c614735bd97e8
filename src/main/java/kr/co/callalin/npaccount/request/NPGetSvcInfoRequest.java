/*
 * Parameterless request that posts to the GetSvcInfo endpoint and reads the answer as an
 * NPGetSvcInfoResult.
 */
package kr.co.callalin.npaccount.request;

import kr.co.callalin.npaccount.NPAccount.NPListener;
import kr.co.callalin.npaccount.resultset.NPGetSvcInfoResult;

public class NPGetSvcInfoRequest extends NPRequest {
	public NPGetSvcInfoRequest(NPListener listener) {
		super(NPRequestType.GetSvcInfo, listener, NPGetSvcInfoResult.class);
	}
}
