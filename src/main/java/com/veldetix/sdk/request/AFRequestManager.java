/*
 * Tracks pending ad load requests by event index in one shared table, and starts the other request
 * kinds without keeping them. load is the main entry point: it looks up the stored request for an
 * event. It then either turns a finished, valid cached impression into an active request, or
 * cancels what is stored and starts a fresh impression. requestCache prefetches such cached
 * impressions, and the cancel and clear methods cancel stored entries before removing them. Each
 * request started here gets the manager's timeout, except cache and reward requests, which use
 * fixed defaults.
 */
package com.veldetix.sdk.request;

import com.veldetix.ads.AdInfo;
import com.veldetix.sdk.AFException;
import com.veldetix.sdk.etc.AFExceptionCode;
import com.veldetix.sdk.etc.AFGlobal;
import com.veldetix.sdk.push.AFPushManager;
import com.veldetix.sdk.reward.AFRewardManager;

import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;

public class AFRequestManager
{
    /**
     * Created lazily by getInstance, so every caller shares one table and one timeout value.
     */
    private static AFRequestManager instance = null;
    
    /**
     * Holds at most one request per event index; a put replaces the earlier entry without
     * cancelling it, which is why load cancels before it restarts.
     */
    private Hashtable<Integer,AFRequest> requestTable = new Hashtable<Integer,AFRequest>();
    /**
     * Applied to most requests started here; setTimeout keeps it at 1 or more.
     */
    private long timeout = AFGlobal.DEFAULT_REQUEST_TIMEOUT;
    
    public static AFRequestManager getInstance()
    {
        if( instance == null )
            instance = new AFRequestManager();
        
        return instance;
    }
    
    public void cancelAllRequests()
    {
        // Removal goes through the iterator rather than the table so the fail-fast iterator does
        // not throw; the table ends empty.
        Iterator<AFRequest> iterator = requestTable.values().iterator();
        while(iterator.hasNext()) {
            AFRequest request = iterator.next();
            request.cancel();
            iterator.remove();
        }
    }
    
    public void clearCache()
    {
        Iterator<Map.Entry<Integer,AFRequest>> iterator = requestTable.entrySet().iterator();
        while(iterator.hasNext()) {
            Map.Entry<Integer,AFRequest> entry = iterator.next();            
            AFRequest request = entry.getValue();
            
            // The type check makes the cast below valid; entries of other types are left in the
            // table.
            if(request == null || request.getRequestType() != AFRequestType.IMPRESSION )
                continue;
            
            AFImpressionRequest impressionRequest = (AFImpressionRequest) request;
            if(impressionRequest.isCache())
            {
                impressionRequest.cancel();
                iterator.remove();
            }
        }
        
    }
    
    /**
     * Like clearCache, but a cached impression is removed only when its ad info is present and
     * reports isLogicUsed; cached entries with no ad info stay.
     */
    public void clearCacheByLogics()
    {
        Iterator<Map.Entry<Integer,AFRequest>> iterator = requestTable.entrySet().iterator();
        while(iterator.hasNext()) {
            Map.Entry<Integer,AFRequest> entry = iterator.next();            
            AFRequest request = entry.getValue();
            
            if(request == null || request.getRequestType() != AFRequestType.IMPRESSION )
                continue;
            
            AFImpressionRequest impressionRequest = (AFImpressionRequest) request;
            if(impressionRequest.isCache())
            {
                AdInfo ad = impressionRequest.getAdInfo();
                if(ad != null && ad.isLogicUsed()) {
                    impressionRequest.cancel();
                    iterator.remove();
                }
            }
        }
    }
    
    /** Code run for each stored request by foreach. */
    public interface ForeachCodeFragment {
        /**
         * eventIndex is the table key under which the request was stored.
         */
        void run(Integer eventIndex, AFRequest request);
    }

    /**
     * Runs the callback on each entry and removes that entry right after, so the table is empty
     * when the loop ends normally; if the callback throws, that entry and the rest stay.
     */
    public void foreach(AFRequestManager.ForeachCodeFragment code)
    {
        Iterator<Map.Entry<Integer,AFRequest>> iterator = requestTable.entrySet().iterator();
        while(iterator.hasNext()) {
            Map.Entry<Integer,AFRequest> entry = iterator.next();            
            int eventIndex = entry.getKey();
            AFRequest request = entry.getValue();
            
            code.run(eventIndex, request);
            iterator.remove();
        }
    }
    
    /**
     * Returns null when nothing is stored for the index.
     */
    public AFRequest getRequest(int eventIndex)
    {
        AFRequest request = requestTable.get(eventIndex);
        return request;
    }
    
    public long getTimeout() {
        return timeout;
    }
    
