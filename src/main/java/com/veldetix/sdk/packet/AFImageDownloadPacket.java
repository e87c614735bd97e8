/*
 * Downloads one image with a GET request and decodes the response stream directly into a Bitmap,
 * which getBitmap returns. No query or body is sent, and the only header added is a gzip
 * Accept-Encoding. If the stream cannot be decoded, the packet throws, unless it was made as a
 * cache request, in which case it returns quietly and getBitmap stays null.
 */
package com.veldetix.sdk.packet;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.veldetix.sdk.AFException;
import com.veldetix.sdk.etc.AFExceptionCode;
import com.veldetix.sdk.util.AFLogger;

import java.io.InputStream;

import org.apache.http.client.methods.HttpUriRequest;

/**
 * 이미지 다운로드
 */
public class AFImageDownloadPacket extends AFDefaultHttpClientPacket {
	/*****************************
	 * [Attributes]
	 *****************************/
	private Bitmap bitmap = null;
	/**
	 * True marks a request made for caching; for such a request a failed decode returns silently
	 * instead of throwing.
	 */
	private boolean isCache = false;
	
	
	/*****************************
	 * [Constructors]
	 ***************************** 
	 * @param urlString 이미지 다운로드할 서버
	 * @param isCache 캐시용 요청 여부
	 */
	public AFImageDownloadPacket(String urlString, boolean isCache) {
		super(AFHttpMethodType.GET, urlString);
		this.isCache = isCache;
	} // AFImageDownloadPacket(String, boolean)
	
	/*****************************
	 * [Get / Set]
	 *****************************/
	public Bitmap getBitmap() { return this.bitmap; }
	public boolean isCache() { return this.isCache; }
	
	
	/*****************************
	 * [Header / Response]
	 *****************************/
	@Override // URL에 포함될 쿼리(override)
	public String getQueryString() {
		return null;
	} // getQueryString()

	@Override public void onSetHeader(HttpUriRequest req) {
		req.addHeader("Accept-Encoding", "gzip");
	} // onSetHeader(HttpUriRequest)

	@Override public void onSetBody(HttpUriRequest req) {
		// do Nothing
	} // onSetBody(HttpUriRequest)
    
	@Override // Response 처리 (override)
	public void onResponse(InputStream is) throws AFException {
		// Decodes with purgeable and dithering options; decodeStream returns null rather than
		// throwing when the data is not a decodable image.
		BitmapFactory.Options opt = new BitmapFactory.Options();
		opt.inPurgeable = true;
		opt.inDither = true;
		this.bitmap = BitmapFactory.decodeStream(is, null, opt);
		
		if(this.bitmap == null) {
			if(isCache() == true) { return; }
			throw new AFException(AFExceptionCode.INVALID_ADREQEST_IMAGE);
		} // if
		
		// Success
		AFLogger.d(this, "[Finish] "  + this.bitmap.getWidth() + " x " + this.bitmap.getHeight() + " - " + this.bitmap);
	} // onResponse(InputStream)
} // class
