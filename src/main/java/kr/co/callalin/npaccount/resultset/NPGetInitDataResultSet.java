/*
 * Gson-filled start-up data; endBannerInfo is null when the answer carries no ending banner.
 */
package kr.co.callalin.npaccount.resultset;

/** What the account server gives at start: the game's service and client ids and its ending banner. */
public class NPGetInitDataResultSet extends NPClassInfo {
	public String serviceID;
	public String serviceClientId;
	public NPBanner endBannerInfo;
}
