/*
 * Holds the banners in server order; bannerList is null when the answer omits it.
 */
package kr.co.callalin.npaccount.resultset;

import java.util.List;

public class NPGetBannerListResultSet extends NPClassInfo {
	public List<NPBanner> bannerList;
}
