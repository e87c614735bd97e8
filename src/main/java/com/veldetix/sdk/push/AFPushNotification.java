package com.veldetix.sdk.push;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.veldetix.ads.VeldeTixPushActivity;
import com.veldetix.sdk.util.AFUtility;
import com.google.gson.Gson;

/**
 * Push notification of VeldeTix. <br>
 * This class uses the <b>Notification.Builder</b> class where it is
 * available. <br>
 * Otherwise, it will use the old notification class.
 */
public class AFPushNotification {
	private Context context;
	private String title = null;
	private String message = null;
	private String tickerText = null;
	private String clickUrl = null;
	private String pushToken = null;
	private String notificationSettingJSON;
	private int icon;
	private int defaults;
	private int pendingIntentFlags;
	private int requestCode;
	private long when;
	private Notification notification;
	private boolean isAutoCancelled;

	class NotificationSetting {
		int pending_intent_flags;
		boolean auto_cancel_flag;
		int defaults;
		int request_code;
	}

	/**
	 * The notification is built once in the constructor. setDefaults and setSound later modify
	 * that built object.
	 */
	public AFPushNotification(Context context, Intent intent,
			Class<?> targetClass, String title, int icon, long when) {
		notification = generateNotification(context, intent, targetClass,
				title, icon, when);
	}

	/**
	 * Builds the notification from the push properties of the intent.
	 * 
	 * @param context
	 *            The context used to build the notification.
	 * @param intent
	 *            The intent to get push properties.<br>
	 *            Property keys are following. <br>
	 *            {@link AFPushManager#PUSH_MESSAGE_BUNDLE_KEY}<br>
	 *            {@link AFPushManager#PUSH_TITLE_BUNDLE_KEY}<br>
	 *            {@link AFPushManager#PUSH_TICKER_BUNDLE_KEY}<br>
	 *            {@link AFPushManager#PUSH_CLICK_URL_BUNDLE_KEY}<br>
	 *            {@link AFPushManager#PUSH_NOTIFICATION_SETTING_BUNDLE_KEY}<br>
	 * @param targetClass
	 *            The target activity passed to
	 *            <code>VeldeTixPushActivity</code>, which is opened when the
	 *            notification is clicked.
	 * @param title
	 *            Default title of push notification. if not set in intent, this
	 *            title will be shown.
	 * @param icon
	 *            Resource id of notification icon.
	 * @param when
	 *            System.currentTimeMillis()
	 */
	private Notification generateNotification(Context context, Intent intent,
			Class<?> targetClass, String title, int icon, long when) {
		this.context = context;
		this.message = AFUtility.getStringFromBundle(intent,
				AFPushManager.PUSH_MESSAGE_BUNDLE_KEY);
		this.clickUrl = AFUtility.getStringFromBundle(intent,
				AFPushManager.PUSH_CLICK_URL_BUNDLE_KEY);
		this.pushToken = AFUtility.getStringFromBundle(intent,
				AFPushManager.PUSH_TOKEN_BUNDLE_KEY);
		this.notificationSettingJSON = AFUtility.getStringFromBundle(intent,
				AFPushManager.PUSH_NOTIFICATION_SETTING_BUNDLE_KEY);
		this.title = AFUtility.getStringFromBundle(intent,
				AFPushManager.PUSH_TITLE_BUNDLE_KEY);
		this.tickerText = AFUtility.getStringFromBundle(intent,
				AFPushManager.PUSH_TICKER_BUNDLE_KEY);
		this.icon = icon;
		this.when = when;
		// Values used when no settings JSON is present: a one-shot pending intent that takes this
		// push's extras (every push is posted under the same notification id), auto-cancel on,
		// no default flags and request code 0.
		this.pendingIntentFlags = PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT;
		this.isAutoCancelled = true;
		this.defaults = 0;
		this.requestCode = 0;

		// If title is not set in intent, use default title.
		if (this.title == null || this.title.length() == 0)
			this.title = title;

		// If ticker text is not set in intent, use default ticker text
		// (message).
		if (this.tickerText == null || this.tickerText.length() == 0)
			this.tickerText = this.message;

		// Settings JSON replaces all four values at once, and fields missing from it become 0 or
		// false, not the values above. Malformed JSON is ignored and the values above stay.
		if (notificationSettingJSON != null) {
			try {
				Gson gson = new Gson();
				NotificationSetting setting = gson.fromJson(
						notificationSettingJSON, NotificationSetting.class);
				pendingIntentFlags = setting.pending_intent_flags;
				isAutoCancelled = setting.auto_cancel_flag;
				defaults = setting.defaults;
				requestCode = setting.request_code;
			} catch (Exception e) {

			}
		}

		Intent newIntent = new Intent(context, VeldeTixPushActivity.class);
		// An VeldeTixPushActivity already at the top is reused instead of stacking another;
		// activities above it are cleared.
		newIntent
				.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP
						| Intent.FLAG_ACTIVITY_CLEAR_TOP);

