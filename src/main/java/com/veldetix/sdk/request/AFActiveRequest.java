/*
 * Builds an active-check packet from an earlier impression request's ad data and event index, and
 * queues it on the shared packet processor. ActivePacketHandler handles the reply and finishes
 * this request. The impression request must already hold its ad info when start runs, since start
 * reads it through getAdInfo.
 */
package com.veldetix.sdk.request;

import com.veldetix.sdk.packet.AFActivePacket;
import com.veldetix.sdk.packet.AFHttpPacketProcessor;

/**
 * Implements AFActiveRequest.
 * 
 */
public class AFActiveRequest extends AFRequest {
	
	private AFActivePacket		activePacket = null;
	private AFImpressionRequest	impressionRequest = null;
	
	/**
	 * Constructor AFActiveRequest.
	 * 
	 */
	public AFActiveRequest(AFImpressionRequest impressionRequest) {
		this.impressionRequest = impressionRequest;
	}
	
	/**
	 * Returns instance of impressionRequest.
	 *
	 * @return a instance of impressionRequest
	 */
	public AFImpressionRequest getImpressionRequest() {
		return impressionRequest;
	}
	
	@Override
	public AFRequestType getRequestType() {
		return AFRequestType.ACTIVE;
	}

	@Override
	public void start() {
		// Moves the phase to in progress and arms the base timeout timer before the packet is
		// queued, so the timer covers the whole exchange.
		super.start();
		
		String	accessToken   = impressionRequest.getAdInfo().impression.accessToken;
		String	adImpressionId = impressionRequest.getAdInfo().impression.adImpressionId;
		int		eventIndex       = impressionRequest.getEventIndex();
		activePacket = new AFActivePacket(accessToken, adImpressionId, eventIndex);
		activePacket.setHttpPacketHandler(new ActivePacketHandler(this));
		// The packet timeout equals the request timeout.
		activePacket.setTimeout(getTimeout());
		
		AFHttpPacketProcessor.getInstance().addPacket(activePacket);
	}
}
