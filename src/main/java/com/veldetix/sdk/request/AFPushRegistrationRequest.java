/*
 * Sends the registration packet through the shared packet processor and judges the result when it
 * finishes on the main thread. A packet error or a status other than SUCCESS marks the request
 * failed. In that case the push manager is asked to count a retry and to register again after the
 * delay the result carries.
 */
package com.veldetix.sdk.request;

import com.veldetix.sdk.packet.AFHttpPacketHandler;
import com.veldetix.sdk.packet.AFHttpPacketProcessor;
import com.veldetix.sdk.packet.AFPushRegistrationPacket;
import com.veldetix.sdk.push.AFPushManager;
import com.veldetix.sdk.push.AFPushRegistrationResult;

/** Registers the device's push id; a failed registration is tried again when the server says. */
public class AFPushRegistrationRequest extends AFRequest {
	@Override
	public AFRequestType getRequestType() {
		return AFRequestType.PUSH_REG;
	}

	@Override
	public void start() {
		super.start();
		AFPushRegistrationPacket packet = new AFPushRegistrationPacket();
		packet.setHttpPacketHandler(new AFHttpPacketHandler<AFPushRegistrationPacket>() {
			@Override
			public void onFinish(AFPushRegistrationPacket packet) {
				AFPushRegistrationResult result = packet.getAFPushRegistrationResult();
				if (packet.isError() || result.status != AFPushRegistrationResult.PUSH_REG_STATUS.SUCCESS) {
					error();
					AFPushManager.getInstance().increaseRetryCount();
					AFPushManager.getInstance().requestRegistrationAfter(result.retryTimerMilliseconds);
				}
				// finish runs on every path, after error when there is one.
				finish();
			}
		});
		packet.setTimeout(getTimeout());
		AFHttpPacketProcessor.getInstance().addPacket(packet);
	}
}
