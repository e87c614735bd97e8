/*
 * Exception that carries a CPASDKErrorType and turns it into a CPAErrorResult built from the
 * type's code and description. The detail message and cause go only to CPAException and are not
 * part of that result.
 */
package com.nhn.mgc.cpa.common.exception;

import com.nhn.mgc.cpa.CPASDKErrorType;
import com.nhn.mgc.cpa.common.result.CPAErrorResult;

/**
 * <code>CPASDKException</code>은 CPA SDK 처리 중 발생 시키는 예외. <code>CPASDKErrorType</code>의 code 값 확인 필요
 */
public class CPASDKException extends CPAException {
	private static final long serialVersionUID = 754221671371532120L;
	
	/**
	 * 예외 발생의 원인
	 */
	private CPASDKErrorType errorType;
	
	public CPASDKException(CPASDKErrorType errorType) {
		this.errorType = errorType;
	}
	
	public CPASDKException(CPASDKErrorType errorType, String detailMessage) {
		super(detailMessage);
		this.errorType = errorType;
	}
	
	public CPASDKException(CPASDKErrorType errorType, String detailMessage, Throwable throwable) {
		super(detailMessage, throwable);
		this.errorType = errorType;
	}

	@Override
	public CPAErrorResult toErrorResult() {
		// If the exception was constructed with a null errorType, this throws
		// NullPointerException.
		return CPAErrorResult.newInstance(errorType.getCode(), errorType.getDesc());
	}
}
