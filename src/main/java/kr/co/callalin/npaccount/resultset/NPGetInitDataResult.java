/*
 * Answer wrapper whose result object Gson parses into the start-up data set.
 */
package kr.co.callalin.npaccount.resultset;

public class NPGetInitDataResult extends NPResult {
	public NPGetInitDataResultSet result;
}
