/*
 * Bridges a native scripting layer to NPAccount. Static entry points called from native code
 * forward work to the NPAccount singleton bound to the stored activity, and results come back
 * through the native onNPA* callbacks on the shared instance. getInstance(Activity) must run
 * first, because almost every entry point dereferences instance and its activity. Login flows are
 * posted to the UI thread as runnables, while the other calls go straight to NPAccount with a
 * listener object. The two banner fields hold the activities that the dismiss calls finish.
 */
package kr.co.callalin.npaccount;

import android.app.Activity;
import android.content.Intent;

import com.google.gson.Gson;

import kr.co.callalin.npaccount.resultset.NPGetLoginTypeResult;
import kr.co.callalin.npaccount.resultset.NPGetLoginTypeResultSet;
import kr.co.callalin.util.NXLog;

public class NPAForGideros {
	
	/**
	 * Null until getInstance(Activity) runs. Every static entry point except sendMessageToGideros
	 * dereferences it without a null check.
	 */
	static NPAForGideros instance = null;

	Activity activity;

	/**
	 * Cleared by showBanner before each new banner; dismissBanner finishes it only when something
	 * has set it since.
	 */
	Activity bannerActivity;

	Activity endingBannerActivity;

	NPAccount.NPListener listener;
	
	public static void dismissBanner() {

		if(null != instance.bannerActivity)
		{
			instance.bannerActivity.finish();
		}

	}

	public static void dismissEndingBanner() {

		if(null != instance.endingBannerActivity)
		{
			instance.endingBannerActivity.finish();
		}

	}

	public static void friends() {
		npaInstance().getFriends(new GiderosFriendsListener());
	}

	/**
	 * Double-checked lazy creation. Only the first caller's activity is kept, and later activity
	 * arguments are ignored.
	 */
	public static NPAForGideros getInstance(Activity activity) {
		if (instance == null) {
			synchronized (NPAForGideros.class) {
				if (instance == null) {
					instance = new NPAForGideros(activity);
				}
			}
		}
		return instance;

	}



	/**
	 * Runs synchronously on the calling thread: the current login type from NPAccount is wrapped
	 * in a result object, serialized with Gson and passed as JSON to the native onNPAGetLoginType
	 * callback.
	 */
	public static void getLoginType() {

		NPGetLoginTypeResult result = new NPGetLoginTypeResult(0, "");
		result.result = new NPGetLoginTypeResultSet();
		result.result.loginType=	NPAForGideros.npaInstance().getLoginType();
		NPAForGideros.instance.onNPAGetLoginType(new Gson().toJson(result));

	}

	public static void guestLogin()
	{
		// Login flows are posted to the stored activity's UI thread rather than run on the
		// caller's thread.
		instance.activity.runOnUiThread(new GiderosGuestLoginRunnable());
	}

	public static void login(final int loginType)
	{
		instance.activity.runOnUiThread(new GiderosLoginRunnable(loginType));
	}

	public static void loginForKakao(final String t, final String r)
	{

		instance.activity.runOnUiThread(new GiderosKakaoLoginRunnable(t,r));

	}

	public static void logout() {
		npaInstance().logout(new GiderosLogoutListener());
	}

	public static void nexonLogin()
	{
		instance.activity.runOnUiThread(new GiderosNexonLoginRunnable());

	}

	/**
	 * Resolves NPAccount on every call from the activity that was kept by the first getInstance
	 * call.
	 */
	public static NPAccount npaInstance() {
		return NPAccount.getInstance(instance.activity);
	}

	/**
	 * This may be the first entry point to run, so the singleton is created from the given
	 * activity before use. makeLoginListener then routes login results back through this instance.
	 */
	public static void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
		NXLog.debug("NPAForGideros");
		NPAForGideros.getInstance(activity);

		npaInstance().onActivityResult(activity, requestCode, resultCode, data, NPAForGideros.instance.makeLoginListener());
	}

	public static void pushInit(String projectNumber)
	{
		npaInstance().gcmInit((Activity) NPAForGideros.instance.activity, projectNumber);

	}

	/**
	 * A push can arrive before the singleton exists. In that case a fresh instance with no
	 * activity is created only to reach the native onNPARecvPush.
	 */
	public static void sendMessageToGideros(String msg)
	{

		if(instance == null)
		{
			(new NPAForGideros()).onNPARecvPush(msg);
		}
		else
		{
			instance.onNPARecvPush(msg);
		}

	}

	public static void share(String text, String extra, String url)
	{
		npaInstance().commonShare(instance.activity, text, extra, url);
	}

	public static void showBanner(int jsonNumber) {

		// Cleared first so that a dismiss issued before the new banner's activity is recorded
		// finishes nothing from an earlier banner.
		instance.bannerActivity = null;

		npaInstance().showBanner((Activity) instance.activity, jsonNumber,new GiderosBannerListener());


	}

	public static void showCouponInput() {
		npaInstance().showInputCoupon((Activity) instance.activity, new GiderosCouponListener());
	}

	public static void showCustomerService()
	{
		npaInstance().showCustomerService((Activity) instance.activity);
	}

	public static void showEndingBanner() {

		instance.endingBannerActivity = null;

		 npaInstance().showEndingBanner((Activity) instance.activity,new GiderosEndingBannerListener());

	}

	public static void showFAQ() {
		npaInstance().showFAQ((Activity) instance.activity);
	}

	public static void showNotice()
	{
		npaInstance().showNotice((Activity) instance.activity);
	}

	public static void unregisterSVC() {
		npaInstance().unregisterService(new GiderosUnregisterServiceListener());
	}

	public static void userinfo() {
		npaInstance().getUserInfo(new GiderosUserInfoListener());
	}

	/**
	 * Used only by sendMessageToGideros; the activity stays null.
	 */
	private NPAForGideros() {

	}

	private NPAForGideros(Activity activity) {
		this.activity = activity;
		this.bannerActivity = null;
		this.endingBannerActivity = null;
	}

	/**
	 * Implemented in native code. The Java side only ever calls them on an NPAForGideros object.
	 */
	public native void onNPABannerClick(String link);
	
	public native void onNPABannerDismiss();
	
	public native void onNPABannerFailed(String failed);
	
	public native void onNPAEndingBannerClick(String link);

	public native void onNPAEndingBannerDismiss();
	
	public native void onNPAEndingBannerExit();
	
	public native void onNPAEndingBannerFailed(String failed);

	public native void onNPAGetFriends(String msg);

	public native void onNPAGetLoginType(String msg);
	public native void onNPAGetUserinfo(String msg);

	public native void onNPALogin(String msg);

	public native void onNPALogout(String msg);

	public native void onNPAPutCoupon(String msg);

	public native void onNPARecvPush(String msg);
	
	public native void onNPAUnregisterService(String msg);

	/**
	 * Each call creates a new listener bound to this instance.
	 */
	public NPAccount.NPListener makeLoginListener() {
		return new GiderosLoginListener(this);
	}

}
