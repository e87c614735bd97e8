/*
 * Keeps developer settings for the SDK in one static instance: the API key, numeric custom
 * parameters and an in-app purchase count. Setters write to SharedPreferences at once when
 * AFActivityManager has an application context. Otherwise they record the change in
 * changedCustomParameters or changedInAppPurchaseCountFlag, so the matching restore method can
 * merge and save it later. Each setter or reset that changes a value calls
 * AFGlobal.onLogicValueChanged, so the request manager drops cache that depended on it.
 */
package com.veldetix.sdk.etc;

import android.annotation.SuppressLint;
import android.content.Context;

import com.veldetix.sdk.util.AFLogger;
import com.veldetix.sdk.util.AFSharedPreference;
import com.veldetix.sdk.view.AFActivityManager;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Manage configurations set by developers, persisted as SharedPreferences.
 * */
@SuppressLint("UseSparseArrays")
public class AFConfig {
	private static final String CUSTOM_PARAM_KEY = "custom_parameters";
	private static final String PURCHASE_COUNT_KEY = "purchase_count";
	
	private static AFConfig instance = new AFConfig();
	
	private String apiKey = null;
    private Map<Integer, Long> customParameters = new HashMap<Integer, Long>();
    /**
     * Holds only values set while no application context was available; restoreCustomParameters
     * drains it and resetCustomParameters clears it.
     */
    private Map<Integer, Long> changedCustomParameters = new HashMap<Integer, Long>();
    private int inAppPurchaseCount = 0;
	/**
	 * True when the count changed without a context, telling restoreInAppPurchaseCount to save the
	 * in-memory count instead of loading the stored one.
	 */
	private boolean changedInAppPurchaseCountFlag = false;
	@Deprecated
	private boolean isInAppPurchasedUser = false;
    
    private AFConfig() {
		super();
	}

	public static String getApiKey(){
		return instance.apiKey;
	}
	
	public static long getCustomParameter(int key) {//Return ZERO, when never set parameter.
		return (instance.customParameters.get(key) == null) ? 0 : instance.customParameters.get(key);
	}
    
    /**
     * Returns the live map, not a copy, so callers see later changes and anything they put in it
     * becomes part of what gets saved.
     */
    public static Map<Integer, Long> getCustomParameterMap(){
    	return instance.customParameters;
    }
	
	public static int getInAppPurchaseCount() {
		return instance.inAppPurchaseCount;
	}
	
	@Deprecated
	public static boolean isInAppPurchasedUser(){
		return instance.isInAppPurchasedUser;
	}
	
	/**
	 * @param appContext - an Application Context
	*/
	public static void resetCustomParameters(Context appContext){
		instance.customParameters.clear();
		instance.changedCustomParameters.clear();
		
    	// With a null context nothing is written, so the stored map keeps its old values while
    	// memory and pending changes are both empty.
    	if(appContext != null)
    		AFConfig.saveCustomParameters(appContext);
    	
    	AFGlobal.onLogicValueChanged();
	}
	
	/**
	 * @param appContext - an Application Context
	 */
	public static void resetInAppPurchaseCount(Context appContext){
		// Clearing the flag means a later restoreInAppPurchaseCount loads the stored count instead
		// of saving this zero, if no context was given here.
		instance.inAppPurchaseCount = 0;
		instance.changedInAppPurchaseCountFlag = false;
		
		if(appContext != null)
    		AFConfig.saveInAppPurchaseCount(appContext);
		
		AFGlobal.onLogicValueChanged();
	}
	
