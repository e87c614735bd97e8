// Stand-in for the Naver in-app purchase SDK (a vendor SDK that can't be had here): a store answer.
package com.nhn.android.appstore.iap.result;

public class NIAPResult {
	public enum RequestType {
		PAYMENT("payment"), LICENSE("license");

		private final String desc;

		RequestType(String desc) {
			this.desc = desc;
		}

		public String getDesc() {
			return desc;
		}
	}

	private final RequestType requestType;
	private final String result;
	private final String extraValue;

	public NIAPResult(RequestType requestType, String result, String extraValue) {
		this.requestType = requestType;
		this.result = result;
		this.extraValue = extraValue;
	}

	public RequestType getRequestType() {
		return requestType;
	}

	public String getResult() {
		return result;
	}

	public String getExtraValue() {
		return extraValue;
	}
}
