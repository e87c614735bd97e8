/*
 * One callback; the error arrives as the AFException object itself, not as a code.
 */
package com.veldetix.sdk;

/** Hears every error of the SDK. */
public interface AFExceptionListener {
	void onExceptionCaught(AFException exception);
}
