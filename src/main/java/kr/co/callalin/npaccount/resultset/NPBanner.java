/*
 * Filled by Gson by field name; a field missing from the answer keeps its default, null for text
 * and 0 for numbers.
 */
package kr.co.callalin.npaccount.resultset;

/** A banner: its picture and button, and where each leads (landType 0 opens the URL, 2 does nothing). */
public class NPBanner extends NPClassInfo {
	public int sn;
	public String imgURL;
	public String imgLandURL;
	public int imgLandType;
	public String buttonText;
	public String landURL;
	public int landType;
}
