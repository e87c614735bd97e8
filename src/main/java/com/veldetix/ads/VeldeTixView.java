/*
 * A deprecated facade over VeldeTix. An instance holds the activity it was built with and the
 * VeldeTix object for that activity; its instance methods forward loading, showing, closing,
 * cancelling and session calls to that object. The static and configuration methods forward to
 * VeldeTix's static members. sharedAdView keeps one shared instance but rebinds its VeldeTix
 * object on every call. getTestDeviceId is the only method with logic of its own, filling
 * DeviceInfo on demand.
 */
package com.veldetix.ads;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Notification;
import android.content.Context;
import android.content.Intent;

import com.veldetix.sdk.AFException;
import com.veldetix.sdk.VeldeTix;
import com.veldetix.sdk.etc.AFGlobal;

/**
 * <font size="3"><b>(Deprecated)</b></font>
 * @deprecated VeldeTixViewを表す<br>
 * main:{@link VeldeTix}<br>
 * 処理はAdFrescaクラスに委譲する。
 */
@Deprecated
@SuppressLint("ViewConstructor")
public class VeldeTixView {
	
	//members
	private static VeldeTixView instance;
	/**
	 * Set by the constructor and replaced on every sharedAdView call.
	 */
	private VeldeTix veldeTix = null;

	/**
	 * Slot type values meant to be passed to loadAd(int).
	 */
	@Deprecated
	public static int SLOT_TYPE_DEFAULT = 1;
	@Deprecated
	public static int SLOT_TYPE_AD_ONLY = 2;
	/**
	 * Used only by getTestDeviceId, for its application context.
	 */
	private Activity parentActivity;
	/*************************
	 * constructor
	 *************************/
	
	/**
	 * @param parentActivity 呼び出し元のActivityを渡す
	 */
	public VeldeTixView(Activity parentActivity) {
		// A null key leaves the current VeldeTix API key unchanged.
		this(parentActivity,null);
	}
	
	/**
	 * @param parentActivity 呼び出し元のActivityを渡す
	 * @param apiKey AdFresca側より割り当てられるAPIキー
	 */
	public VeldeTixView(Activity parentActivity, String apiKey) {
		this.parentActivity = parentActivity;
		this.veldeTix = VeldeTix.getInstance(parentActivity);
		// A null or empty key leaves the existing key in place; a non-empty key is passed to the
		// static VeldeTix.setApiKey.
		if (apiKey != null && apiKey.length() != 0) {
			VeldeTix.setApiKey(apiKey);
		}
	}
	
	
	/*************************
	 * static methods
	 *************************/
	
	public static VeldeTixView sharedAdView(Activity activity) {
		return sharedAdView(activity, null);
	}
	
	public static VeldeTixView sharedAdView(Activity activity, String apiKey) {
		// Only the first call builds the instance, so parentActivity keeps the activity from that
		// call while later calls only swap in the VeldeTix object for the new activity.
		if (instance == null) {
			instance = new VeldeTixView(activity, apiKey);
		}
		instance.veldeTix = VeldeTix.getInstance(activity);
		// The key is applied here too, because an existing instance skips the constructor that
		// would otherwise set it.
		if (apiKey != null && apiKey.length() != 0) {
			VeldeTix.setApiKey(apiKey);
		}
		return instance;
	}
	
	/**
	 * Push受け取り時の通知を作る<br>
	 * main:{@link #showNotification(Context, Intent, Class, String, int, long)}<br>
	 * @param context アプリケーションコンテキスト
	 * @param intent Intentを指定
	 * @param targetClass Push後に起動させるクラスを指定
	 * @param message Push通知表示される通知文を指定
	 * @param iconId 表示されるアイコンのリソースIDを指定
	 * @param sound Push音の選択
	 * @return {@link Notification}
	 */
	@SuppressLint("NewApi")
	public static Notification generateNotification(Context context, Intent intent, Class<?> targetClass, String message, int iconId, long sound) {
		return VeldeTix.generateNotification(context, intent, targetClass, message, iconId, sound);
	}
	
