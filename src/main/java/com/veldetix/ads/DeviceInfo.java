/*
 * Collects device and app facts into one shared object. fetchData fills identity fields (app
 * version, OS version, OpenUDID id, locale, model, referrer, timezone name) only while they are
 * null. It recomputes orientation, screen size, network status, local time and timezone offset on
 * every call. getDeviceId and the screen-size helpers feed fetchData, and
 * getCustomParameterJSONString turns the configured custom parameter map into a URL-encoded JSON
 * string.
 */
package com.veldetix.ads;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Point;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.view.Display;
import android.view.WindowManager;

import com.veldetix.sdk.AFException;
import com.veldetix.sdk.etc.AFConfig;
import com.veldetix.sdk.etc.AFExceptionCode;
import com.veldetix.sdk.etc.AFGlobal;
import com.veldetix.sdk.etc.AFGlobal;
import com.veldetix.sdk.referer.AFRefererReciever;
import com.google.gson.Gson;

import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.openudid.OpenUDID_manager;

/**
 * DeviceInfo(デバイス情報)<br>
 */
public class DeviceInfo {
	
	private static DeviceInfo instance = null;
	public String apiKey;	
	public String appVersion;				
	public String osVersion;
	public int orientation;
	public String uniqueId;
	public int screenHeight;
	public int screenwidth;
	public String screenSize;
	public String locale;
	public String model;
	public int networkStatus;
	public String referrer;
	public String localTime;					// ローカル時間
	public int timezoneOffset;					// タイムゾーンのオフセット
	public String timezoneName;					// タイムゾーンの表記名
	@Deprecated
	public boolean isInAppPurchasedUser;
	
	/*************************
	 * constructor
	 *************************/
	
	/**
	 * @hide
	 */
	public DeviceInfo() {
	}
	
	/*********************************************
	 * private methods
	 *********************************************/
	
	/**
	 * @hide
	 * @param context Activityまたはapplicationのcontext
	 * @return String OpenUDIDから取得したデバイス固有のID
	 */
	private String getDeviceId(Context context) {
		// Returns null when OpenUDID fails, after reporting NO_DEVICE_ID; fetchData then leaves
		// uniqueId null and tries again on its next call.
		String deviceId = null;
		try {
			OpenUDID_manager.sync(context);
			deviceId = OpenUDID_manager.getOpenUDID();
		} catch (Exception e) {
			AFGlobal.onExceptionCaught(new AFException(AFExceptionCode.NO_DEVICE_ID.getType(), e.getMessage()));
		}
		return deviceId;
    }
	
    @SuppressWarnings("deprecation")
	private Point getScreenSize(Display d) {
        int width = d.getWidth();
        int height = d.getHeight();
        Point screenSize = new Point();
        screenSize.x = width;
        screenSize.y = height;
        return screenSize;
    }
    
