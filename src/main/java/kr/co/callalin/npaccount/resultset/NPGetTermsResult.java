/*
 * Answer wrapper whose result object holds the list of terms in server order.
 */
package kr.co.callalin.npaccount.resultset;

import java.util.List;

public class NPGetTermsResult extends NPResult {
	public Result result;

	public static class Result extends NPClassInfo {
		public List<NPTerm> terms;
	}
}