	/**
	 * Push通知に必要なRegistration_IDを受け取る<br>
	 * main:{@link #isFrescaNotification(Intent)}<br>
	 * @param registrationId Push登録で取得したRegistration_ID
	 */
	public static void handlePushRegistration(String registrationId) {
		VeldeTix.handlePushRegistration(registrationId); 
	}
	
	/**
	 * フレスカ通知か判別する<br>
	 * main:{@link #handlePushRegistration(String)}<br>
	 * @param intent Intentを指定
	 * @return フレスカ通知かBoolean
	 */
	public static boolean isFrescaNotification(Intent intent) {
		return VeldeTix.isFrescaNotification(intent);
	}
	
	/**
	 * Push受け取り時の通知を行う<br>
	 * main:{@link #generateNotification(Context, Intent, Class, String, int, long)}<br>
	 * @param context アプリケーションコンテキスト
	 * @param intent Intentを指定
	 * @param targetClass Push後に起動させるクラスを指定
	 * @param message Push通知表示される通知文を指定
	 * @param iconId 表示されるアイコンのリソースIDを指定
	 * @param sound Push音の選択
	 */
	public static void showNotification(Context context, Intent intent, Class<?> targetClass, String message, int iconId, long sound) {
		VeldeTix.showNotification(context, intent, targetClass, message, iconId, sound);
	}
	
	/*************************
	 * public methods
	 *************************/
	
	/**
	 * 現在の広告のロードをキャンセルする<br>
	 * main:{@link #loadAd()}<br>
	 * main:{@link #closeAd()}<br>
	 * main:{@link #clearCache()}
	 */
	public void cancel() {
		// Forwards to this instance's VeldeTix object, not the static API, so it acts on whichever
		// activity the constructor or the last sharedAdView call bound.
		veldeTix.cancel();
	}
	
	/**
	 * キャッシュをクリアする<br>
	 * main:{@link #cancel()}
	 */
	public void clearCache() {
		veldeTix.clearCache();
	}
	
	/**
	 * 現在表示されている広告を消す<br>
	 * main:{@link #loadAd()}<br>
	 * main:{@link #showAd()}<br>
	 * main:{@link #cancel()}
	 */
	public void closeAd() {
		veldeTix.closeDefaultView();
	}
	
	
	/**
	 * AdFrescaを利用する場合のテスト端末のIDを取得する
	 * @return String 現在動作している機体のテスト機のID
	 */
	public String getTestDeviceId() {
		DeviceInfo deviceInfo = DeviceInfo.sharedDevcie();
		// Device data is fetched only when no id is stored yet, using the application context of
		// parentActivity; failures are reported, and the method can then return null.
		if (deviceInfo.uniqueId == null) {
			try {
				deviceInfo.fetchData(parentActivity.getApplicationContext());
			} catch (Exception e) {
				AFGlobal.onExceptionCaught(new AFException(e));
			}
		}
		return deviceInfo.uniqueId;
	}
	
	
	/**
	 * AdFrescaのタイムアウト値を取得する。
	 * @return int 現在のタイムアウト値
	 */
	public int getTimeoutInterval() {
		return VeldeTix.getTimeoutInterval();
	}
	
	
	/**
	 * <font size="3"><b>(Deprecated)</b></font>
	 * @deprecated VeldeTixViewのvisibilityを取得する<br>
	 */
	@Deprecated
	public int getVisibility() {
		return veldeTix.getDefaultViewVisibility();
	}
	
	/**
	 * VeldeTixViewがクリックされたかを確認する<br>
	 * main:{@link #closeAd()}<br>
	 * @return VeldeTixViewがユーザーにクリックされているかどうか
	 */
	public boolean isUserClickedAd() {
		// A static call, so the answer does not depend on which instance asks.
		return VeldeTix.isUserClickedDefaultView();
	}
	
	/**
	 * 広告をロードする<br>
	 * main:{@link #showAd()}<br>
	 * main:{@link #closeAd()}<br>
	 * main:{@link #cancel()}
	 */
	public void loadAd() {
		veldeTix.load();
	}
	
