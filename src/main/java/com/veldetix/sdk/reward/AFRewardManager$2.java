package com.veldetix.sdk.reward;

import com.google.gson.reflect.TypeToken;

import java.util.Map;

/**
 * Gson type token that keeps the Map<String, RewardImpression> type for deserialization.
 */
class AFRewardManager$2 extends TypeToken<Map<String, AFRewardManager$RewardImpression>>
{
    AFRewardManager$2()
    {
    }
}
