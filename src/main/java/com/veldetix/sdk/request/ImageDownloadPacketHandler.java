/*
 * Finishes an impression request for a native ad after its image download. On success the bitmap
 * is attached to the ad info and stored in the shared image cache under its path, so later
 * impressions with the same path skip the download.
 */
package com.veldetix.sdk.request;

import android.annotation.SuppressLint;

import com.veldetix.ads.AdInfo;
import com.veldetix.sdk.packet.AFHttpPacketHandler;
import com.veldetix.sdk.packet.AFImageCacheTable;
import com.veldetix.sdk.packet.AFImageDownloadPacket;

/**
 * Implements ImageDownloadPacketHandler.
 * 
 */
@SuppressLint("HandlerLeak")
class ImageDownloadPacketHandler extends AFHttpPacketHandler<AFImageDownloadPacket> {
	
	final AFImpressionRequest request;
	
	/**
	 * Constructor ImageDownloadPacketHandler.
	 * 
	 */
	ImageDownloadPacketHandler(AFImpressionRequest request) {
		this.request = request;
	}
	
	@Override
	public void onFinish(AFImageDownloadPacket packet) {
		// On error the request is flagged and finished, so a waiting show hears of it.
		if (packet.isError()) {
			request.error();
			request.finish();
		}
		else {
			AdInfo adInfo = request.getAdInfo();
			adInfo.impression.adImage = packet.getBitmap();
			// The image is cached and attached before finish, so it is already in place when the
			// finished phase is announced.
			AFImageCacheTable.getInstance().setCache(adInfo.impression.adImagePath, adInfo.impression.adImage);
			
			request.finish();
		}
	}
}
