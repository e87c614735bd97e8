/*
 * Completes a display request when its packet returns, setting the error flag first if the packet
 * failed.
 */
package com.veldetix.sdk.request;

import com.veldetix.sdk.packet.AFDisplayPacket;
import com.veldetix.sdk.packet.AFHttpPacketHandler;

/**
 * Implements DisplayPacketHandler.
 * 
 */
class DisplayPacketHandler extends AFHttpPacketHandler<AFDisplayPacket> {
	
	final AFDisplayRequest request;
	
	/**
	 * Constructor DisplayPacketHandler.
	 * 
	 */
	DisplayPacketHandler(AFDisplayRequest request) {
		this.request = request;
	}
	
	@Override
	public void onFinish(AFDisplayPacket packet) {
		if (packet.isError()) {
			request.error();
		}
		
		// Because error is set before finish, anything reacting to the finished phase already sees
		// the error flag.
		request.finish();
	}
}
