/*
 * Gson-filled row; kind and sdkType are plain strings, so unexpected values pass through
 * unchanged.
 */
package kr.co.callalin.npaccount.resultset;

/** A row of the customer-service page: kind is faq, notice, question or term; sdkType "sdk" opens it in the SDK. */
public class NPGetCustomerServiceItemInfo extends NPClassInfo {
	public String title;
	public String kind;
	public String sdkType;
	public String url;
}
