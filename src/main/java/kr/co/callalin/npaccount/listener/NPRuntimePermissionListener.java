/*
 * Callback receiving a runtime permission request's code, its permissions and the matching grant
 * results.
 */
package kr.co.callalin.npaccount.listener;

public interface NPRuntimePermissionListener {
	void onResult(int requestCode, String[] permissions, int[] grantResults);
}
