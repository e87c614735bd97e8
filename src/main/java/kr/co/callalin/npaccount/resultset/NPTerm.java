/*
 * Gson-filled term; isAgree is an int flag and stays 0 when the answer omits it.
 */
package kr.co.callalin.npaccount.resultset;

/** One term of service; isAgree is 1 once the user ticks it. */
public class NPTerm extends NPClassInfo {
	public int termID;
	public String title;
	public String content;
	public int isAgree;
}
