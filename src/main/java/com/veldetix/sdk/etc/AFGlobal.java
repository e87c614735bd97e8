/*
 * Holds the SDK's shared listeners, constants and event hooks. Exceptions and load starts go to
 * the registered listeners and are dropped when none is set. Push registration is sent at once
 * when the device market app id is known. Otherwise it is deferred with a flag that
 * onFinishSession acts on and onStartSession clears, together with cancelling the pending request.
 */
package com.veldetix.sdk.etc;

import com.veldetix.ads.AFUserProfile;
import com.veldetix.sdk.AFException;
import com.veldetix.sdk.AFExceptionListener;
import com.veldetix.sdk.AFLoadListener;
import com.veldetix.sdk.push.AFPushManager;
import com.veldetix.sdk.request.AFRequestManager;
import com.veldetix.sdk.util.AFLogger;

/**
 * Global constants, listeners and event hooks of the SDK.
 */
public class AFGlobal {
	private static AFExceptionListener exceptionListener = null;
	private static AFLoadListener loadListener = null;
	
	/**
	 * Set when a registration change arrived before a device market app id existed; cleared once
	 * the request is sent or a session starts.
	 */
	private static boolean shouldUpdatePushRegistration = false;

	public static final long DEFAULT_REQUEST_TIMEOUT = 5000;
	public static final long DEFAULT_CACHE_REQUEST_TIMEOUT = 5000;
	public static final long DEFAULT_PACKET_TIMEOUT = 4000;
	
	public static final int INTERSTITIAL_IMAGE_SIZE_INDEX = 0;
	public static final int INVALID_EVENT_INDEX = -1;
	public static final int INVALID_IMAGE_SIZE_INDEX = -1;
	
	public static final String SDK_VERSION = "2.3.1";
	public static final String USER_AGENT = "VeldeTix Android " + SDK_VERSION;
	public static final String STYLEABLE_NAME = "veldetix";
	
	public static enum DEFAULT_VIEW_TYPE {NATIVE, WEB, INVALID};
	/** The device's platform; its ordinal is os_platform on the wire. */
	public static enum OS_TYPE {ANDROID, IOS, INVALID};
	/** The device's network; its ordinal is network_status on the wire. */
	public static enum NETWORK_STATUS {NONE, WI_FI, MOBILE};
	
    public static void onExceptionCaught(final AFException exception){
		// The listener runs on the calling thread with nothing caught here, so an exception it
		// throws reaches the caller.
		if(exceptionListener != null) exceptionListener.onExceptionCaught(exception);
	}
    
    public static void onFinishSession(){
		// Sends the deferred registration only if the id has become available since; otherwise the
		// flag stays set for a later session end.
		if(shouldUpdatePushRegistration && AFUserProfile.getInstance().getDeviceMarketAppId() != null){
			AFLogger.d("onFinishSession = requestRegistration");
			AFPushManager.getInstance().requestRegistration();
			shouldUpdatePushRegistration = false;
		}else{
			AFLogger.d("onFinishSession = do nothing");
		}
	}

    /**
	 * When logic value(any parameters affecting to request ad data server) is changed,
	 * clear logic dependent cache of the request manager.
	 */
	public static void onLogicValueChanged(){
		// Any change to custom parameters or the purchase count in AFConfig ends here, clearing
		// cached responses that depended on them.
		AFRequestManager.getInstance().clearCacheByLogics();
		
		AFLogger.d("onLogicValueChanged");
	}
	
	/**
	 * Called on push registration changed
	 */
	public static void onPushRegistrationChanged(){
		if(AFUserProfile.getInstance().getDeviceMarketAppId() != null){
			AFLogger.d("onPushRegistrationChanged = true");
			AFPushManager.getInstance().requestRegistration();
			shouldUpdatePushRegistration = false;
		}else{
			AFLogger.d("onPushRegistrationChanged = enqueue");
			shouldUpdatePushRegistration = true;
		}
	}
    
	public static void onStartLoad(){
		if(loadListener != null) loadListener.onStart();
	}
    
	public static void onStartSession(){
		AFLogger.d("onStartSession = cancelRegistrationRequest");
		// Cancels the registration request through AFPushManager and forgets a deferred one, so
		// only a registration change after this point leads to a new request.
		AFPushManager.getInstance().cancelRegistrationRequest();
		shouldUpdatePushRegistration = false;
	}
	
    public static void setExceptionListener(AFExceptionListener listener){
		exceptionListener = listener;
	}
	
	public static void setLoadListener(AFLoadListener listener){
		loadListener = listener;
	}
	
	public final static class asset {
		public final static String bar_background_image = "fresca_top.png";
		public final static String close_button_image = "fresca_btn_close.png";
		public final static String logo_image = "fresca_logo.png";
	}
}
