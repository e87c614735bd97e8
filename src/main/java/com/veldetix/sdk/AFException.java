package com.veldetix.sdk;

import com.veldetix.sdk.etc.AFExceptionCode;

/**
 * Exception class from VeldeTix SDK, can be delegated to {@link AFExceptionListener}.
 *
 */
public class AFException extends Exception {

	private static final long serialVersionUID = -8434070446318457547L;
	private int code = -1;

	/**
	 * Creates AFException.
	 * @param errorCode
	 * @param msg
	 */
	public AFException(int errorCode, String msg){
		super(msg);
		code = errorCode;
	}

	/**
	 * Creates AFException by passing {@link AFExceptionCode} enum value.
	 * @param errorCode
	 * @param args - Format arguments for the message of errorCode.
	 */
	public AFException(AFExceptionCode errorCode, Object... args) {
		super(errorCode.getMessage(args));
		code = errorCode.getType();
	}

	/**
	 * Creates AFException with Exception object.
	 * @param exception - An object of Exception, from which the AFException is constructed.
	 */
	public AFException(Exception exception){
		super(exception);
		// Any wrapped exception gets UNKNOWN_ERROR's type (-1), so listeners cannot tell causes
		// apart by code. The original exception is kept as the cause.
		code = AFExceptionCode.UNKNOWN_ERROR.getType();
	}

	/**
	 * Holds the AFExceptionCode type, or the int passed directly to the first constructor.
	 */
	public int getCode(){
		return code;
	}
}
