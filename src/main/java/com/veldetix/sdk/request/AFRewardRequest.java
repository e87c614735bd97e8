/*
 * Sends a reward confirmation packet for one reward impression and records the result on the base
 * request. start builds the packet from the impression's ad impression id and reward token, and
 * gives it this request's timeout. It then hands the packet to the shared HTTP packet processor,
 * marks an error if the packet reports one, and finishes either way.
 */
package com.veldetix.sdk.request;

import com.veldetix.ads.AdInfo;
import com.veldetix.sdk.packet.AFHttpPacketProcessor;
import com.veldetix.sdk.packet.AFRewardPacket;
import com.veldetix.sdk.reward.AFRewardManager;

public class AFRewardRequest extends AFRequest
{
    private AFRewardManager.RewardImpression impression = null;
    
    private AFRewardPacket rewardPacket = null;
    
    /***********************************************************/
    /** Constructor
    /**********************************************************/

    public AFRewardRequest(AFRewardManager.RewardImpression impression)
    {
        super();
        
        this.impression  = impression;
    }

    /***********************************************************/
    /** Methods
    /**********************************************************/
    
    public AdInfo getAdInfo()
    {
        // Null until start has created the packet.
        return rewardPacket == null ? null : rewardPacket.getAdInfo();
    }

    @Override
    public AFRequestType getRequestType()
    {
        return AFRequestType.REWARD;
    }
    
    @Override
    public void start()
    {
        super.start();
        
        rewardPacket = new AFRewardPacket(impression.adImpressionId, impression.rewardToken);
        rewardPacket.setTimeout(getTimeout());
        
        AFHttpPacketProcessor.getInstance().processPacket(rewardPacket);
        
        if( rewardPacket.isError() )
        {
            error();
        }
        
        // Runs after error() too, so the request is marked finished whatever the packet's outcome.
        finish();
    }
}
