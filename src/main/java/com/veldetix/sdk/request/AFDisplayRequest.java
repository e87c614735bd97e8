/*
 * Reports that an impression was shown. It sends the ad's token and impression id together with
 * the two timings measured by the impression request: its impression packet time and its image
 * download time, each 0 when that packet was never created. DisplayPacketHandler finishes the
 * request when the reply arrives.
 */
package com.veldetix.sdk.request;

import com.veldetix.sdk.packet.AFDisplayPacket;
import com.veldetix.sdk.packet.AFHttpPacketProcessor;

/**
 * Implements AFDisplayRequest.
 * 
 */
public class AFDisplayRequest extends AFRequest {
	
	private AFDisplayPacket		displayPacket = null;
	private AFImpressionRequest	impressionRequest = null;
	
	/**
	 * Constructor AFDisplayRequest.
	 * 
	 */
	public AFDisplayRequest(AFImpressionRequest impressionRequest) {
		this.impressionRequest = impressionRequest;
	}
	
	@Override
	public AFRequestType getRequestType() {
		return AFRequestType.DISPLAY;
	}

	@Override
	public void start() {
		// As with clicks, the base start arms no timeout timer for display requests.
		super.start();
		
		String	accessToken   = impressionRequest.getAdInfo().impression.accessToken;
		String	adImpressionId = impressionRequest.getAdInfo().impression.adImpressionId;
		long	impressionRequestTime = impressionRequest.getImpressionRequestTime();
		long	imageDownloadTime     = impressionRequest.getImageDownloadTime();
		displayPacket = new AFDisplayPacket(accessToken, adImpressionId, impressionRequestTime, imageDownloadTime);
		displayPacket.setHttpPacketHandler(new DisplayPacketHandler(this));
		displayPacket.setTimeout(getTimeout());
		
		AFHttpPacketProcessor.getInstance().addPacket(displayPacket);
	}
}
