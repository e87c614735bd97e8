/*
 * Turns push payloads into one status-bar notification that opens the game activity of whichever
 * store build is installed. onHandleIntent runs on the IntentService worker thread for each
 * delivered message. It only logs Google's own messages and passes all other extras to
 * sendNotification. onLocalPush follows the same path, but only while isRunningForeground, judging
 * by screen state and the top task, finds the game not in front. sendNotification reads the title
 * from the meta JSON, picks the activity and icon by package name, and posts under the shared
 * NOTIFICATION_BAR_ID. The other static helpers build notifications for older API levels, flatten
 * a push bundle to JSON text, and read the push setting from the config file.
 */
package com.callalin.c2dm;

import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.util.Log;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.callalin.mapleliven.gp.MapleLiveActivity_G;
import com.callalin.mapleliven.t.MapleLiveActivity_T;
import com.callalin.skyproject.fw.CMFile;

import java.lang.reflect.Method;

import org.json.JSONException;
import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.JSONValue;

public class GCMIntentService extends IntentService {
	
	/**
	 * Doubles as the log tag and as the notification channel id created in sendNotification.
	 */
	public static final String TAG = "MapleLive";
	/**
	 * Serves as both the notification id and the PendingIntent request code, so each post replaces
	 * the previous notification instead of stacking.
	 */
	public static  int NOTIFICATION_BAR_ID = 1;
	
	Notification.Builder builder;
	/**
	 * Filled by IsPushReceive with the CMFile instance.
	 */
	CMFile mFile = null;
	
	public GCMIntentService() {
		
		super("GCMIntentService");
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		Bundle extras = intent.getExtras();
		GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(this);
		String messageType = gcm.getMessageType(intent);
		
		// Only GCM data messages with non-empty extras are acted on; other message types fall
		// through to the completion call.
		if (!extras.isEmpty()) {
			
			if (GoogleCloudMessaging.MESSAGE_TYPE_MESSAGE.equals(messageType)) {
				
				// from google
				if (isFromGoogle (intent)) {
                    Log.i(TAG, "Messsage from google");
				// from CM
				}else if (isRunningForeground(this)) {
					
					// Both remaining branches post the notification, so a server push is shown
					// whether or not the game is in front, unlike onLocalPush.
					sendNotification(this, extras);
				}else {
					sendNotification(this, extras);
				}
			}
		}
		
		// Runs for every intent, including ignored ones, which is why it sits outside the checks.
		GcmBroadcastReceiver.completeWakefulIntent(intent);
	}

	/**
	 * A local push posts a notification only when the game activity is not on top of a lit
	 * screen. While the game is visible, nothing is shown.
	 */
	public static void onLocalPush(Context context, Bundle extras) {
			
		if (! isRunningForeground(context)) {
			sendNotification (context, extras);
		}
	}
	
