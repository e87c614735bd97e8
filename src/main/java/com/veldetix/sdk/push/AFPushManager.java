package com.veldetix.sdk.push;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.veldetix.ads.AFUserProfile;
import com.veldetix.sdk.etc.AFGlobal;
import com.veldetix.sdk.request.AFRequestManager;
import com.veldetix.sdk.util.AFLogger;
import com.veldetix.sdk.util.AFSharedPreference;
import com.veldetix.sdk.util.AFTimer;
import com.veldetix.sdk.util.AFUtility;
import com.veldetix.sdk.view.AFActivityManager;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.Map;
import java.util.TimerTask;

import org.json.JSONObject;

/**
 * Manager to help developer to easily create Push Notifications & easy 
 * Registration Those Push Notifications
 */
public class AFPushManager {
	/**
	 * Created on the first getInstance call; all static helpers read and write state through this
	 * single object.
	 */
	private static AFPushManager instance = null;
	
	// Bundle Keys
	/**
	 * This value is the key under which the push registration id is stored
	 * in shared preferences.
	 */
	public static final String PUSH_REG_ID_KEY = "ad_fresca_push_registration_id";
	
	/**
	 * This value is the key to get Message that you want to display
	 * Example>> extras.putString("ad_fresca_message", "Your Message");
	 */
	public static final String PUSH_MESSAGE_BUNDLE_KEY = "ad_fresca_message";
	
	/**
	 * This value is the key to get Target Class that you want to 
	 * have to redirect to Your Activity when user click notification
	 */
	public static final String PUSH_TARGET_CLASS_BUNDLE_KEY = "ad_fresca_target_class";
	
	/**
	 * This value is the key to get Title that you want to display
	 * default Value is the title given when the notification is generated.
	 * Example>> extras.putString("ad_fresca_title", "Notification Title");
	 */
	public static final String PUSH_TITLE_BUNDLE_KEY = "ad_fresca_title";
	
	/**
	 * This value is the key to get Ticker value that you want to display
	 * default value is Message. <br>
	 * Example>> extras.putString("ad_fresca_ticker", "Ticker Value");
	 */
	public static final String PUSH_TICKER_BUNDLE_KEY = "ad_fresca_ticker";
	
	/**
	 * This value is the key to get Click Url when a user click notification.
	 * Example>> extras.putString("ad_fresca_click_url", "Your Click Url");
	 */
	public static final String PUSH_CLICK_URL_BUNDLE_KEY = "ad_fresca_click_url";
	
	/**
	 * This value is the key to get Notification Settings as JSON.
	 * [notification_setting]
	 *   pending_intent_flags: {1073741824}
	 *   auto_cancel_flag: {true/false}
	 *   defaults: {'|'}
	 *   request_code: {123}
	 */
	public static final String PUSH_NOTIFICATION_SETTING_BUNDLE_KEY = "ad_fresca_notification_settings";
	
	public static final String PUSH_CUSTOM_VALUE_BUNDLE_KEY = "ad_fresca_custom_values";
	
	public static final String PUSH_TOKEN_BUNDLE_KEY ="ad_fresca_push_token";
	
	

	private String pushToken = null;
	/**
	 * null until set or read back from the preferences; the text "null" marks "no registration
	 * id", which hastPushRegistrationId treats the same as empty.
	 */
	private String pushRegistrationId = null;
	
	/**
	 * Once retryCount reaches this cap, requestRegistration sends nothing more. Only
	 * cancelRegistrationRequest resets the count.
	 */
	private final int maxRetryCount = 5;
	private AFTimer retryTimer = new AFTimer();
	private int retryCount = 0;
	
	/**
	 * Sets the push registration id and stores it in shared preferences.
	 * @param id Push registration id
	 */
	public static void setPushRegistrationId(String id) {
		
		// Null and empty ids are normalised to the "null" marker, so passing null clears the id.
		// handleBaiduPushRegistration does this for a null intent.
		if(id == null || id.length() == 0)
			id = "null";
		
		Context context = AFActivityManager.getInstance().getApplicationContext();
		// Without an application context the id is kept in memory only: it is not persisted and no
		// change is signalled.
		if (context != null && !id.equals(getPushRegistrationId())) {
			AFLogger.d("id="+id+", old_id="+getPushRegistrationId());
			getInstance().pushRegistrationId = id;
			
			// Notify that the push registration id has been changed.
			AFGlobal.onPushRegistrationChanged();
			
			// Persisted after listeners are notified of the change.
			AFSharedPreference.putString(context, PUSH_REG_ID_KEY, id);
			
		} else {
			getInstance().pushRegistrationId = id;
		}
	}
	
