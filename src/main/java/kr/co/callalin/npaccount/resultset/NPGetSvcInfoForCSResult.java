/*
 * Answer wrapper whose result object Gson parses into the customer-service page data.
 */
package kr.co.callalin.npaccount.resultset;

public class NPGetSvcInfoForCSResult extends NPResult {
	public NPGetCustomerServiceInfoResultSet result;
}
