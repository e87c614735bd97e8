// Stand-in for Google Play services (not served by Maven Central).
package com.google.android.gms.common.api;

public interface ResultCallback<R> {
	void onResult(R result);
}