	private static void sendNotification(Context ctx, Bundle extras) {
		NotificationManager notificationManager = (NotificationManager) ctx
				.getSystemService(Context.NOTIFICATION_SERVICE);
		
		String   pName = ctx.getPackageName();
		
		String message  = extras.getString("message");
		String msgType  = extras.getString("msgType");
		String meta     = extras.getString("meta");
		
		String title    = "\ud3ec\ucf13 \uba54\uc774\ud50c\uc2a4\ud1a0\ub9ac";
		// Expects meta to be a JSON array whose first element has a title, e.g.
		// [{"title":"Event"}] gives Event; any exception (unparseable or absent meta, empty array,
		// wrong types, no title key) keeps the default title.
		try {		
			Object         json = JSONValue.parse(meta);
			JSONArray      jArray =  (JSONArray)json;
			JSONObject     firstItem  = (JSONObject)jArray.get(0);
		    title  =  firstItem.get("title").toString();
		}catch (Exception e) {
			title   = "\ud3ec\ucf13 \uba54\uc774\ud50c\uc2a4\ud1a0\ub9ac";
		}
		
		int    curNotiID =  NOTIFICATION_BAR_ID;
		Intent intent = null;
		
		// The package name decides which store build's game activity a tap on the notification
		// opens.
		if(    pName.equals("com.callalin.mapleliven.gp")) {
			intent = new Intent(ctx, MapleLiveActivity_G.class);
		}
		else if(    pName.equals("com.callalin.mapleliven.t")){

			intent = new Intent(ctx, MapleLiveActivity_T.class);
		}
		
		// A PendingIntent already registered under the same request code is reused as it is.
		PendingIntent contentIntent = PendingIntent.getActivity(ctx, curNotiID, intent, PendingIntent.FLAG_IMMUTABLE);
		
	    int          resID = 0;
	    String drawableName = "icon_n";
	    // The small icon is looked up by resource name in the running build's package.
	    if(pName.equals("com.callalin.mapleliven.gp")) {
	    	resID  =  ctx.getResources().getIdentifier(drawableName, "drawable", "com.callalin.mapleliven.gp");
		}
		else if(    pName.equals("com.callalin.mapleliven.t")){
			resID  =  ctx.getResources().getIdentifier(drawableName, "drawable", "com.callalin.mapleliven.t");
		}
	    
		String appName = ctx.getString(ctx.getResources().getIdentifier("app_name", "string", pName));
		// Creating a channel that already exists does not change its importance, so repeating this
		// on every post is harmless.
		notificationManager.createNotificationChannel(new NotificationChannel(TAG, appName, NotificationManager.IMPORTANCE_DEFAULT));
		// The message is used both as the collapsed text and as the expanded BigTextStyle body.
		Notification.Builder notificationBuilder = 
				new Notification.Builder(ctx, TAG)
				.setSmallIcon(resID)
				.setContentTitle(title)
				.setStyle(new Notification.BigTextStyle().bigText(message))
				.setContentText(message);
	
		notificationBuilder.setContentIntent(contentIntent);

		notificationBuilder.setContentIntent(contentIntent);
		notificationManager.notify(curNotiID, notificationBuilder.build());		
	}
	
	/**
	 * Chooses between Notification.Builder and the reflective pre-API-11 path, as
	 * isNotificationBuilderSupported decides.
	 */
	public static Notification createNotification(Context context,
			PendingIntent pendingIntent, String title, String text, int iconID) {
			
			Notification notification;
			
			if (isNotificationBuilderSupported()) {
				
				notification = buildNotificationWithBuilder(context, pendingIntent, title, text, iconID);
			} else {
				
				notification = buildNotificationPreHoneycomb(context, pendingIntent, title, text, iconID);
			}
			
			return notification;
	}

	/**
	 * True only when the API level is 11 or higher and the Builder class actually loads; a
	 * ClassNotFoundException leaves it false.
	 */
	public static boolean isNotificationBuilderSupported() {
		boolean supported = false;
		try {
			if (android.os.Build.VERSION.SDK_INT >= 11) {
				Class.forName("android.app.Notification$Builder");
				supported = true;
			}
		} catch (ClassNotFoundException e) {
		}
		return supported;
	}

