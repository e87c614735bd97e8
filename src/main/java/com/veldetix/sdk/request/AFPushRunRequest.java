/*
 * Builds a run packet for the stored token and queues it on the shared processor with this
 * request's timeout. When it finishes on the main thread, a packet error marks the request failed,
 * and the request is always finished. Unlike registration, a failure is never retried.
 */
package com.veldetix.sdk.request;

import com.veldetix.sdk.packet.AFHttpPacketHandler;
import com.veldetix.sdk.packet.AFHttpPacketProcessor;
import com.veldetix.sdk.packet.AFPushRunPacket;
import com.veldetix.sdk.push.AFPushManager;

/** Tells the server that the user opened a push notification. */
public class AFPushRunRequest extends AFRequest {
	private final AFPushManager.AFPushToken token;

	public AFPushRunRequest(AFPushManager.AFPushToken token) {
		this.token = token;
	}

	@Override
	public AFRequestType getRequestType() {
		return AFRequestType.PUSH_RUN;
	}

	@Override
	public void start() {
		super.start();
		AFPushRunPacket packet = new AFPushRunPacket(token);
		packet.setHttpPacketHandler(new AFHttpPacketHandler<AFPushRunPacket>() {
			@Override
			public void onFinish(AFPushRunPacket packet) {
				if (packet.isError()) error();
				finish();
			}
		});
		packet.setTimeout(getTimeout());
		AFHttpPacketProcessor.getInstance().addPacket(packet);
	}
}
