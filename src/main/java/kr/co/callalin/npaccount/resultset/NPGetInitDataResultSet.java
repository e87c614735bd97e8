package kr.co.callalin.npaccount.resultset;

/** What the account server gives at start: the game's service id and its ending banner. */
public class NPGetInitDataResultSet extends NPClassInfo {
	public String serviceID;
	public NPBanner endBannerInfo;
}
