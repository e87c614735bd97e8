package com.veldetix.ads;

import com.veldetix.sdk.reward.AFRewardItem;

import java.util.ArrayList;
import java.util.List;

/**
 *	報酬情報：サーバーレスポンス
 */
public class AdInfo$Reward {
	public List<AFRewardItem> items;
	public boolean valid;
	public AdInfo$REWARD_LOGIC_TYPE logicType;
	public AdInfo$REWARD_CHECK_PHASE status;
	public String token;
	public int expireSeconds;
	final AdInfo adInfo;					//親のAdInfoインスタンス
	
	/*************************
	 * constructor
	 *************************/

	/**
	 * @param adInfo 親のAdInfo
	 */
	public AdInfo$Reward(AdInfo adInfo){
		this.adInfo=adInfo;
		this.valid=false;
		this.items=new ArrayList<AFRewardItem>();
	}
	
	/**
	 * 報酬品を持っているかを返す
	 * @return 報酬品を持っていればTrue
	 */
	public boolean hasReward(){
		return items.size()>0;
	}
  
}
