/*
 * status starts as FAILURE, so a result that is never filled in counts as failed;
 * retryTimerMilliseconds defaults to 0.
 */
package com.veldetix.sdk.push;

/** The server's answer to a push registration: its status, and when to try again on failure. */
public class AFPushRegistrationResult {
	public enum PUSH_REG_STATUS {
		SUCCESS, FAILURE
	}

	public PUSH_REG_STATUS status = PUSH_REG_STATUS.FAILURE;
	public int retryTimerMilliseconds;
}