	@SuppressWarnings("deprecation")
	private static Notification buildNotificationPreHoneycomb(Context context,
			PendingIntent pendingIntent, String title, String text, int iconID) {
		
		// Icon, empty ticker text and current time are set directly; title, text and tap action
		// come from setLatestEventInfo below.
		Notification notification = new Notification(iconID, "",
				System.currentTimeMillis());
		try {
			// Looked up by reflection, so if the method is missing the exception is swallowed and
			// the notification keeps only icon, ticker and time.
			Method method = notification.getClass().getMethod("setLatestEventInfo",
					Context.class, CharSequence.class, CharSequence.class,
					PendingIntent.class);
			
			method.invoke(notification, context, title, text, pendingIntent);
		} catch (Exception e) {
		}
		
		return notification;
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	private static Notification buildNotificationWithBuilder(Context context,
			PendingIntent pendingIntent, String title, String text, int iconID) {

		Notification.Builder builder = new Notification.Builder(context)
				.setContentTitle(title)
				.setContentText(text)
				.setContentIntent(pendingIntent)
				.setSmallIcon(iconID);
		
		// build() exists from API 16; earlier Builder versions offer only getNotification().
		return (Build.VERSION.SDK_INT >= 16 ? builder.build()
				: builder.getNotification());
	}
	
	/**
	 * Push counts as enabled when no config data exists or its third byte is non-zero; only a
	 * stored zero there turns it off.
	 */
	public boolean IsPushReceive(){
		
		mFile =  CMFile.GetInstens();
		
		byte[] data = mFile.OpenFile("config");
		
		return (data == null || data[2] != 0) ;
	}
	
	/**
	 * Flattens the push extras into one JSON object: null strings become empty strings, a missing
	 * notificationID becomes 0 and missing flags become false.
	 */
	private static String convertBundleToJsonString(Bundle extras) {
		
		org.json.JSONObject jObj = new org.json.JSONObject();
		
		String meta            = extras.getString("meta");
		String msgType         = extras.getString("msgType");
		String senderNPSN      = extras.getString("senderNPSN");
		String message         = extras.getString("message");
		int    notificationID  = extras.getInt("notificationID");
		boolean repeat         = extras.getBoolean("repeat");
		boolean isLocalPush    = extras.getBoolean("isLocalPush"); 
		try {
			
			jObj.put("msgType", (msgType != null)         ? msgType : "");
			jObj.put("senderNPSN", (senderNPSN != null)   ? senderNPSN : "");
			jObj.put("message", (message != null)         ? message : "");
			jObj.put("notificationID",  notificationID);
			jObj.put("repeat",  repeat);
			jObj.put("isLocalPush",  isLocalPush);

			try {
				// meta is nested as an object when it parses as one; text such as a JSON array
				// fails with JSONException and is stored as the raw string, and any other
				// exception stores an empty string.
				org.json.JSONObject mObj = new org.json.JSONObject(meta);
				jObj.put("meta", mObj);
			} catch (JSONException jex) {
				jObj.put("meta", meta);
			} catch (Exception jex) {
				jObj.put("meta", "");
			}
		} catch (JSONException e) {
			
			e.printStackTrace();
		}

		return jObj.toString();
	}
	
	private static boolean isRunningForeground(Context context) {

		// "Foreground" means the screen is on and the top task's activity is this store build's
		// game activity. Any other activity of the app counts as background.
		return isScreenOn(context) && getMainActivity(context).equals(getTopActivity(context));
	}
	
	private static boolean isScreenOn(Context context) {
		
		PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
		return pm.isScreenOn();
	}
	
	private static String getTopActivityPackageName(Context con) {
		
		// Reads the first running task and reports the package of its top activity.
		ComponentName topActivity = ((ActivityManager) con.getSystemService(Context.ACTIVITY_SERVICE)).getRunningTasks(1).get(0).topActivity;
		return topActivity.getPackageName();
	}
	
	private static String getTopActivity(Context con) {
		// From Android 5 only the app's own tasks are listed: none while the game is not running.
		java.util.List<ActivityManager.RunningTaskInfo> tasks = ((ActivityManager) con.getSystemService(Context.ACTIVITY_SERVICE)).getRunningTasks(1);
		// An empty list gives an empty string, which never matches getMainActivity, so
		// isRunningForeground then returns false.
		return tasks.isEmpty() ? "" : tasks.get(0).topActivity.getClassName();
	}

	private static String getMainActivity(Context ctx) {
		
		String pName = ctx.getPackageName();
		
		// Any package other than the T build maps to the G activity.
		return (pName.equals("com.callalin.mapleliven.t") ? MapleLiveActivity_T.class : MapleLiveActivity_G.class).getName();
	}	

	/**
	 * Requires both a CMD and a from extra; from only has to contain google somewhere in its text
	 * to match.
	 */
	public static boolean isFromGoogle (Intent intent) {
		
		boolean bResult = false;
		
		Bundle extra = intent.getExtras();
		
		if (extra != null && extra.containsKey("CMD") && extra.containsKey("from")) {
			
			String from = extra.getString("from");

			if (from.contains("google")) bResult = true;
		}
		return bResult;
	}	
}
