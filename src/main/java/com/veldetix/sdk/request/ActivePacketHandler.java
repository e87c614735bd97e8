package com.veldetix.sdk.request;

import com.veldetix.ads.AdInfo;
import com.veldetix.sdk.packet.AFActivePacket;
import com.veldetix.sdk.packet.AFHttpPacketHandler;

/**
 * Implements ActivePacketHandler.
 * 
 */
class ActivePacketHandler extends AFHttpPacketHandler<AFActivePacket> {
	
	final AFActiveRequest request;
	
	/**
	 * Constructor ActivePacketHandler.
	 * 
	 */
	ActivePacketHandler(AFActiveRequest request) {
		this.request = request;
	}
	
	@Override
	public void onFinish(AFActivePacket packet) {
		// ERROR is set before finish(), so whoever handles the FINISHED message can already read
		// isError().
		if (packet.isError()) {
			request.error();
		} else {
			// the cached ad takes the server's new token, and is shown only while still active
			AdInfo adInfo = request.getImpressionRequest().getAdInfo();
			adInfo.impression.accessToken = packet.getAdInfo().impression.accessToken;
			adInfo.setActive(packet.getAdInfo().isActive());
			if (!packet.getAdInfo().isActive()) {
				request.error();
			}
		}
		
		request.finish();
	}
}