	/**
	 * Validate save push registration in shared preference.
	 */
	public static void validatePushRegistration() {
		Context context = AFActivityManager.getInstance().getApplicationContext();
		if (context != null) {
			String registrationId = getPushRegistrationId();
			// When the in-memory id and the stored id differ, the in-memory one is written back
			// through setPushRegistrationId.
			if (!registrationId.equals(AFSharedPreference.getString(context, PUSH_REG_ID_KEY))) {
				
				setPushRegistrationId(registrationId);
			}
		}
	}
	
	/**
	 * Getter to get Push Notification Id with String Type
	 * @return Push Notification Id
	 */
	public static String getPushRegistrationId() {
		// Never returns null or empty; a missing id comes back as "null".
		String id = getInstance().pushRegistrationId;
		Context context = AFActivityManager.getInstance().getApplicationContext();
		if(id == null && context != null)
			id = AFSharedPreference.getString(context, PUSH_REG_ID_KEY);
		if(id == null || id.length() == 0)
			id = "null";
		return id;
	}
	
	/** Keeps the token of the push the user opened, to send with the next impression. */
	public static void setPushToken(String token) {
		getInstance().pushToken = token;
	}

	public static String getPushToken() {
		String id = getInstance().pushToken;
		return id;
	}
	
	public static boolean hastPushRegistrationId() {
		String id = getPushRegistrationId();
		// The "null" marker counts as having no id.
		return id != null && id.length() != 0 && !id.equals("null");
	}
	
	/**
	 * This static method shows push notification message on status bar.<br>
	 * @param context The context to get system service.
	 * @param intent The intent to get push properties.<br>
	 * Property keys are following.
	 * <br>
	 * 	{@link AFPushManager#PUSH_MESSAGE_BUNDLE_KEY}<br>
	 * 	{@link AFPushManager#PUSH_TITLE_BUNDLE_KEY}<br>
	 * 	{@link AFPushManager#PUSH_TICKER_BUNDLE_KEY}<br>
	 * 	{@link AFPushManager#PUSH_CLICK_URL_BUNDLE_KEY}<br>
	 * 	{@link AFPushManager#PUSH_NOTIFICATION_SETTING_BUNDLE_KEY}<br>
	 * @param targetClass The target activity passed to <code>VeldeTixPushActivity</code>,
	 * which is opened when the notification is clicked.
	 * @param title Default title of push notification. if not set in intent, this title will be shown.
	 * @param icon Resource id of notification icon.
	 * @param when System.currentTimeMillis()
	 */
	public static void showNotification(Context context, 
			Intent intent, 
			Class<?> targetClass, 
			String title,
			int icon,
			long when) {
		AFPushNotification notification = generateAFPushNotification(context, intent, targetClass, title, icon, when);
		
		showNotification(notification);
	}
	
	/**
	 * This static method builds a push notification without showing it.<br>
	 * @param context The context used to build the notification.
	 * @param intent The intent to get push properties.<br>
	 * Property keys are following.
	 * <br>
	 * 	{@link AFPushManager#PUSH_MESSAGE_BUNDLE_KEY}<br>
	 * 	{@link AFPushManager#PUSH_TITLE_BUNDLE_KEY}<br>
	 * 	{@link AFPushManager#PUSH_TICKER_BUNDLE_KEY}<br>
	 * 	{@link AFPushManager#PUSH_CLICK_URL_BUNDLE_KEY}<br>
	 * 	{@link AFPushManager#PUSH_NOTIFICATION_SETTING_BUNDLE_KEY}<br>
	 * @param targetClass The target activity passed to <code>VeldeTixPushActivity</code>,
	 * which is opened when the notification is clicked.
	 * @param title Default title of push notification. if not set in intent, this title will be shown.
	 * @param icon Resource id of notification icon.
	 * @param when System.currentTimeMillis()
	 */
	public static Notification generateNotification(Context context, 
			Intent intent, 
			Class<?> targetClass, 
			String title, 
			int icon,
			long when) {
		AFPushNotification notification = new AFPushNotification(context, intent, targetClass, title, icon, when);
		return notification.getNotification();
	}
	
