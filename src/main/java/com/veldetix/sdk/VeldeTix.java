package com.veldetix.sdk;

import android.app.Activity;
import android.app.Notification;
import android.content.Context;
import android.content.Intent;

import com.veldetix.ads.DeviceInfo;
import com.veldetix.sdk.etc.AFConfig;
import com.veldetix.sdk.etc.AFExceptionCode;
import com.veldetix.sdk.etc.AFGlobal;
import com.veldetix.sdk.packet.AFImageCacheTable;
import com.veldetix.sdk.push.AFPushManager;
import com.veldetix.sdk.push.AFPushNotification;
import com.veldetix.sdk.referer.AFRefererReciever;
import com.veldetix.sdk.request.AFRequestManager;
import com.veldetix.sdk.reward.AFRewardItem;
import com.veldetix.sdk.reward.AFRewardManager;
import com.veldetix.sdk.util.AFLogger;
import com.veldetix.sdk.view.AFActivityManager;
import com.veldetix.sdk.view.AFViewManager;

import java.util.List;

/**
 * Main class of VeldeTix SDK.<br/><br/>
 * Basic way to use VeldeTix SDK:
 * <li/>Use {@link #getInstance(Activity)} to get instance of VeldeTix, and to recognize Activity of apps.
 * <li/>Set mandatory API Key by using {@link #setApiKey(String)}, before do anything.
 * <li/>Veldetix begins to request content just by using {@link #startSession()}.
 * <li/>Loading of content is notified by {@link AFLoadListener}.
 * <li/>Use {@link #show()} to display Ads on your view.
 * 
 * In static methods, you should use in order of:
 * - use {@link #setApiKey(String)} to set mandatory API Key.
 * - use {@link #handleBaiduPushRegistration(Intent)} or {@link #handlePushRegistration(String)} to handle push registration.
 * 
 * Code example of VeldeTix usage in Activity:
 * 
 * {@code
 * @Override
 * protected void onCreate(Bundle savedInstanceState) {
 *	super.onCreate(savedInstanceState);
 *	setContentView(R.layout.activity_main);
 * 
 *	VeldeTix.setApiKey("PASTE_YOUR_API_KEY_STRING_HERE");
 * 
 *	//Define your VeldeTix and request something.
 *	VeldeTix fresca = VeldeTix.getInstance(this);
 *	fresca.startSession();
 *	
 *	//You can add listeners which will be notified when Ad is loaded or any exception occured.
 *	VeldeTix.setLoadListener(this);
 *	VeldeTix.setExceptionListener(this);
 * }
 * 
 * }
 * */
public class VeldeTix {
	/**
	 * Single shared instance. It is created lazily in getInstance and never replaced.
	 */
	private static VeldeTix instance = null;
	
	private VeldeTix(){
		super();
	}
	
	/**
	 * Gets an instance of VeldeTix, which is main object of SDK. Also, Activity object is required for using veldetix.
	 * @param activity - An Activity of which VeldeTix shall be bound to.
	 * @return the instance, or {@code null} if activity is {@code null}.
	 * */
	public static synchronized VeldeTix getInstance(Activity activity){
		// The instance is created even when the activity turns out to be null, so it exists before
		// the null return below.
		if(VeldeTix.instance == null)
			VeldeTix.instance = new VeldeTix();
		
		// A null activity reports NO_ACTIVITY to the exception listener and returns null. Any
		// activity bound earlier stays bound.
		if(activity == null) {
			AFException e = new AFException(AFExceptionCode.NO_ACTIVITY);
			AFLogger.e_ex(e.getMessage());
			AFGlobal.onExceptionCaught(e);
			
	    	return null;
    	}

		// Called only for its side effect; the returned view manager is discarded before the
		// activity is bound.
		AFViewManager.getInstance();
    	
		AFActivityManager.getInstance().setActivity(activity);
		
		return VeldeTix.instance;
	}

	/**
	 * Get default timeout interval.
	 * @return the timeout value in seconds
	 * */
	public static int getTimeoutInterval(){
		// The stored timeout is in milliseconds, and integer division truncates. For example, 5500
		// ms reads back as 5 seconds.
		return (int) (AFRequestManager.getInstance().getTimeout() / 1000L);
	}

	/**
	 * Call this method in {@link android.content.BroadcastReceiver}. This method will handle result of Baidu channel registration.
	 * */
	public static void handleBaiduPushRegistration(Intent intent){
		AFPushManager.handleBaiduPushRegistration(intent);
	}
	
	/**
	 * Call this method in {@link com.google.android.gcm.GCMBaseIntentService}. This method will handle result of GCM registration.<br/><br/>
	 * e.g.)<br/>
	 * onRegistered(Context, String) { VeldeTix.handlePushRegistration(); }
	 * */
	public static void handlePushRegistration(String registration_id){
		AFPushManager.setPushRegistrationId(registration_id);
	}
	
