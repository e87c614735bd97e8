package com.veldetix.ads;

import com.veldetix.sdk.etc.AFGlobal$DEFAULT_VIEW_TYPE;

/**
 * 広告の表示設定データ
 */
public class AdInfo$ViewData {

	public AFGlobal$DEFAULT_VIEW_TYPE viewType;
	public int autoCloseTimeoutInterval;

	public boolean displayCloseButton;

	public boolean canCloseWhenClickedBg;
	public boolean isOverridingCloseMode;
	public int contentSizeTypeIndex;

	// ------ for internal use ------ //
	final AdInfo adInfo;					//親のAdInfoインスタンス
	
	/*************************
	 * constructor
	 *************************/
	public AdInfo$ViewData(AdInfo adInfo){
		this.adInfo=adInfo;
		this.viewType = AFGlobal$DEFAULT_VIEW_TYPE.INVALID;
	}
}
