/*
 * Reports a click on the given ad by sending its access token and impression id in a click packet
 * queued on the shared processor; ClickPacketHandler flags failures and finishes the request.
 */
package com.veldetix.sdk.request;

import com.veldetix.ads.AdInfo;
import com.veldetix.sdk.packet.AFClickPacket;
import com.veldetix.sdk.packet.AFHttpPacketProcessor;

/**
 * Implements AFClickRequest.
 * 
 */
public class AFClickRequest extends AFRequest {
	
	private AFClickPacket	clickPacket = null;
	private AdInfo			adInfo = null;
	
	/**
	 * Constructor AFClickRequest.
	 * 
	 */
	public AFClickRequest(AdInfo adInfo) {
		this.adInfo = adInfo;
	}
	
	@Override
	public AFRequestType getRequestType() {
		return AFRequestType.CLICK;
	}

	@Override
	public void start() {
		// Only sets the phase to in progress, because the base timer is not armed for click
		// requests; the packet timeout is the only limit.
		super.start();
		
		String	accessToken   = adInfo.impression.accessToken;
		String	adImpressionId = adInfo.impression.adImpressionId;
		clickPacket = new AFClickPacket(accessToken, adImpressionId);
		clickPacket.setHttpPacketHandler(new ClickPacketHandler(this));
		clickPacket.setTimeout(getTimeout());
		
		AFHttpPacketProcessor.getInstance().addPacket(clickPacket);
	}
}
