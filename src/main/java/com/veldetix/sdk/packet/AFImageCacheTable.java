package com.veldetix.sdk.packet;

import android.graphics.Bitmap;

import com.veldetix.sdk.util.AFLogger;
import com.veldetix.sdk.util.AFResourceUtil;

import java.util.Hashtable;

/**
 * Process-wide cache of at most LIMIT_SIZE (2) bitmaps, keyed by the file name taken from the URL,
 * so two URLs ending in the same file name share one entry.
 */
public class AFImageCacheTable {
	/*****************************
	 * [Attributes]
	 *****************************/
	// Singleton
	private static AFImageCacheTable instance = null;
	
	// Constants
	private static final int LIMIT_SIZE = 2;
	
	private Hashtable<String, Bitmap> cacheTable = null; // <name, bitmap>
	
	
	/*****************************
	 * [Constructors]
	 *****************************/
	private AFImageCacheTable() { 
		// Initialize
		this.cacheTable = new Hashtable<String, Bitmap>();
	} // AFImageCacheTable()
	
	public static AFImageCacheTable getInstance() {
		if(instance == null) {
			instance = new AFImageCacheTable();
		} // if
		
		return instance;
	} // getInstance()
	
	
	/*****************************
	 * [Clear Cache]
	 *****************************/
	/**
	 * 모든 캐시 데이터 삭제
	 */
	public void clear() {
		AFLogger.i(this, "[Clear]");
		this.cacheTable.clear();
	} // clear()
	
	
	/*****************************
	 * [Get Cache]
	 *****************************/
	/**
	 * 이미지 가져옴
	 * @param urlPath
	 * @return 캐시된 Bitmap 이미지
	 */
	public Bitmap getCache(String urlPath) {
		Bitmap rtnBitmap = null;
		String tmpName = null;
		
		// Get Name from URL
		tmpName = AFResourceUtil.getFileName(urlPath);
		
		// 캐시된 파일을 가져옴
		rtnBitmap = this.cacheTable.get(tmpName);
		
		// Null 예외처리
		if(rtnBitmap == null) {
			// do nothing
		} else if(rtnBitmap.isRecycled() == true) {
			// Recycle 된 이미지는 삭제
			this.cacheTable.remove(tmpName);
			// A recycled bitmap can no longer be drawn, so it is dropped and the lookup is treated
			// as a miss.
			AFLogger.i(this, "[Remove] " + tmpName + " (Recycled)");
			rtnBitmap = null;
		} else {
			// 정상상태
			AFLogger.i(this, "[Get] " + tmpName);
		} // if
		
		return rtnBitmap;
	} // getCache(String)
	
	
	/*****************************
	 * [Set Cache]
	 *****************************/
	/**
	 * 이미지 추가
	 * @param urlPath 전체 URL 패스
	 * @param image 캐시될 이미지
	 */
	public void setCache(String urlPath, Bitmap image) {
		// A null image is ignored, because Hashtable does not accept null values.
		if(image != null) {
			// Get Name from URL
			String tmpName = AFResourceUtil.getFileName(urlPath);
			
			// 이미지 캐시
			this.cacheTable.put(tmpName, image);
			AFLogger.i(this, "[Set] " + tmpName);
			
			// 캐시된 파일 최대 개수에 맞게 삭제
			while(this.cacheTable.size() > LIMIT_SIZE) {
				// Hashtable key order is not insertion order, so the evicted entry can be any key,
				// including the one just added.
				String strRemoveTarget = this.cacheTable.keys().nextElement();
				AFLogger.i(this, "[Remove] " + strRemoveTarget + " (Overflow)");
				this.cacheTable.remove(strRemoveTarget);
			} // while
		} // if
	} // setCache(String, Bitmap)
} // class
