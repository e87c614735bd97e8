/*
 * Exception carrying a CPAResultTypeCode. toErrorResult copies the code's code and description
 * into a CPAErrorResult, while any detail message or cause stays on the exception itself.
 */
package com.nhn.mgc.cpa.common.exception;

import com.nhn.mgc.cpa.CPAResultTypeCode;
import com.nhn.mgc.cpa.common.result.CPAErrorResult;

/**
 * <code>CPAWebViewException</code>은 CPA 웹뷰 처리 중 발생 시키는 예외. <code>CPAResultTypeCode</code>의 code 값 확인 필요
 */
public class CPAWebViewException extends CPAException {
	/**
	 * Same value as in CPASDKException; serialization also checks the class name, so the two
	 * classes stay distinguishable.
	 */
	private static final long serialVersionUID = 754221671371532120L;
	
	/**
	 * 예외 발생의 원인
	 */
	private CPAResultTypeCode resultTypeCode;
	
	public CPAWebViewException(CPAResultTypeCode resultTypeCode) {
		this.resultTypeCode = resultTypeCode;
	}
	
	public CPAWebViewException(CPAResultTypeCode resultTypeCode, String detailMessage) {
		super(detailMessage);
		this.resultTypeCode = resultTypeCode;
	}
	
	public CPAWebViewException(CPAResultTypeCode resultTypeCode, String detailMessage, Throwable throwable) {
		super(detailMessage, throwable);
		this.resultTypeCode = resultTypeCode;
	}

	@Override
	public CPAErrorResult toErrorResult() {
		// A null resultTypeCode makes this throw NullPointerException.
		return CPAErrorResult.newInstance(resultTypeCode.getCode(), resultTypeCode.getDescription());
	}
}
