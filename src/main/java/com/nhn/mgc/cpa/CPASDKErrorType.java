/*
 * SDK-side error kinds, each pairing a numeric string code with a description text that getters
 * return unchanged.
 */
package com.nhn.mgc.cpa;

public enum CPASDKErrorType {
	INVALID_PARAMETERS("2001", "파라미터가 유효하지 않습니다"),
	SDK_PROCESSING_ERROR("2002", "SDK 처리 중 오류가 발생했습니다");

	private final String code;
	private final String desc;

	CPASDKErrorType(String code, String desc) {
		this.code = code;
		this.desc = desc;
	}

	public String getCode() {
		return code;
	}

	public String getDesc() {
		return desc;
	}
}