	/**
	 * Load saved custom parameters, then apply and save the changes made while no context was available.
	 * 
	 * @param appContext - an Application Context
	 */
	public static void restoreCustomParameters(Context appContext){
		synchronized(AFConfig.class){
			// Stored values are loaded first so pending changes, applied next, override them; e.g.
			// stored {3:5} with pending {3:7} leaves key 3 mapped to 7, which is then saved.
			instance.customParameters.putAll(AFSharedPreference.getMap(appContext, CUSTOM_PARAM_KEY));
    		if(instance.changedCustomParameters.size()>0){
	    		Iterator<Map.Entry<Integer, Long>> ent = instance.changedCustomParameters.entrySet().iterator();
	    		while(ent.hasNext()){
	    			Map.Entry<Integer, Long> entry = ent.next();
	    			instance.customParameters.put(entry.getKey(), entry.getValue());
	    			AFLogger.d("recover - changedCustomParameters = "+entry.getKey()+" : "+entry.getValue());
	    			ent.remove();
	    		}
	    		instance.changedCustomParameters.clear();
	    		AFConfig.saveCustomParameters(appContext);
    		}
		}
	}
	
	/**
	 * Save the count changed while no context was available, otherwise load the saved count.
	 * 
	 * @param appContext - an Application Context
	 */
	public static void restoreInAppPurchaseCount(Context appContext){
		synchronized(AFConfig.class){
			// A pending count wins over the stored one, so it is written out and the flag cleared;
			// otherwise the stored count replaces the value in memory.
			if(instance.changedInAppPurchaseCountFlag){
				AFLogger.d("recover - changedInAppPurchaseCountFlag = "+instance.inAppPurchaseCount);
				AFConfig.saveInAppPurchaseCount(appContext);
				instance.changedInAppPurchaseCountFlag = false;
			} else instance.inAppPurchaseCount = AFSharedPreference.getInt(appContext, PURCHASE_COUNT_KEY);
		}
	}
	
	/**
	 * @param appContext - an Application Context
	 */
	public static void saveCustomParameters(Context appContext){
		AFSharedPreference.putMap(appContext, CUSTOM_PARAM_KEY, instance.customParameters);
	}
	
	/**
	 * @param appContext - an Application Context
	 */
	public static void saveInAppPurchaseCount(Context appContext){
		AFSharedPreference.putInt(appContext, PURCHASE_COUNT_KEY, instance.inAppPurchaseCount);
	}
	
	public static void setApiKey(String apiKey){
		instance.apiKey = apiKey;
	}
	
	/**
	 * Set a custom parameter; it is saved at once if an application context is available,
	 * otherwise kept until {@link #restoreCustomParameters(Context)}.
	 */
	public synchronized static void setCustomParameter(int customParameterKey, long customParameterValue){
		// The stored Long is unboxed for the comparison, so setting the same value again does
		// nothing; an absent key always counts as a change.
		if(instance.customParameters.get(customParameterKey) == null ||
			instance.customParameters.get(customParameterKey) != customParameterValue){
    		instance.customParameters.put(customParameterKey, customParameterValue);
    		
    		Context context = AFActivityManager.getInstance().getApplicationContext();
    		if(context != null)
        		AFConfig.saveCustomParameters(context);
    		else
    			instance.changedCustomParameters.put(customParameterKey, customParameterValue);
    		AFGlobal.onLogicValueChanged();
    	}
	}
	
	
	/**
	 * Set a custom parameter as 1 (true) or 0 (false).
	 */
	public static void setCustomParameter(int customParameterKey, boolean customParameterValue){
		setCustomParameter(customParameterKey, customParameterValue?1:0);
	}
	
	public synchronized static void setInAppPurchaseCount(int inAppPurchaseCount) {
		// Setting the same count again is a no-op, so no save and no cache clearing happen.
		if(getInAppPurchaseCount() != inAppPurchaseCount){
			instance.inAppPurchaseCount = inAppPurchaseCount;
			Context context = AFActivityManager.getInstance().getApplicationContext();
    		if(context != null)
    			AFConfig.saveInAppPurchaseCount(context);
    		else
    			instance.changedInAppPurchaseCountFlag = true;
			AFGlobal.onLogicValueChanged();
		}
	}
	
	@Deprecated
	public static void setIsInAppPurchasedUser(boolean isInAppPurchasedUser) {
		instance.isInAppPurchasedUser = isInAppPurchasedUser;
	}
}