	/**
	 * Returns whether present push message is VeldeTix's or not.
	 * @param intent - An Intent which contains the push message.
	 * @return {@code true} if present push message is VeldeTix's, Otherwise {@code false}.
	 * */
	public static boolean isFrescaNotification(Intent intent){
		return AFPushManager.isFrescaNotification(intent);
	}

	/**
	 * Check whether user clicked the default view is opened from Veldetix.
	 * @return true if user clicked image, false otherwise.
	 */
	public static boolean isUserClickedDefaultView(){
		return AFViewManager.getInstance().isUserClickedDefaultView();
	}

	/**
	 * Set mandatory API key.<br/><br/>
	 * <b>Do this method before do anything with VeldeTix.</b>
	 * 
	 * @param apiKey - API Key string assigned by VeldeTix server.
	 * */
	public static void setApiKey(String apiKey){
		AFConfig.setApiKey(apiKey);
	}
	
	/**
	 * @deprecated Set custom parameter such as player level or job of user.
	 * Please use {@link #setCustomParameterValue(int, boolean)} instead
	 */
	@Deprecated
	public static void setCustomParameter(int key, boolean value){
		AFConfig.setCustomParameter(key, value);
	}
	
	/**
	 * @deprecated Set custom parameter such as player level or job of user.
	 * Please use {@link #setCustomParameterValue(int, long)} instead
	 */
	@Deprecated
	public static void setCustomParameter(int key, long value){
		AFConfig.setCustomParameter(key, value);
	}
	
	/**
	 * Set specific listener which receives {@link AFException} from VeldeTix SDK.
	 * 
	 * @param exceptionListener - An object of {@link AFExceptionListener}.
	 * */
	public static void setExceptionListener(AFExceptionListener exceptionListener){
		AFGlobal.setExceptionListener(exceptionListener);
	}
	
	/**
	 * @deprecated Set numberOfInAppPurchases for determine display rule of ads.
	 * Please use {@link #setNumberOfInAppPurchases(int)} instead
	 */
	@Deprecated
	public static void setInAppPurchaseCount(int purchaseCount){
		AFConfig.setInAppPurchaseCount(purchaseCount);
	}
	
	/**
	 * @deprecated Set booleanIsInAppPurchasedUser for determine display rule of ads
	 */
	@Deprecated
	public static void setIsInAppPurchasedUser(boolean isInAppPurchasedUser){
		AFConfig.setIsInAppPurchasedUser(isInAppPurchasedUser);
	}
	
	/**
	 * Set specific listener which gets notified on loading ad content.
	 * */
	public static void setLoadListener(AFLoadListener loadListener){
		AFGlobal.setLoadListener(loadListener);
	}
	
	/**
	 * Set push registration id manually.
	 * @param regId - A GCM/Baidu channel string ID for push messages.
	 * */
	public static void setPushRegistrationId(String regId){
		AFPushManager.setPushRegistrationId(regId);
	}
	
	/**
	 * Set default timeout interval.
	 * 
	 * @param timeoutInterval - An integer, the timeout value in seconds
	 * */
	public static void setTimeoutInterval(int timeoutInterval){
		// Seconds are converted to milliseconds in int arithmetic, so inputs above 2147483 seconds
		// overflow.
		AFRequestManager.getInstance().setTimeout(timeoutInterval * 1000);
	}

	/**
	 * Forwards to AFPushManager; the notification is dated now (the icon size is not used).
	 */
	public static void showNotification(Context context, Intent intent, Class<?> defaultActivityClass, String text, int iconResourceId, long iconPixelSize)
	{
		AFPushManager.showNotification(context, intent, defaultActivityClass, text, iconResourceId, System.currentTimeMillis());
	}	

	/**
	 * @deprecated use {@link #showNotification(AFPushNotification)} instead
	 */
	@Deprecated
	public static Notification generateNotification(Context context, Intent receivedIntent, Class<?> activityClass, String notificationTitle, int smallIconId, long largeIconSize){
		return AFPushManager.generateNotification(context, receivedIntent, activityClass, notificationTitle, smallIconId, System.currentTimeMillis());
	}
	
	/**
	 * Generate push notification object from the received intent.
	 *
	 * @param context - Context object.
	 * @param receivedIntent - The received push intent.
	 * @param activityClass - the Activity class which will be opened when user clicks the notification.
	 * @param notificationTitle
	 * @param smallIconId
	 * @param largeIconSize - Pixel size of large icon that will be shown on notification.
	 * @return created push notification
	 * */
	public static AFPushNotification generateAFPushNotification(Context context, Intent receivedIntent, Class<?> activityClass, String notificationTitle, int smallIconId, long largeIconSize){
		return AFPushManager.generateAFPushNotification(context, receivedIntent, activityClass, notificationTitle, smallIconId, System.currentTimeMillis());
	}
	
