package com.veldetix.sdk.reward;

import com.veldetix.sdk.packet.AFImpressionPacket$RewardItemJson;

import java.util.Date;
import java.util.List;

/**
 * Value type in the string-keyed maps read through the Gson type tokens; AFRewardRequest sends
 * adImpressionId and rewardToken.
 */
public class AFRewardManager$RewardImpression
{

    /** 広告インプレッションID */
    public String adImpressionId;
    /** 報酬トークン */
    public String rewardToken;
    /** 報酬ステータス */
    public int rewardStatus;
    /** 報酬獲得ロジック */
    public int rewardLogicType;
    public List<AFImpressionPacket$RewardItemJson> rewardItemList;
    public String installIdentifier;
    /** 報酬トークンが切れる日付 */
    public Date rewardExpireDate;
}
