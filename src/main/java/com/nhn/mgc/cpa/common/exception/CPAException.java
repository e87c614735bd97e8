/*
 * Checked base for CPA failures. Each subclass must turn itself into a CPAErrorResult, so a caught
 * failure can go to onError without knowing its concrete type.
 */
package com.nhn.mgc.cpa.common.exception;

import com.nhn.mgc.cpa.common.result.CPAErrorResult;

/** A CPA failure that can be reported to the promotion's listener. */
public abstract class CPAException extends Exception {
	private static final long serialVersionUID = 1L;

	public CPAException() {
	}

	public CPAException(String detailMessage) {
		super(detailMessage);
	}

	public CPAException(String detailMessage, Throwable throwable) {
		super(detailMessage, throwable);
	}

	public abstract CPAErrorResult toErrorResult();
}
