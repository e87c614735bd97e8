// Stand-in for the Tapjoy SDK (not served by Maven Central), an analytics and ad service that can't be
// had here. It keeps what the game reports in memory instead of sending it: the user, the session and
// each tracked event, as "name arg,arg,...".
package com.tapjoy;

import java.util.ArrayList;
import java.util.List;

import android.content.Context;

public class Tapjoy {
	/** Every report since the process started, oldest first. */
	public static final List<String> tracked = new ArrayList<String>();

	private static void track(String name, Object... args) {
		StringBuilder b = new StringBuilder(name);
		for (int i = 0; i < args.length; i++) {
			b.append(i == 0 ? ' ' : ',').append(args[i]);
		}
		synchronized (tracked) {
			tracked.add(b.toString());
		}
	}

	public static boolean connect(Context context, String sdkKey) {
		track("connect", sdkKey);
		return true;
	}

	public static void setUserID(String userId) {
		track("setUserID", userId);
	}

	public static void setUserLevel(int level) {
		track("setUserLevel", level);
	}

	public static void setUserFriendCount(int count) {
		track("setUserFriendCount", count);
	}

	public static void setUserCohortVariable(int index, String value) {
		track("setUserCohortVariable", index, value);
	}

	public static void trackEvent(String category, String name, String parameter1, String parameter2, long value) {
		track("trackEvent", category, name, parameter1, parameter2, value);
	}

	public static void trackPurchase(String productName, String transactionId, double price) {
		track("trackPurchase", productName, transactionId, price);
	}
}