	/**
	 * This static method builds an <code>AFPushNotification</code> without showing it.<br>
	 * Baidu push messages are converted to the regular property keys first.
	 * @param context The context used to build the notification.
	 * @param intent The intent to get push properties.<br>
	 * Property keys are following.
	 * <br>
	 * 	{@link AFPushManager#PUSH_MESSAGE_BUNDLE_KEY}<br>
	 * 	{@link AFPushManager#PUSH_TITLE_BUNDLE_KEY}<br>
	 * 	{@link AFPushManager#PUSH_TICKER_BUNDLE_KEY}<br>
	 * 	{@link AFPushManager#PUSH_CLICK_URL_BUNDLE_KEY}<br>
	 * 	{@link AFPushManager#PUSH_NOTIFICATION_SETTING_BUNDLE_KEY}<br>
	 * @param targetClass The target activity passed to <code>VeldeTixPushActivity</code>,
	 * which is opened when the notification is clicked.
	 * @param title Default title of push notification. if not set in intent, this title will be shown.
	 * @param icon Resource id of notification icon.
	 * @param when System.currentTimeMillis()
	 */
	public static AFPushNotification generateAFPushNotification(Context context, 
			Intent intent, 
			Class<?> targetClass, 
			String title,
			int icon,
			long when) {
		
		Intent pushIntent;
		// Baidu messages carry all fields as one JSON object string under "message_string". Those
		// fields are copied into a fresh intent under the usual keys, so AFPushNotification reads
		// both kinds alike. Only these six keys are carried over; other extras of the incoming
		// intent are dropped.
		if (isBaiduFrescaNotification(intent)) {
			Map<String,String> hash = null;
			String json_message_string = AFUtility.getStringFromBundle(intent, PUSH_BAIDU_EXTRA_PUSH_MESSAGE_STRING);
			try{
				Gson gson = new Gson();
				hash = gson.fromJson(json_message_string,
						new TypeToken<Map<String, String>>(){}.getType());
				
			}catch(Exception e)
			{
				hash = new HashMap<String, String>();
			}
			
			pushIntent = new Intent();
			pushIntent.putExtra(PUSH_MESSAGE_BUNDLE_KEY, hash.get(PUSH_MESSAGE_BUNDLE_KEY));
			pushIntent.putExtra(PUSH_CLICK_URL_BUNDLE_KEY, hash.get(PUSH_CLICK_URL_BUNDLE_KEY));
			pushIntent.putExtra(PUSH_TOKEN_BUNDLE_KEY, hash.get(PUSH_TOKEN_BUNDLE_KEY));
			pushIntent.putExtra(PUSH_NOTIFICATION_SETTING_BUNDLE_KEY, hash.get(PUSH_NOTIFICATION_SETTING_BUNDLE_KEY));
			pushIntent.putExtra(PUSH_TITLE_BUNDLE_KEY, hash.get(PUSH_TITLE_BUNDLE_KEY));
			pushIntent.putExtra(PUSH_TICKER_BUNDLE_KEY, hash.get(PUSH_TICKER_BUNDLE_KEY));
			
		} else {
			pushIntent = intent;
		}
		
		return new AFPushNotification(context, pushIntent, targetClass, title, icon, when);
	}

	/** @hide */
	public static final String PUSH_BAIDU_EXTRA_CONTENT = "content";
	
	public static final String PUSH_BAIDU_EXTRA_PUSH_MESSAGE_STRING = "message_string";
	
	/** @hide */
	public static void handleBaiduPushRegistration(Intent intent) {
		if (intent == null) {
			setPushRegistrationId(null);
			return;
		}
		final String method = intent.getStringExtra("method");
		// A missing error_msg extra reads as 0, which counts as success.
		int err = intent.getIntExtra("error_msg", 0);
		String content = "";
		if (intent.getByteArrayExtra(PUSH_BAIDU_EXTRA_CONTENT) != null) {
			content = new String(intent.getByteArrayExtra(PUSH_BAIDU_EXTRA_CONTENT));
		}
		
		// Anything other than a successful bind is only logged; the stored registration id is left
		// unchanged.
		if (!method.equals("method_bind") || err != 0) {
			AFLogger.w_ex("BaiduPush could not bind its service with following"
					+ " error: errorCode=" + err + ", content=" + content);
			return;
		}
		
		try {
			JSONObject jsonObject = new JSONObject(content)
				.getJSONObject("response_params");
			// getString throws when a key is missing, which ends in the catch below without
			// changing the id.
			final String channelId = jsonObject.getString("channel_id");
			final String userId = jsonObject.getString("user_id");
			if (userId != null && channelId != null) {
				HashMap<String, String> hash = new HashMap<String, String>();
				hash.put("user_id", userId);
				hash.put("channel_id", channelId);
				// For Baidu the registration id is the JSON of both values, e.g.
				// {"user_id":"u","channel_id":"c"}; key order follows HashMap iteration.
				String jsonString = new Gson().toJson(hash);
				setPushRegistrationId(jsonString);

				AFLogger.d("BaiduPush Bind Done! : " + jsonString);
			}
		} catch (Exception e) {
			AFLogger.w_ex("BaiduPush could not parse json infos with following"
					+ " error=" + e + ", content=" + content);
		}
		
		return;
	}
	