		newIntent.putExtra(AFPushManager.PUSH_CLICK_URL_BUNDLE_KEY, clickUrl);
		newIntent.putExtra(AFPushManager.PUSH_TARGET_CLASS_BUNDLE_KEY,
				targetClass);
		newIntent.putExtra(AFPushManager.PUSH_TOKEN_BUNDLE_KEY, pushToken);

		// Intents that differ only in extras match, so notifications sharing a request code can
		// share one PendingIntent, depending on pendingIntentFlags.
		PendingIntent contentIntent = PendingIntent.getActivity(context,
				requestCode, newIntent, pendingIntentFlags | PendingIntent.FLAG_IMMUTABLE);

		Notification notification;
		// Where Notification.Builder is unavailable, using it raises an Error rather than an
		// Exception, hence the catch below.
		try {
			Notification.Builder builder = new Notification.Builder(context)
					.setContentTitle(this.title).setContentText(this.message)
					.setTicker(this.tickerText).setContentIntent(contentIntent)
					.setWhen(when).setSmallIcon(icon)
					.setAutoCancel(isAutoCancelled);

			// 0 leaves the platform defaults untouched; any other value is applied as a bitmask of
			// Notification.DEFAULT_* flags.
			if (defaults != 0)
				builder.setDefaults(defaults);
			notification = builder.build();
		} catch (Error e) {
			// Notification.Builder is not available, use the old notification class.
			notification = new Notification(icon, tickerText, when);
			notification
					.setLatestEventInfo(context, this.title, message, contentIntent);
			if (isAutoCancelled)
				notification.flags |= Notification.FLAG_AUTO_CANCEL;
			if (defaults != 0)
				notification.defaults = defaults;
		}
		return notification;
	}

	/**
	 * Returns notification object.
	 */
	public Notification getNotification() {
		return notification;
	}

	/**
	 * Returns click url of this notification.<br>
	 * 
	 * @return Click url string.
	 */
	public String getClickUrl() {
		return this.clickUrl;
	}

	public PendingIntent getContentIntent() {
		return this.getNotification().contentIntent;
	}

	public Context getContext() {
		return this.context;
	}

	/**
	 * Returns default flag of this notification.
	 */
	public int getDefaults() {
		return notification.defaults;
	}

	public int getIcon() {
		return this.icon;
	}

	/**
	 * Returns message of this notification.
	 * 
	 * @return Notification message.
	 */
	public String getMessage() {
		return this.message;
	}

	public int getRequestCode() {
		return this.requestCode;
	}

	/**
	 * Returns ticker text of this notification.
	 * 
	 * @return Notification ticker.
	 */
	public String getTickerText() {
		return this.tickerText;
	}

	/**
	 * Returns title of this notification.
	 * 
	 * @return Notification title.
	 */
	public String getTitle() {
		return this.title;
	}

	public long getWhen() {
		return this.when;
	}

	public boolean isAutoCancelled() {
		return this.isAutoCancelled;
	}

	/**
	 * Set default flag of notification.<br>
	 * Please refer to API <code>Notification</code> regarding default flag
	 */
	public void setDefaults(int defaults) {
		this.defaults = defaults;
		// Both the field and the built notification are updated, so the change applies without
		// rebuilding.
		notification.defaults = defaults;
	}

	/**
	 * Sets sound file notification to be play.
	 * 
	 * @param sound
	 *            sound file Uri
	 * 
	 */
	public void setSound(Uri sound) {
		// Applies to the built notification only, so it takes effect if the notification is shown
		// afterwards.
		notification.sound = sound;
	}
}
