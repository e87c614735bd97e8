/*
 * Handles the reply to an impression packet and prepares the ad's content before the impression
 * request is finished. A failed packet or a cancelled request finishes at once. Web ads are loaded
 * into a new WebView and finish when the page has loaded. Native ads finish at once when their
 * image is cached; otherwise they hand off to an image download whose handler finishes the
 * request. Any other view type is treated as an error.
 */
package com.veldetix.sdk.request;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.veldetix.ads.AdInfo;
import com.veldetix.sdk.packet.AFHttpPacketHandler;
import com.veldetix.sdk.packet.AFHttpPacketProcessor;
import com.veldetix.sdk.packet.AFImageCacheTable;
import com.veldetix.sdk.packet.AFImageDownloadPacket;
import com.veldetix.sdk.packet.AFImpressionPacket;
import com.veldetix.sdk.util.AFLogger;
import com.veldetix.sdk.view.AFActivityManager;

/**
 * Implements ImpressionPacketHandler.
 * 
 */
@SuppressLint("HandlerLeak")
class ImpressionPacketHandler extends AFHttpPacketHandler<AFImpressionPacket> {
	
	final AFImpressionRequest request;
	
	/**
	 * Constructor ImpressionPacketHandler.
	 * 
	 */
	ImpressionPacketHandler(AFImpressionRequest request) {
		this.request = request;
	}
	
	@SuppressLint({"NewApi", "SetJavaScriptEnabled"})
	@Override
	public void onFinish(AFImpressionPacket packet) {
		if (packet.isError()) {
			request.error();
			request.finish();
		}
		else if (request.isCanceled()) {
			AFLogger.d(this, "[Load AD Content Skipped]");

			request.finish();
		}
		else {
			AdInfo adInfo = packet.getAdInfo();
			switch (adInfo.viewData.viewType) {
			case WEB:
				// The WebView is built with the application context and kept on the request, where
				// getWebViewTransport later hands it out.
				request.webView = new WebView(AFActivityManager.getInstance().getApplicationContext());
				request.webView.setBackgroundColor(Color.TRANSPARENT);
				WebSettings settings = request.webView.getSettings();
				settings.setSupportZoom(true);
				settings.setBlockNetworkImage(false);
				settings.setBlockNetworkLoads(false);
				settings.setJavaScriptCanOpenWindowsAutomatically(true);
				settings.setJavaScriptEnabled(true);
				settings.setDefaultTextEncodingName("UTF-8");
				// Each of these settings is applied only on platform versions that provide it.
				if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.CUPCAKE) {
					settings.setAllowFileAccess(false);
				}
				if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.ECLAIR) {
					settings.setDatabaseEnabled(true);
				}
				if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.ECLAIR_MR1) {
					settings.setAppCacheEnabled(true);
				}
				if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
					settings.setPluginState(WebSettings.PluginState.ON);
				}
				if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
					settings.setAllowContentAccess(true);
				}
				if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
					settings.setAllowUniversalAccessFromFileURLs(false);
					settings.setAllowFileAccessFromFileURLs(false);
				}
				request.webView.setWebViewClient(new WebViewClient() {
					@Override
					public void onPageFinished(WebView view, String url) {
						// Finish is tied to page load, so the request stays in progress until the
						// HTML has loaded, and its timeout can still fire meanwhile.
						request.finish();
					}
				});
				// The HTML comes inline in the reply; the base URL gives relative references in it
				// a host to resolve against.
				request.webView.loadDataWithBaseURL("http://veldetix", adInfo.impression.htmlCode, "text/html", "UTF-8", null);
				break;
				
			case NATIVE:
				// The cache is keyed by image path and is filled by ImageDownloadPacketHandler.
				Bitmap adImage = AFImageCacheTable.getInstance().getCache(adInfo.impression.adImagePath);
				if (adImage == null) {
					request.imageDownloadPacket = new AFImageDownloadPacket(adInfo.impression.adImagePath, request.isCache());
					request.imageDownloadPacket.setHttpPacketHandler(new ImageDownloadPacketHandler(request));
					// The download gets only what is left of the request timeout: with a 10000 ms
					// timeout and an impression packet that took 3000 ms, the download gets 7000
					// ms.
					request.imageDownloadPacket.setTimeout(request.getTimeout() - packet.getProcessTime());
					AFHttpPacketProcessor.getInstance().addPacket(request.imageDownloadPacket);
				}
				else {
					adInfo.impression.adImage = adImage;
					request.finish();
				}
				break;
				
			default:
				// Unknown view types set the error flag before finishing.
				request.error();
				request.finish();
				break;
			}
		}
	}
}