    @TargetApi(Build.VERSION_CODES.HONEYCOMB_MR2)
	private Point getScreenSizeAfter13(Display d){
    	Point screenSize = new Point();
    	// The check matches the caller's; on older versions the point would stay at 0,0.
    	if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
    		d.getSize(screenSize);
    	}
    	return screenSize;
    }
    
    /**
     * @hide
     */
    public static DeviceInfo sharedDevcie() {
    	// Created on the first call; every caller then shares this object and the values fetchData
    	// has stored in it.
    	if (instance == null) {
    		instance = new DeviceInfo();
    	}
    	return instance;
    }
    
    /**
     * データの取得処理
     * @param context Activityのcontext
     */
    public void fetchData(Context context) {
    	try {
    		// If reading the package info fails, NO_APP_VERSION is reported and appVersion stays
    		// null, so a later call tries again.
    		if (appVersion == null) {
	    		appVersion = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
    		}
    	} catch (Exception e) {
    		AFGlobal.onExceptionCaught(new AFException(AFExceptionCode.NO_APP_VERSION));
    	}
	    	
    	if (osVersion == null) {
    		osVersion = android.os.Build.VERSION.RELEASE;
    	}
    	if( uniqueId == null ){
    		uniqueId = getDeviceId(context);
    	}
    	if (locale == null) {
	    	locale = Locale.getDefault().toString();
    	}
    	if (model == null) {
    		model = android.os.Build.MODEL;
    	}
    	if (referrer == null) {
    		referrer = AFRefererReciever.getReferrer(context);
    	}
    	
    	
    	Configuration config = context.getResources().getConfiguration();
    	// Orientation is refreshed on every call, unlike the fields above, because it changes
    	// while the app runs.
    	orientation = config.orientation;
    	
    	WindowManager wm = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
        Display disp = wm.getDefaultDisplay();
        // Starts as null so the finally block can replace it with a 0,0 point if the size lookup
        // throws.
        Point size = null ;
    	try {			
			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2){
				size = getScreenSizeAfter13(disp);
			}else{
				size = getScreenSize(disp);
			}
		} catch (Exception e) {
		} finally {
			if(size==null){
				size = new Point();
			}
		}
        screenwidth = size.x;
        screenHeight = size.y;
        // For example, a 1080 by 1920 display gives "1080/1920", and a failed lookup gives "0/0".
        screenSize = "" + screenwidth + "/" + screenHeight;
        
        try {
        	ConnectivityManager connManager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
        	NetworkInfo mWifi = connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        	NetworkInfo net3G = connManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        	NetworkInfo netWIMAX = null;
        	try {
        		netWIMAX = connManager.getNetworkInfo(6);
        	} catch (Exception e) {
			}
        	// The first available network in this order wins: the type 6 lookup or Wi-Fi gives
        	// WI_FI, mobile gives MOBILE, and otherwise NONE; the stored value is the enum
        	// ordinal.
        	if (netWIMAX != null && netWIMAX.isAvailable()) {
        		networkStatus = AFGlobal.NETWORK_STATUS.WI_FI.ordinal();
        	} else if (mWifi != null && mWifi.isAvailable()) {
        		networkStatus = AFGlobal.NETWORK_STATUS.WI_FI.ordinal();
        	} else if (net3G != null && net3G.isAvailable()) {
        		networkStatus = AFGlobal.NETWORK_STATUS.MOBILE.ordinal();
        	} else {
        		networkStatus = AFGlobal.NETWORK_STATUS.NONE.ordinal();
        	}
		} catch (Exception e) {
			// Any failure in the connectivity lookup falls back to NONE and is reported as
			// NO_NETWORK_STATUS.
			networkStatus = AFGlobal.NETWORK_STATUS.NONE.ordinal();
			AFGlobal.onExceptionCaught(new AFException(AFExceptionCode.NO_NETWORK_STATUS.getType(), e.getMessage()));
		}
        
        // ローカル時間の取得
        SimpleDateFormat df = new SimpleDateFormat("yyyyMMddHHmm",new Locale("en_US"));
    	Date date = new Date();
    	// Formatted with yyyyMMddHHmm in the formatter's default timezone, so it is twelve digits
    	// from year to minute with no seconds.
    	localTime = df.format(date);
    	if (timezoneName == null) {
    		// The name is kept from the first call, while the offset below is recomputed every
    		// time.
    		timezoneName = df.getTimeZone().getDisplayName(new Locale("en_US"));
    	}
    	// The raw offset excludes daylight saving, and integer division truncates to whole hours:
    	// 32400000 ms gives 9, 19800000 ms gives 5, and -12600000 ms gives -3.
    	timezoneOffset = df.getTimeZone().getRawOffset()/(60*60*1000);
    }
    
    
    /**
     * @hide
     * @return String serverに送るためのParameter用JSON(URLEncode済み)
     */
	public String getCustomParameterJSONString(){
    	String ret = "{}";
    	try {
    		// Serializes the custom parameter map with Gson, then URL-encodes it as UTF-8; for
    		// example, an empty map gives %7B%7D. If anything throws, the unencoded "{}" is
    		// returned.
    		ret = URLEncoder.encode(new Gson().toJson(AFConfig.getCustomParameterMap()), "UTF8");
		} catch (Exception e) {
				// ここで例外発生のケースを想定しない
		}
		return ret;
    }
}
