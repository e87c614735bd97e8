/*
 * A process-wide singleton with two permission helpers. One checks whether the app's manifest
 * requests a permission; the other folds a permission-result array into one answer.
 */
package kr.co.callalin.mdev.android.permission;

import java.util.Arrays;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public class NXRuntimePermissionManager {
	private static final NXRuntimePermissionManager instance = new NXRuntimePermissionManager();

	public static NXRuntimePermissionManager getInstance() {
		return instance;
	}

	/** True when the app's manifest asks for the permission. */
	public boolean isPermissionFromManifest(Context context, String permission) {
		try {
			PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_PERMISSIONS);
			// requestedPermissions is null when the manifest asks for none, which counts as not
			// requested.
			return info.requestedPermissions != null && Arrays.asList(info.requestedPermissions).contains(permission);
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	public static boolean isGrantsAllPermission(int[] grantResults) {
		for (int result : grantResults) {
			if (result != PackageManager.PERMISSION_GRANTED) return false;
		}
		// Reached only when every entry is granted; an empty array still gives false, so at least
		// one grant is needed.
		return grantResults.length > 0;
	}
}
