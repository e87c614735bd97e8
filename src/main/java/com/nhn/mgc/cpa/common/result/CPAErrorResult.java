/*
 * Immutable code and message pair. The private constructor means instances come only from
 * newInstance, and both fields are stored as given, null included.
 */
package com.nhn.mgc.cpa.common.result;

public class CPAErrorResult {

	private String code;
	private String message;

	private CPAErrorResult(String code, String message) {
		this.code = code;
		this.message = message;
	}

	public static CPAErrorResult newInstance(String code, String message) {
		return new CPAErrorResult(code, message);
	}

	public String getCode() {
		return code;
	}

	public String getMessage() {
		return message;
	}
}
