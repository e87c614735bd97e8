/*
 * Completes a click request when its packet returns, setting the request's error flag first if the
 * packet failed.
 */
package com.veldetix.sdk.request;

import com.veldetix.sdk.packet.AFClickPacket;
import com.veldetix.sdk.packet.AFHttpPacketHandler;

/**
 * Implements ClickPacketHandler.
 * 
 */
class ClickPacketHandler extends AFHttpPacketHandler<AFClickPacket> {
	
	final AFClickRequest request;
	
	/**
	 * Constructor ClickPacketHandler.
	 * 
	 */
	ClickPacketHandler(AFClickRequest request) {
		this.request = request;
	}
	
	@Override
	public void onFinish(AFClickPacket packet) {
		if (packet.isError()) {
			request.error();
		}
		
		// Finish runs in both cases so the request's handler always hears of the end; callers tell
		// the outcomes apart with isError.
		request.finish();
	}
}
