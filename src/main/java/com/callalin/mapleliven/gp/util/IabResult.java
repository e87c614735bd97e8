/*
 * Wraps one billing call's result code with a readable message, and counts as success only for the
 * OK code.
 */
package com.callalin.mapleliven.gp.util;

/** Outcome of a billing operation: the store's response code (or an IabHelper error code) and a message. */
public class IabResult {
	int mResponse;
	String mMessage;

	public IabResult(int response, String message) {
		mResponse = response;
		// The stored message always ends with the code's description, so "Setup" becomes "Setup
		// (response: <desc>)".
		mMessage = message + " (response: " + IabHelper.getResponseDesc(response) + ")";
	}

	public int getResponse() { return mResponse; }
	public String getMessage() { return mMessage; }
	public boolean isSuccess() { return mResponse == IabHelper.BILLING_RESPONSE_RESULT_OK; }
	public boolean isFailure() { return !isSuccess(); }
	public String toString() { return "IabResult: " + mMessage; }
}
