/*
 * Mirrors the packet handler one level up. Bound to the main looper, it reacts only to messages
 * whose what equals RequestPhase.PhaseEnum.FINISHED's ordinal, casting obj to the request type.
 */
package com.veldetix.sdk.request;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/** Hears on the main thread when a request has finished. */
public abstract class AFRequestHandler<T extends AFRequest> extends Handler {
	public AFRequestHandler() {
		super(Looper.getMainLooper());
	}

	@SuppressWarnings("unchecked")
	@Override
	public void handleMessage(Message m) {
		if (m.what == RequestPhase.PhaseEnum.FINISHED.ordinal()) {
			onFinish((T) m.obj);
		}
	}

	public abstract void onFinish(T request);
}
