package com.veldetix.ads;

import android.graphics.Bitmap;

/**
 *	広告情報：サーバーレスポンス
 */
public class AdInfo$Impression {
	// ------ for ad view ------ //
	public String adType;
	public Bitmap adImage;					//広告画像
	public String adImagePath;
	public String adImpressionId;
	public String clickUrl;
	public String htmlCode;
	public String accessToken;
	public String installIdentifier;
	public boolean isLogicUsed;				//ロジックを使ったか否か
	final AdInfo adInfo;					//親のAdInfoインスタンス
	/*************************
	 * constructor
	 *************************/

	/**
	 * @param adInfo 親のAdInfo
	 */
	public AdInfo$Impression(AdInfo adInfo){
		this.adInfo=adInfo;
	}
	
}
