// Stand-in for the Tapjoy SDK (not served by Maven Central): a purchase or reward request from placement content.
package com.tapjoy;

public class TJActionRequest {
	private final String requestId;

	public TJActionRequest(String requestId) {
		this.requestId = requestId;
	}

	public String getRequestId() {
		return requestId;
	}
}