	/**
	 * This static method shows the given push notification on status bar.<br>
	 * @param notification The notification to show.
	 */
	public static void showNotification(AFPushNotification notification) {
		NotificationManager notificationManager = (NotificationManager) notification.getContext()
				.getSystemService(Context.NOTIFICATION_SERVICE);
		// Every notification is posted with id 0, so each new one replaces the previous one shown
		// by this method.
		notificationManager.notify(0, notification.getNotification());
	}
	
	/**
	 * Get the instance of this class.
	 * @return The instance
	 */
	public static AFPushManager getInstance() {
		if (instance == null)
			instance = new AFPushManager();
		return instance;
	}
	
	/**
	 * A Baidu message counts as an VeldeTix push only if its JSON contains the push token key;
	 * JSON that cannot be parsed counts as not.
	 */
	private static boolean isBaiduFrescaNotification(Intent intent) {
		boolean result = false;
		if(AFUtility.getStringFromBundle(intent, PUSH_BAIDU_EXTRA_PUSH_MESSAGE_STRING) != null) {
			Map<String,String> hash = null;
			String json_message_string = AFUtility.getStringFromBundle(intent, PUSH_BAIDU_EXTRA_PUSH_MESSAGE_STRING);
			try{					
				Gson gson = new Gson();
				hash = gson.fromJson(json_message_string,
						new TypeToken<Map<String, String>>(){}.getType());
				
			}catch(Exception e)
			{
				hash = new HashMap<String, String>();
			}
			
			if(hash != null && hash.containsKey(PUSH_TOKEN_BUNDLE_KEY))
			{
				result = true;
			}
		}
		
		return result;
	}
	
	/**
	 * Check VeldeTix push notification.
	 */
	public static boolean isFrescaNotification(Intent intent) {
		return AFUtility.getStringFromBundle(intent, PUSH_TOKEN_BUNDLE_KEY) != null || isBaiduFrescaNotification(intent);
	}
	
	public void increaseRetryCount() {
		retryCount++;
	}
	
	/**
	 * Request sending push token api to server.
	 */
	public void requestRegistration() {
		Context context = AFActivityManager.getInstance().getApplicationContext();
		// Sends only with an application context, a real registration id and a device market app
		// id, which the session response supplies.
		if (context != null && hastPushRegistrationId() &&
				AFUserProfile.getInstance().getDeviceMarketAppId() != null ) {
			if(retryCount >= maxRetryCount) {
				AFLogger.d("requestRegistration = Max retryCount reached :: "+maxRetryCount);
			} else {
				Activity currentActivity = AFActivityManager.getInstance().getActivity();
				// The request is posted to the current activity's UI thread; with no activity
				// nothing is sent and retryCount is unchanged.
				if (currentActivity != null) { 
					currentActivity.runOnUiThread(new Runnable() {
						@Override public void run() {
							AFLogger.d("requestRegistration = Send :: "+AFUserProfile.getInstance().getDeviceMarketAppId());
							AFRequestManager.getInstance().requestPushRegistration();
						}
					});
				}
			}
		} else {
			AFLogger.d("requestRegistration = Fail to send :: getDeviceMarketAppId="+AFUserProfile.getInstance().getDeviceMarketAppId()+", "+"push_id="+getPushRegistrationId());
		}
	}
	
	public void cancelRegistrationRequest() {
		retryTimer.stop();
		retryCount = 0;
	}
	
	public void requestRegistrationAfter(long delay) {
		// Any pending timer is stopped first, so at most one delayed request is scheduled;
		// retryCount is not reset here.
		retryTimer.stop();
		retryTimer.start(delay, new TimerTask(){ 
            @Override 
            public void run() { 
            	requestRegistration();
            }
        });
	}
	
	public static class AFPushToken
	{
		public int push_notification_id;
		public int push_notification_content_id;
	}
	
	
}