	/**
	 * 指定したSlotTypeで広告をロードする<br>
	 * main:{@link #showAd()}<br>
	 * main:{@link #closeAd()}<br>
	 * main:{@link #cancel()}<br>
	 * @param slotType {@link #SLOT_TYPE_DEFAULT}{@link #SLOT_TYPE_AD_ONLY}から選んで設定
	 */
	public void loadAd(int slotType) {
		// slotType is passed through unchecked; the values named here are SLOT_TYPE_DEFAULT (1)
		// and SLOT_TYPE_AD_ONLY (2).
		veldeTix.load(slotType);
	}
	
	/**
	 * AdFrescaのカスタムパラメータを設定<br>
	 * @param paramId カスタムパラメーターのID
	 * @param paramValue カスタムパラメーターの値をint指定
	 */
	public void setCustomParameter(int paramId, int paramValue) {
		// Both overloads forward to a static VeldeTix setter, so the value is not tied to this
		// instance.
		VeldeTix.setCustomParameter(paramId, paramValue);
	}
	
	/**
	 * AdFrescaのカスタムパラメータを設定<br>
	 * @param paramId カスタムパラメーターのID
	 * @param paramValue カスタムパラメーターの値をboolean指定
	 */
	public void setCustomParameter(int paramId, boolean paramValue) {
		VeldeTix.setCustomParameter(paramId, paramValue);
	}
	
	/**
	 * AdFrescaのInAppPurchaseCount数を設定<br>
	 * @param inAppPurchaseCount int型のデータで指定<br>
	 */
	public void setInAppPurchaseCount(int inAppPurchaseCount) {
		VeldeTix.setInAppPurchaseCount(inAppPurchaseCount);
	}
	
	/**
	 * <font size="3"><b>(Deprecated)</b></font>
	 * アプリ内課金ユーザーかどうかを設定する<br>
	 * @param isInAppPurchasedUser boolean型のデータで指定<br>
	 */
	@Deprecated
	public void setIsInAppPurchasedUser(boolean isInAppPurchasedUser) {
		VeldeTix.setIsInAppPurchasedUser(isInAppPurchasedUser);
	}
	
	/**
	 * テスト端末のIDをプリントするかを設定する<br>
	 * main:{@link #loadAd()}<br>
	 * main:{@link #showAd()}<br>
	 * @param isPrint boolean型のデータで指定<br>
	 */
	public void setPrintTestDeviceId(boolean isPrint) {
		// Unlike the neighbouring setters, this one goes to the instance's VeldeTix object.
		veldeTix.setPrintTestDeviceId(isPrint);
	}
	
	
	/**
	 * RegistrationIDをセットする<br>
	 * @param registrationId Push登録で取得したregistrationId
	 */
	public void setPushRegistrationId(String registrationId) {
		VeldeTix.setPushRegistrationId(registrationId);
	}
	
	
	/**
	 * VeldeTix のタイムアウト値を設定する。<br>
	 * main:{@link #getTimeoutInterval()}<br>
	 * main:{@link #loadAd()}<br>
	 * main:{@link #showAd()}<br>
	 * @param timeoutInterval int型のデータで指定<br>
	 */
	public void setTimeoutInterval(int timeoutInterval) {
		// A static setter; getTimeoutInterval reads the value back through
		// VeldeTix.getTimeoutInterval.
		VeldeTix.setTimeoutInterval(timeoutInterval);
	}
	
	/**
	 * ロードした広告を表示する<br>
	 * main:{@link #loadAd()}<br>
	 * main:{@link #closeAd()}<br>
	 */
	public void showAd() {
		// Shows through the same VeldeTix object that loadAd used, as long as no sharedAdView call
		// rebound it in between.
		veldeTix.show();
	}
	
	/**
	 * セッションを開始する。<br>
	 * main:{@link #loadAd()}<br>
	 * main:{@link #showAd()}<br>
	 */
	public void startSession() {
		// Like loadAd and showAd, acts on the VeldeTix object bound to this instance.
		veldeTix.startSession();
	}
	
}
