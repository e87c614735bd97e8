/*
 * Lists CPA web destinations, each with a URL, a host name and a description, and finds an entry
 * either by exact host name or by matching a full URL.
 */
package com.nhn.mgc.cpa;

public enum CPAWebToUrlHost {

	CPA_LOGIN("/cpa/CPARequestForLogin.nhn", "CPARequestForLogin", "CPA 최초로그인 보상"),
	CPA_GOAL("/cpa/CPARequestForGoal.nhn", "CPARequestForGoal", "CPA 목표달성 webView"),
	CPA_GIVE_GOAL("/cpa/giveCPARequestForGoal.nhn", "giveCPARequestForGoal", "CPA 목표달성 보상"),
	PROFILE_SAVE_FINISH("mgcweb2app://getProfile?action=setProfile", "setProfileForm", "프로필 설정 저장하기"),
	LOGOUT("https://nid.naver.com/nidlogin.logout", "nidlogin", "마일리지에서 사용하는 nid 로그아웃");
	
	String url;
	String host;
	String desc;
	
	CPAWebToUrlHost (String url, String host, String desc) {
		this.url = url;
		this.host = host;
		this.desc = desc;
	}
	
	
	/**
	 * get cpaWebHost type
	 * @param cpaWebHost
	 * @return
	 */
	public static CPAWebToUrlHost getByCpaWebToHost(String cpaWebHost) {
		CPAWebToUrlHost[] cpaWebToUrlHosts = CPAWebToUrlHost.values();
		
		for (CPAWebToUrlHost cpaWebToUrlHost : cpaWebToUrlHosts) {
			// Returns the first entry whose host equals the argument; when nothing matches, the
			// result is null.
			if (cpaWebToUrlHost.getHost().equals(cpaWebHost)) {
				return cpaWebToUrlHost;
			}
		}
		
		return null;
	}
	
	/**
	 * get cpaWebUrl type
	 * @param cpaWebUrl
	 * @return
	 */
	public static CPAWebToUrlHost getByCpaWebToUrl(String cpaWebUrl) {
		
		// 로그아웃 처리
		if (cpaWebUrl.startsWith(LOGOUT.getUrl())) {
			return null;
		}
		
		// Logout URLs have already returned null before any matching. The profile URL must match
		// exactly. The argument must be non-null, since startsWith is called on it.
		if (cpaWebUrl.equals(PROFILE_SAVE_FINISH.getUrl())) {
			return PROFILE_SAVE_FINISH;
		}
		
		CPAWebToUrlHost[] cpaWebToUrlHosts = CPAWebToUrlHost.values();
		
		for (CPAWebToUrlHost cpaWebToUrlHost : cpaWebToUrlHosts) {
			// Other entries match by suffix, so a URL ending in /cpa/CPARequestForGoal.nhn gives
			// CPA_GOAL. A URL ending in /cpa/giveCPARequestForGoal.nhn does not end with
			// CPA_GOAL's path because of the slash, so the two never collide.
			if (cpaWebUrl.endsWith(cpaWebToUrlHost.getUrl())) {
				return cpaWebToUrlHost;
			}
		}
		
		return null;
	}
	
	public String getDesc() {
		return desc;
	}
	
	public String getHost() {
		return host;
	}


	public String getUrl() {
		return url;
	}

}
