package com.veldetix.sdk.request;

import com.veldetix.sdk.etc.AFStatuses;

import java.util.EnumSet;

/**
 * Implements RequestStatuses.
 * 
 */
class RequestStatuses extends AFStatuses<AFRequest, RequestStatuses.StatusEnum> {
	
	enum StatusEnum {
		CANCELED,	// Suspend running state 	
		ERROR,		// The terminated by error
	}
	
	/**
	 * Constructor RequestStatuses.
	 * 
	 */
	public RequestStatuses(AFRequest request) {
		// Both flags start off; they are independent, so a request can be both cancelled and in
		// error.
		super(request, EnumSet.<StatusEnum>noneOf(StatusEnum.class));
	}
	
	/**
	 * Turn on CANCELED flag.
	 * 
	 */
	public void cancel() {
		// Sets a flag only; the phase is left as it is.
		setOn(StatusEnum.CANCELED);
	}
	
	/**
	 * Turn on ERROR flag.
	 * 
	 */
	public void error() {
		setOn(StatusEnum.ERROR);
	}
	
	/**
	 * Test Whether or not request is terminated by cancel().
	 * 
	 * @return the Boolean [true] or [false]
	 */
	public boolean isCanceled() {
		return isOn(StatusEnum.CANCELED);
	}
	
	/**
	 * Test Whether or not request is terminated by error.
	 * 
	 * @return the Boolean [true] or [false]
	 */
	public boolean isError() {
		return isOn(StatusEnum.ERROR);
	}
}
