package com.veldetix.sdk.request;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebView.WebViewTransport;

import com.veldetix.ads.AdInfo;
import com.veldetix.sdk.etc.AFGlobal;
import com.veldetix.sdk.packet.AFHttpPacketProcessor;
import com.veldetix.sdk.packet.AFImageDownloadPacket;
import com.veldetix.sdk.packet.AFImpressionPacket;

/**
 * Implements AFImpressionRequest.
 * 
 */
public class AFImpressionRequest extends AFRequest {
	
	private AFImpressionPacket		impressionPacket = null;
	   /**
	    * Set by ImpressionPacketHandler only when a native image is not cached; stays null
	    * otherwise.
	    */
	   AFImageDownloadPacket		imageDownloadPacket = null;
	   /**
	    * Set by ImpressionPacketHandler only for WEB ads.
	    */
	   WebView						webView = null;
	private boolean						isCache = false;
	private int						eventIndex = AFGlobal.INVALID_EVENT_INDEX;
	
	/**
	 * Constructor AFImpressionRequest.
	 * 
	 */
	public AFImpressionRequest(int eventIndex, boolean isCache) {
		this.eventIndex = eventIndex;
		this.isCache    = isCache;
	}
	
	@Override
	public void cancel() {
		super.cancel();
		
		// Only packets still reporting themselves as initiated are cancelled.
		if(impressionPacket != null && impressionPacket.isInitiated()) {
			impressionPacket.cancel();
		}
		
		if(imageDownloadPacket != null && imageDownloadPacket.isInitiated()) {
			imageDownloadPacket.cancel();
		}
	}
	
	/**
	 * Returns the ad image.
	 * 
	 * @return the ad image
	 */
	public  Bitmap getAdImage() {
		return getAdInfo().impression.adImage;
	}
	
	/**
	 * Returns instance of adInfo.
	 * 
	 * @return a instance of adInfo
	 */
	public  AdInfo getAdInfo() {
		// Valid only after start(), which creates the impression packet; before that this
		// dereferences null.
		return impressionPacket.getAdInfo();
	}
	
	/**
	 * Returns instance of eventIndex.
	 * 
	 * @return a instance of eventIndex
	 */
	public  int	 getEventIndex() {
		return eventIndex;
	}
	
	/**
	 * Returns instance of imageDownloadTime.
	 * 
	 * @return a instance of imageDownloadTime
	 */
	public long		getImageDownloadTime() {
		// 0 when no download was needed, e.g. a cache hit or a WEB ad.
		return (imageDownloadPacket == null ? 0 : imageDownloadPacket.getProcessTime());
	}
	
	/**
	 * Returns instance of imageSizeTypeIndex.
	 * 
	 * @return a instance of imageSizeTypeIndex
	 */
	public int  getImageSizeIndex() {
		return getAdInfo().viewData.contentSizeTypeIndex;
	}
	
	/**
	 * Returns instance of impressionRequestTime.
	 * 
	 * @return a instance of impressionRequestTime
	 */
	public long		getImpressionRequestTime() {
		// 0 before start() has created the impression packet.
		return (impressionPacket == null ? 0 : impressionPacket.getProcessTime());
	}
	
	@Override
	public AFRequestType getRequestType() {
		return AFRequestType.IMPRESSION;
	}
	
	/**
	 * Returns instance of webViewTransport.
	 * 
	 * @return a instance of webViewTransport
	 */
	public WebViewTransport getWebViewTransport() {
		// Only meaningful for WEB ads, since webView is set only on that path.
		WebViewTransport wvt = webView.new WebViewTransport();
		wvt.setWebView(webView);
		
		return wvt;
	}
	
	/**
	 * Returns instance of isCache.
	 * 
	 * @return a instance of isCache
	 */
	public boolean	isCache() {
		return isCache;
	}
	
	public boolean	isCacheValid() {
		boolean ret = false;
		AdInfo adInfo = getAdInfo();
		
		// An ad counts as reusable only if it is valid, not expired and not in test mode.
		if (adInfo != null && adInfo.isValied() && !adInfo.isExpired() && !adInfo.isTestModeEnabled()) {
			switch (adInfo.viewData.viewType) {
			case NATIVE:
				// A NATIVE ad also needs its bitmap present and not recycled.
				Bitmap image = getAdImage();
				ret = (image != null && !image.isRecycled());
				break;
				
			case WEB:
				// A WEB ad needs nothing beyond the checks above.
				ret = true;
				break;
				
			case INVALID:
			default:
				ret = false;
				break;
			}
		}
		return ret;
	}
	
	@Override
	public void start() {
		super.start();
		
		// The packet copies the event index and cache flag given to the constructor.
		impressionPacket = new AFImpressionPacket(getEventIndex(), isCache());
		impressionPacket.setHttpPacketHandler(new ImpressionPacketHandler(this));
		impressionPacket.setTimeout(getTimeout());
		
		AFHttpPacketProcessor.getInstance().addPacket(impressionPacket);
	}
}
