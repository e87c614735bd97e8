/*
 * Filled by Gson from the result object; the list fields stay null, not empty, when the answer
 * omits them.
 */
package kr.co.callalin.npaccount.resultset;

import java.util.List;

/** The customer-service page: its rows and the game's rating panel. */
public class NPGetCustomerServiceInfoResultSet extends NPClassInfo {
	public List<NPGetCustomerServiceItemInfo> items;
	public int grbRating;
	public List<String> grbField;
	public String title;
	public String company;
	public String companyNo;
	public String tel;
}
