// Stand-in for the SK planet T store in-app purchase SDK (a vendor jar, not served): a raw store answer.
package com.skplanet.dodo;

public class IapResponse {
	private final String content;

	public IapResponse(String content) {
		this.content = content;
	}

	public int getContentLength() {
		return content == null ? 0 : content.length();
	}

	public String getContentToString() {
		return content;
	}
}
