/*
 * Forwards each incoming push intent, unchanged apart from its target, to GCMIntentService and
 * keeps the device awake until that service calls completeWakefulIntent. Wake locks sit in a
 * static map keyed by an id that travels in the forwarded intent, and both methods lock that map,
 * so both sides find the same entry.
 */
package com.callalin.c2dm;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;
import android.util.SparseArray;

/**
 * Receives push messages and hands each to GCMIntentService, holding a wake lock until the service
 * calls completeWakefulIntent, so that the device stays awake while the message is handled.
 */
public class GcmBroadcastReceiver extends BroadcastReceiver {
	private static final String EXTRA_WAKE_LOCK_ID = "com.callalin.c2dm.wakelockid";
	private static final SparseArray<PowerManager.WakeLock> wakeLocks = new SparseArray<PowerManager.WakeLock>();
	/**
	 * Ids start at 1, so the 0 that getIntExtra returns for an intent without the extra never
	 * matches a lock.
	 */
	private static int nextId = 1;

	@Override
	public void onReceive(Context context, Intent intent) {
		Intent service = new Intent(intent).setComponent(new ComponentName(context.getPackageName(), GCMIntentService.class.getName()));
		// The map stays locked across startService, so a completion that arrives early waits until
		// the lock is stored.
		synchronized (wakeLocks) {
			int id = nextId++;
			service.putExtra(EXTRA_WAKE_LOCK_ID, id);
			// No service was found, so nothing will complete this intent: no lock is taken and the
			// id is just used up.
			if (context.startService(service) == null) {
				return;
			}
			PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
			PowerManager.WakeLock lock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "mapleliven:push");
			// Not reference-counted, with a one-minute timeout: a single release ends the lock,
			// and it cannot outlast a minute if the service never reports back.
			lock.setReferenceCounted(false);
			lock.acquire(60 * 1000);
			wakeLocks.put(id, lock);
		}
	}

	/** Releases the wake lock taken for this intent; false when it held none. */
	public static boolean completeWakefulIntent(Intent intent) {
		int id = intent.getIntExtra(EXTRA_WAKE_LOCK_ID, 0);
		synchronized (wakeLocks) {
			PowerManager.WakeLock lock = wakeLocks.get(id);
			if (lock == null) {
				return false;
			}
			lock.release();
			wakeLocks.remove(id);
			return true;
		}
	}
}
