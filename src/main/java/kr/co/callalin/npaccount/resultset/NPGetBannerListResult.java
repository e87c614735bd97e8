/*
 * Answer wrapper whose result object Gson parses into a banner list set.
 */
package kr.co.callalin.npaccount.resultset;

public class NPGetBannerListResult extends NPResult {
	public NPGetBannerListResultSet result;
}