    /**
     * ロードリクエストを行う．
     * 
     */
    public void load(int eventIndex)
    {
        AFRequest request = requestTable.get(eventIndex);
        
        if( request == null )
        {
            requestImpression(eventIndex);
            return;
        }
        switch( request.getRequestType() )
        {
        case IMPRESSION:
            boolean useCache = false;
            
            AFImpressionRequest impressionRequest = (AFImpressionRequest) request;
            // All four checks must hold to reuse the cache; e.g. a cache request that finished
            // without error and is still valid is reused, while one still loading or expired is
            // cancelled and replaced by a new non-cache impression.
            if( impressionRequest.isCache() && impressionRequest.isFinished() && !impressionRequest.isError()
                    && impressionRequest.isCacheValid() )
                useCache = true;
            
            if( useCache )
            {
                // The impression is removed first; requestActive then stores the active request
                // under the impression's own event index.
                requestTable.remove(eventIndex);
                requestActive( (AFImpressionRequest)request );
            }
            else
            {
                request.cancel();
                requestTable.remove(eventIndex);
                requestImpression(eventIndex);
            }
            
            break;
        // A stored active request is never reused; load always restarts with a fresh impression.
        case ACTIVE:
            request.cancel();
            requestTable.remove(eventIndex);
            requestImpression(eventIndex);
            break;
        // Other types are reported through the global handler, and their entry stays in the table.
        default:
            AFException e = new AFException(AFExceptionCode.UNKNOWN_REQUEST_TYPE);
            AFGlobal.onExceptionCaught(e);
            break;
        }
        
    }
    
    /**
     * 
     * アクティブリクエスト
     * 
     */
    public void requestActive(AFImpressionRequest impressionRequest)
    {
        // Signals load start, then wraps the cached impression in an active request that takes its
        // table slot.
        AFGlobal.onStartLoad();
        AFActiveRequest activeRequest = new AFActiveRequest( impressionRequest );
        activeRequest.setTimeout(getTimeout());
        activeRequest.start();
        
        requestTable.put( impressionRequest.getEventIndex(), activeRequest );
    }
    
    /**
     * 
     * イベントリクエスト
     * @param eventIndex 
     * 
     */
    public void requestCache( int eventIndex )
    {
        AFImpressionRequest cacheRequest = new AFImpressionRequest( eventIndex, true );
        
        // Uses the fixed cache timeout rather than the manager timeout, and unlike
        // requestImpression it does not signal load start.
        cacheRequest.setTimeout(AFGlobal.DEFAULT_CACHE_REQUEST_TIMEOUT);
        cacheRequest.start();
        
        requestTable.put( eventIndex, cacheRequest );
    }
    
    public void requestClick( AdInfo adInfo )
    {
        // Click, display, push and session requests are started but not stored, so
        // cancelAllRequests and the clear methods never reach them.
        AFClickRequest request = new AFClickRequest( adInfo );
        request.setTimeout(getTimeout());
        request.start();
    }
    
    public void requestDisplay( AFImpressionRequest impressionRequest )
    {
        AFDisplayRequest request = new AFDisplayRequest( impressionRequest );
        request.setTimeout(getTimeout());
        request.start();
    }
    
    /**
     * 
     * イベントリクエスト
     * @param eventIndex 
     * 
     */
    public void requestImpression( int eventIndex )
    {
        AFGlobal.onStartLoad();
        AFImpressionRequest impressionRequest = new AFImpressionRequest( eventIndex, false );
        impressionRequest.setTimeout(getTimeout());
        impressionRequest.start();
        
        // Stored as a non-cache impression, so clearCache leaves it alone and the next load
        // cancels and replaces it.
        requestTable.put( eventIndex, impressionRequest );
    }
    
    public void requestPushRegistration()
    {
        AFPushRegistrationRequest request = new AFPushRegistrationRequest();
        request.setTimeout(getTimeout());
        request.start();
    }
    
    public void requestPushRun(AFPushManager.AFPushToken token)
    {
        AFPushRunRequest request = new AFPushRunRequest( token );
        request.setTimeout(getTimeout());
        request.start();
    }
    
    /**
     * 
     * 報酬確認リクエスト
     * 
     */
    public AFRewardRequest requestReward(AFRewardManager.RewardImpression impression)
    {
        AFRewardRequest request = new AFRewardRequest( impression );
        // Uses the default constant even after setTimeout has changed the manager timeout; the
        // request is returned so the caller can check its outcome.
        request.setTimeout(AFGlobal.DEFAULT_REQUEST_TIMEOUT);
        request.start();
        
        return request;
    }
    
    public void requestSession()
    {
        AFSessionRequest request = new AFSessionRequest();
        request.setTimeout(getTimeout());
        request.start();
    }
    
    public void setTimeout(long timeout) {
        // Clamps to a minimum of 1: setTimeout(0) and setTimeout(-500) both store 1, while 3000 is
        // kept as is.
        this.timeout = Math.max(timeout,1);
    }
    
}
