/*
 * A single callback with no arguments, so it carries no ad or error detail.
 */
package com.veldetix.sdk;

/** Hears that an ad starts loading. */
public interface AFLoadListener {
	void onStart();
}