	/**
	 * Show notification in status bar.
	 * @param pushNotification - Data object which has information like notification content type and parameters.
	 * */
	public static void showNotification(AFPushNotification pushNotification){
		AFPushManager.showNotification(pushNotification);
	}
	
	/**
	 * Cancel all pending requests.
	 * */
	public void cancel(){
		AFRequestManager.getInstance().cancelAllRequests();
	}
	
	/**
	 * Check reward items which users can get by Affiliate Ad.
	 */
	public void checkRewardItems(){
		checkRewardItems(false);
	}
	
	/**
	 * Check reward items which users can get by Affiliate Ads.
	 * @param onlyImmediate true if you want only immediately available rewarded items
	 */
	public void checkRewardItems(boolean onlyImmediate){
		AFRewardManager.checkRewardItems(AFActivityManager.getInstance().getApplicationContext(), onlyImmediate);
	}
	
	/**
	 * Clear image cache and request cache.
	 */
	public void clearCache(){
		AFImageCacheTable.getInstance().clear();
		AFRequestManager.getInstance().clearCache();
	}
	
	/**
	 * Close default view.
	 * */
	public void closeDefaultView(){
		AFViewManager.getInstance().closeDefaultView(true);
	}
	
	/**
	 * Get available reward items that user performed.
	 * @return available reward items
	 */
	public List<AFRewardItem> getAvailableRewardItems(){
		return AFRewardManager.getAvailableRewardItems(AFActivityManager.getInstance().getApplicationContext());
	}
	
	/**
	 * Get boolean value of custom parameter
	 * @param key Criteria key to set custom parameter
	 * @return true if its value is not 0, false otherwise
	 * @see #setCustomParameterValue(int, boolean)
	 * @see #setCustomParameterValue(int, long)
	 */
	public boolean getCustomParameterBooleanValue(int key){
		// Any nonzero value reads as true. An unset key reads as 0, so it reads as false.
		return AFConfig.getCustomParameter(key) != 0;
	}
	
	/**
	 * Get custom parameters which user set.
	 * @param key Criteria key to set custom parameter
	 * @return value which correspond to key
	 */
	public long getCustomParameterValue(int key){
		return AFConfig.getCustomParameter(key);
	}
	
	/**
	 * Get default view's visibility
	 * @return {@code android.view.View.VISIBLE} or {@code android.view.View.GONE} or {@code android.view.View.INVISIBLE}.
	 */
	public int getDefaultViewVisibility(){
		return AFViewManager.getInstance().getDefaultViewVisibility();
	}
	
	/**
	 * Get number of in app purchases
	 * @return 0 if never set value
	 * @see #setNumberOfInAppPurchases(int)
	 */
	public int getNumberOfInAppPurchases(){
		return AFConfig.getInAppPurchaseCount();
	}
	
	/**
	 * @see #setReferrer(String)
	 * @return referrer string
	 */
	public String getReferrer(){
		return AFRefererReciever.getReferrer(AFActivityManager.getInstance().getApplicationContext());
	}
	
	/**
	 * Get Test Device id, fetching device data first if needed
	 * @return unique id of the device
	 */
	public String getTestDeviceId(){
		DeviceInfo deviceInfo = DeviceInfo.sharedDevcie();
		// Device data is fetched only when no unique id is known yet. If the fetch fails, the
		// exception is sent to the listener and the id may still be null, which is then returned.
		if(deviceInfo.uniqueId == null){
			try {
				deviceInfo.fetchData(AFActivityManager.getInstance().getActivity());
			}catch(Exception e){
				AFException af_ex = new AFException(e);
				AFGlobal.onExceptionCaught(af_ex);
			}
		}
		
		return deviceInfo.uniqueId;
	}
	
	/**
	 * Load {@link #load(int)} with show condition index 1.
	 */
	public void load(){
		// With no index given, show condition 1 is loaded.
		load(1);
	}
	
	/**
	 * Start to make request and receive Ad's contents.
	 * @param showConditionIndex the index of showCondition
	 */
	public void load(int showConditionIndex){
		String api_key = AFConfig.getApiKey();
    	// A missing or empty API key reports NO_APIKEY and stops here; no request is made.
    	if(api_key == null || api_key.length() == 0){
    		AFException e = new AFException(AFExceptionCode.NO_APIKEY);
    		AFLogger.e_ex(e.getMessage());
    		AFGlobal.onExceptionCaught(e);
    		return;
    	}
    	
    	DeviceInfo deviceInfo = DeviceInfo.sharedDevcie();
		// A failed device fetch is reported but does not stop the load request below.
		try {
			deviceInfo.fetchData(AFActivityManager.getInstance().getActivity());
		}catch(Exception e){
			AFException af_ex = new AFException(e);
			AFGlobal.onExceptionCaught(af_ex);
		}
    	
		AFRequestManager.getInstance().load(showConditionIndex);
	}
	
