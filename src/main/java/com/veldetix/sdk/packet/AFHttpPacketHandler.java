/*
 * Bound to the main looper, so onFinish always runs on the UI thread, whichever thread sends the
 * message. Only messages whose what equals FINISHED's ordinal are handled, with obj cast to T.
 */
package com.veldetix.sdk.packet;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/** Hears on the main thread when a packet has finished. */
public abstract class AFHttpPacketHandler<T extends AFHttpPacket> extends Handler {
	public AFHttpPacketHandler() {
		super(Looper.getMainLooper());
	}

	@SuppressWarnings("unchecked")
	@Override
	public void handleMessage(Message m) {
		if (m.what == PhaseEnum.FINISHED.ordinal()) {
			onFinish((T) m.obj);
		}
	}

	public abstract void onFinish(T packet);
}
