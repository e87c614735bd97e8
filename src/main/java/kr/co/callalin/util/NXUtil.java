/*
 * Static Android helpers.
 */
package kr.co.callalin.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

public class NXUtil {
	/** True when some installed activity can take the intent. */
	public static boolean isIntentAvailable(Context context, Intent intent) {
		// MATCH_DEFAULT_ONLY counts only activities that accept the default category, matching
		// what startActivity would resolve.
		return !context.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY).isEmpty();
	}
}