	/**
	 * Reset values of custom parameters.
	 * They are automatically saved as SharedPreferences
	 */
	public void resetCustomParameterValues(){
		AFConfig.resetCustomParameters(AFActivityManager.getInstance().getApplicationContext());
	}
	
	/**
	 * Reset number of in-app purchases to 0.
	 * They are automatically saved as SharedPreferences
	 */
	public void resetNumberOfInAppPurchases(){
		AFConfig.resetInAppPurchaseCount(AFActivityManager.getInstance().getApplicationContext());
	}
	
	/**
	 * @param key criteria key to set custom parameter
	 * @param value It will be saved as 1 (true) or 0 (false).
	 * They are automatically saved as SharedPreferences
	 */
	public void setCustomParameterValue(int key, boolean value){
		AFConfig.setCustomParameter(key, value);
	}
	
	/**
	 * @param key criteria key to set custom parameter
	 * @param value numeric value of the custom parameter.
	 * They are automatically saved as SharedPreferences
	 */
	public void setCustomParameterValue(int key, long value){
		AFConfig.setCustomParameter(key, value);
	}
	
	/**
	 * Set numberOfInAppPurchases for determine display rule of ads 
	 * They are automatically saved as SharedPreferences
	 */
	public void setNumberOfInAppPurchases(int numberOfInAppPurchases){
		AFConfig.setInAppPurchaseCount(numberOfInAppPurchases);
	}
	
	/**
	 * Set if Device ID is visible or not
	 * @param isVisible whether the test device id is shown.
	 */
	public void setPrintTestDeviceId(boolean isVisible){
		AFViewManager.getInstance().setDeviceIdVisible(isVisible);
	}
	
	/**
	 * Set push registration id manually.
	 * @param regid - A GCM string ID for push messages.
	 * */
	public void setPushRegistrationIdentifier(String regid){
		AFPushManager.setPushRegistrationId(regid);
	}
	
	/**
	 * Marketing Attribution. <br/><br/>
	 * 
	 * Stores a referrer string, e.g. one received by an install referrer broadcast receiver.
	 * 
	 * e.g.)<br/>
	 * VeldeTix.getInstance(activity).setReferrer("com.android.vending.INSTALL_REFERRER/7/d*999-1-1234*READY") <br/>
	 * 
	 * @param referrer - referrer string
	 * */
	public void setReferrer(String referrer){
		AFRefererReciever.setReferrer(AFActivityManager.getInstance().getApplicationContext(), referrer);
	}
	
	/**
	 * Show VeldeTix's view.
	 * */
	public void show(){
		// Null cannot be an int, so this resolves to show(AFShowListener) with no listener.
		show(null);
	}
	
	/**
	 * Show VeldeTix's view for the given show condition.
	 * 
	 * @param showConditionIndex index of show condition.
	 * */
	public void show(int showConditionIndex){
		// Forwards with no listener.
		show(showConditionIndex, null);
	}
	
	/**
	 * VeldeTix shows Ad defined on VeldeTix server.
	 * */
	public void show(int showConditionIndex, AFShowListener showListener){
		AFViewManager.getInstance().show(showConditionIndex, true, showListener);
	}
	
	/**
	 * Show VeldeTix's view, notifying the given listener.
	 * */
	public void show(AFShowListener showListener){
		AFViewManager.getInstance().show(true, showListener);
	}
	
	
	/**
	 * Start making request and receive Ad's contents from VeldeTix server.
	 * */
	public void startSession(){
		String api_key = AFConfig.getApiKey();
    	// Same API key check as load(): without a key, nothing below runs.
    	if(api_key == null || api_key.length() == 0){
    		AFException e = new AFException(AFExceptionCode.NO_APIKEY);
    		AFLogger.e_ex(e.getMessage());
    		AFGlobal.onExceptionCaught(e);
    		return;
    	}
    	
    	DeviceInfo deviceInfo = DeviceInfo.sharedDevcie();
		// A failed device fetch is reported but does not stop the session request.
		try {
			deviceInfo.fetchData(AFActivityManager.getInstance().getActivity());
		}catch(Exception e){
			AFException af_ex = new AFException(e);
			AFGlobal.onExceptionCaught(af_ex);
		}
    	
    	// Push validation and onStartSession run before the session request. onStartSession
    	// cancels any pending registration request and clears the deferred registration flag.
    	AFPushManager.validatePushRegistration();
    	AFGlobal.onStartSession();
    	
		AFRequestManager.getInstance().requestSession();
	}
}
