/*
 * Hosts the game in an in-app payment activity, handing lifecycle, key, touch, dialog and Ngsa
 * events to a MapleLive delegate and running purchases through the NIAP base class. A purchase
 * starts in startPurchase or startPurchasePID, which open the net-sending indicator through
 * CMThread and call requestPayment. The store then answers through onPaymentCompleted,
 * onPaymentCanceled or onError, each of which reports to native code with Natives.PurchaseCB. The
 * cancel, error and result-logging paths and onActivityResult close the indicator when netSending
 * is set. onCreate must run first, since it builds mapleLive, which the other callbacks
 * dereference. Debug logging runs only when Natives.GetIsCheat() is true.
 */
package com.callalin.mapleliven.naver;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.callalin.mapleliven.MapleLive;
import com.callalin.mapleliven.MapleLiveStoreInfo;
import com.callalin.ngsa.Ngsa;
import com.callalin.skyproject.fw.CMThread;
import com.callalin.skyproject.jni.Natives;
import com.nhn.android.appstore.iap.payment.NIAPActivity;
import com.nhn.android.appstore.iap.result.NIAPResult;

import org.json.JSONException;
import org.json.JSONObject;

public class MapleLiveActivity_N extends NIAPActivity implements MapleLiveStoreInfo, Ngsa.Listener {

	private static final String LOG_TAG = "MapleLive_inapp";

	private static final String APP_ID = "YOUR_APP_ID";               // [in-app]제공된 APP_ID를 입력해야 합니다.
	private static final String APP_KEY = "YOUR_APP_KEY";                 //[in-app]ngsa요청 후 제공된 APP_KEY를 입력해 주어야합니다.
	private static final String APP_SECRET = "YOUR_APP_SECRET";     //[in-app]제공된 APP_SECRET을 입력해야 합니다.
	private static final String EMPTY_STRING = "";
	/**
	 * Prices are matched to PID by position: startPurchase sends PID_Price[i] together with
	 * PID[i], and both arrays hold six entries.
	 */
	public static final int[] PID_Price = { 1100,
			5500,
			11000,
			33000,
			55000,
			99000 };

	

	// In App 스토어 설정 정보
	public final static String [] PID =
	{
		"1000010996",
		"1000010997",
		"1000010998",
		"1000010999",
		"1000011000",
		"1000011001",
	};

	public final static boolean m_bIsRealStoreServe = true;
	MapleLive mapleLive = null;

	/**
	 * Set by startPurchase and cleared by whichever close path runs first. Each path clears the
	 * flag before calling OnCloseNetSending, so an indicator opened once is closed once.
	 */
	boolean netSending = false;
	public static NotificationManager m_NotiManager;
	
	static final int REQUEST_CODE = 10001;

	// 구매 정보
	int purchaseIndex;
	private int purchaseCase;
	/**
	 * Holds the raw result JSON of the last completed payment.
	 */
	String receipt;

	@Override
	public void AlreadyPurchaseItems(){		
		try {
			// The stored purchases are loaded through PurchasesLoadedCallback. Any exception is
			// printed and swallowed.
			purchasesLoading = true;
			purchasesHelper.getLocalStoredPurchases( new PurchasesLoadedCallback(this));

		} catch (Exception ex) {	ex.printStackTrace();		}
	}	
	
	@Override
	protected Dialog onCreateDialog(int id) {

		return mapleLive.onCreateDialog(id);
	}
	@Override
	public String getAPPIDString()
	{
		return APP_ID;

	}
	@Override
	public String getPIDString(int purchaseIndex)
	{
		// Index is one-based here: 1 maps to PID[0] and 3 maps to PID[2]. Zero or a negative index
		// returns null.
		if( purchaseIndex < 1 )
			return null;

		return PID[purchaseIndex-1] ; 
	}

	@Override
	public int getAppTypeVersion()
	{
		return APPTYPEVERSION_KO;
	}

	@Override
	public String getStoreInfoString()
	{
		return "N";
	}

	@Override
	public void CallMarketLink()
	{
		String szMarketLink = MapleLive.marketLinkStr;
		if( Natives.GetIsCheat() )
			Log.v("MapleLive","CallMarketLink : "+szMarketLink);
		if( szMarketLink.length() < 1)
		{
			// 마켓 정보가 없으면 패키지명으로 스토어 페이지로 이동
			szMarketLink = "appstore://store?version=7&action=view&&packageName="+getPackageName();
		}
		if( Natives.GetIsCheat() ) 
			Log.v("MapleLive","real CallMarketLink : "+szMarketLink);
		Intent i = new Intent(Intent.ACTION_VIEW);
		i .addCategory(Intent.CATEGORY_DEFAULT);
		i.setData(Uri.parse(szMarketLink));
		startActivity(i);
	}

	@Override
	public void consumePurchasePID(String pid) {
		// Looks up locally stored purchases and passes them to ConsumeCallback along with the
		// product id. consumePurchase does the same without a pid.
		purchasesHelper.getLocalStoredPurchases( new ConsumeCallback(this, pid));
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// The game delegate gets the event first. Default handling runs only when it returns
		// false.
		if(!mapleLive.dispatchKeyEvent(event))
			return super.dispatchKeyEvent(event );

		return true;
	}


	@Override
	public void onReceivedLicenses(NIAPResult result) {
		logDebug("call onReceivedLicenses");
		logResult("call onReceivedLicenses", result);
	}

	@Override
	public void onReceivedProductInfos(NIAPResult result) {
		logDebug("call onReceivedProductInfos");
		logResult("call onReceivedProductInfos", result);
	}

	// 오류 로그 출력 함수
	void logFailure(String str) {
		if( Natives.GetIsCheat() )
			android.util.Log.e(LOG_TAG, "- Error : " + str);
	}

	// AlertDialog를 이용한 메시지 정보 처리
	void showAlert(String message) {
		AlertDialog.Builder bld = new AlertDialog.Builder(this);
		bld.setMessage(message);
		bld.setNeutralButton("OK", null);
		if( Natives.GetIsCheat() )
			android.util.Log.d(LOG_TAG, "- Alert : " + message);
		bld.create().show();
	}

	// 로그 출력 함수
	public void logDebug(String msg) {
		if( Natives.GetIsCheat() )
			android.util.Log.d(LOG_TAG, msg);
	}

	public void logError(String msg) {
		if( Natives.GetIsCheat() )
			android.util.Log.e(LOG_TAG, "error: " + msg);
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if( Natives.GetIsCheat() )
			Log.d(LOG_TAG,"MapleLiveActivity_N > onActivityResult("+requestCode+","+resultCode+","+data);

		// Any activity result ends a pending purchase wait, so the indicator opened by
		// startPurchase is closed here before the delegate sees the result.
		if( netSending )
		{
			netSending = false;
			CMThread.GetInstens().OnCloseNetSending();
		}

		mapleLive.onActivityResult(requestCode, resultCode
				, data);

	}

	// [in-app]
	// onPaymentCompleted(Result result) - 결제가 완료되었을 때 호출되는 callback
	@Override
	public void onPaymentCompleted(NIAPResult result) {
		if( Natives.GetIsCheat() )
		{
			Log.d(LOG_TAG, "onPaymentCompleted _ result.getResult() :" + result.getResult());
			Log.d(LOG_TAG, "onPaymentCompleted _ result.getExtraValue() :" + result.getExtraValue());
		}

		String productCode = null;
		String signature = null;

		try {
			// The "receipt" field is itself a JSON string, so it is parsed a second time to read
			// productCode. The signature comes from the extra-value JSON.
			String receiptStr = new JSONObject(result.getResult()).getString("receipt");
			JSONObject o = new JSONObject(receiptStr);
			productCode = o.getString("productCode");
			logDebug("onPaymentCompleted _ productCode :" + productCode);

			signature = new JSONObject(result.getExtraValue()).getString("signature");
			logDebug("onPaymentCompleted _ signature :" + signature);

			receipt = result.getResult();
			logDebug("consumePurchasedItemReceipt : " + receipt);
		} catch (JSONException e) {
			Log.e(LOG_TAG, "onPaymentCompleted _ Exception :" + e.toString());
			e.printStackTrace();
		}

		// Maps productCode back to a one-based index, the same convention as getPIDString, so
		// PID[0] gives 1. If nothing matches, purchaseIndex keeps the value set by startPurchase.
		for( int i = 0 ;  i < PID.length ; i++){
			if( PID[i].equals(productCode) ){
				purchaseIndex = i+1;
				break;
			}	
		}
		logDebug("Natives.PurchaseCB 호출 : 구입 완료 서버 적용 요청");

		// PCB_SUCCESS reports a completed purchase. Cancel and error paths send PCB_ERROR with index
		// -1.
		Natives.PurchaseCB(Natives.PCB_SUCCESS, 0,purchaseIndex,productCode,signature,result.getResult());
	}

	// onPaymentCanceled(Result result) - 결제를 취소했을 때 발생하는 callback
	@Override
	public void onPaymentCanceled(NIAPResult result) {
		logDebug("call onPaymentCanceled");
		// 구매 취소 처리에 대한 처리함 하도록 처리
		Natives.PurchaseCB(Natives.PCB_ERROR, 0,-1,null,"구매를 취소 하였습니다.",null);
		if( netSending )
		{
			netSending = false;
			CMThread.GetInstens().OnCloseNetSending();
		}
	}

	// in App 오류 발생시 처리 함수
	@Override
	public void onError(NIAPResult result) {

		logDebug("call onError");
		handlePurchaseError(result);
	}

	// 오류 처리 함수
	private void handlePurchaseError(NIAPResult result) 
	{
		// These defaults show up in the log when result is null. In that case no PurchaseCB is
		// sent; only the log line and the indicator close run.
		String requestType = EMPTY_STRING;
		String errorCode   = EMPTY_STRING;
		String errorDesc   = EMPTY_STRING;
		if( result != null )
			requestType = result.getRequestType().getDesc();
		if( result != null )
		{
			// errorDesc is reset to null, so native code receives null if "message" cannot be
			// read. Any exception, including a missing "code" key, sets errorCode to "ERS999".
			errorDesc = null;
			try {
				JSONObject o = new JSONObject(result.getResult());
				errorCode = o.getString("code");
				errorDesc = o.getString("message");
			} catch (Exception e2) {
				errorCode = "ERS999";
			}
			Natives.PurchaseCB(Natives.PCB_ERROR, 0,-1,null,errorDesc,null);
		}

		if( Natives.GetIsCheat() )
		{
			Log.i(LOG_TAG, "Request Type : " + requestType
					+ ",\nError Code : " + errorCode
					+ ",\nError Description " + errorDesc
					);
		}
		if( netSending )
		{
			netSending = false;
			CMThread.GetInstens().OnCloseNetSending();
		}


	}

	@Override
	public void onReceivedReceipt(NIAPResult result) {
		logDebug("call onReceivedReceipt");
		logResult("call onReceivedReceipt", result);
	}

	@Override
	public void onReceivedPaymentSeq(NIAPResult result) {
		logDebug("call onReceivedPaymentSeq");
	}

	boolean purchasesLoading = false;


	/**
	 * Logs request type, result and extra value through Log.i, which is not gated by GetIsCheat,
	 * then parses the result through PurchaseResult. These results also end a request, so the
	 * indicator is closed here.
	 */
	private void logResult(String msg, NIAPResult result) {
		if( result != null )
		{
			String divider = "[ " + msg + " ]";              
			String requestType = "Request Type : " + result.getRequestType().getDesc();
			String resultDetail = "Result Detail : " + result.getResult();
			String extraValue = "Extra Value : " + result.getExtraValue();

			Log.i(LOG_TAG, divider + "\n" + requestType + "\n" + resultDetail + "\n" + extraValue);

			try {
				PurchaseResult purchaseResult = new PurchaseResult(result.getResult());
				Log.d(LOG_TAG, "Receip = " + purchaseResult.getReceipt());
				Log.d(LOG_TAG, "ProductCode = " + purchaseResult.getProductCode());
			} catch (JSONException e) {
				e.printStackTrace();
			}
			if( netSending )
			{
				netSending = false;
				CMThread.GetInstens().OnCloseNetSending();
			}		
		}
	}

	@Override
	public void startPurchase(int index,String tid)
	{
		// The indicator opens before the request. netSending records this so that exactly one
		// later path closes it.
		netSending = true;
		CMThread.GetInstens().OnOpenNetSending();
		this.purchaseIndex = index ;	

		// Here `index` indexes PID and PID_Price zero-based (0 to 5), unlike getPIDString. An empty
		// PID entry sends no request.
		if( PID[this.purchaseIndex].length() > 0 )
		{
			requestPayment(PID[this.purchaseIndex],PID_Price[this.purchaseIndex], "extra value");

		}
	}

	/** The product id stands for its index in PID. */
	@Override
	public void startPurchasePID(String pid, String tid)
	{
		// Linear search for the product id. An unknown pid reports PCB_ERROR with index -1 without
		// opening the indicator.
		for( int i = 0 ; i < PID.length ; i++ )
		{
			if( PID[i].equals(pid) )
			{
				startPurchase(i, tid);
				return;
			}
		}
		Natives.PurchaseCB(Natives.PCB_ERROR, 0,-1,null,"결제에 실패하였습니다.",null);
	}

	@Override
	public void onNgsaEvent(int event)
	{
		mapleLive.onNgsaEvent(event);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		if( Natives.GetIsCheat() )
			Log.v("MapleLive","==onCreate");
		super.onCreate(savedInstanceState);

		// Kept in a static field so it can be reached without an activity reference.
		m_NotiManager = (NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE);
		
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);

		// Uses the cached registration id. When none is stored, a REGISTER intent is sent to
		// Google Play services to register again.
		MapleLive.MapleC2DMRegistrationID = prefs.getString("gcm_registration_id", null);

		if( MapleLive.MapleC2DMRegistrationID == null)
		{

			// if C2DM is not started yet or registration id is expired for some unknown reason, simply call register to redo c2dm registration
			Intent registrationIntent = new Intent("com.google.android.c2dm.intent.REGISTER");
			// Sets an empty PendingIntent.
			registrationIntent.putExtra("app", PendingIntent.getBroadcast(this, 0, new Intent(), PendingIntent.FLAG_IMMUTABLE));
			registrationIntent.putExtra("sender", "YOUR_GCM_SENDER_ID");
			registrationIntent.setPackage("com.google.android.gms");
			startService(registrationIntent);

		}
		// The delegate is built after super.onCreate and before NPAinit and initialize. Every
		// forwarding method depends on it being set.
		mapleLive = new MapleLive(this);

		mapleLive.onCreate(savedInstanceState);
		// no storage permission is asked here: the account is made at once
		mapleLive.NPAinit();

		// Sets up the NIAP base class with the app id and secret. APP_KEY is not passed here.
		initialize(APP_ID, APP_SECRET);
		
	}

	@Override
	protected void onPause() {
		if( Natives.GetIsCheat() )
			Log.v("MapleLive","1==onPause");
		mapleLive.onPause();
		super.onPause();

	}

	@Override
	protected void onResume() {
		if( Natives.GetIsCheat() )
			Log.v("MapleLive","1==onResume");
		mapleLive.onResume();
		super.onResume();


	}

	@Override
	protected void onStart()
	{
		if( Natives.GetIsCheat() )
			Log.v("MapleLive","1==onStart");
		mapleLive.onStart();
		super.onStart();


	}

	@Override
	protected void onRestart() {
		if( Natives.GetIsCheat() )
			Log.v("MapleLive","1==onRestart");
		mapleLive.onRestart();
		super.onRestart();


	}

	@Override
	protected void onStop()
	{
		if( Natives.GetIsCheat() )
			Log.v("MapleLive","1==onStop");
		mapleLive.onStop();
		super.onStop();


		// Only when the activity is finishing is the orientation reset and the delegate killed,
		// here in onStop rather than in onDestroy.
		if( this.isFinishing())
		{
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
			mapleLive.kill();
		}

	}

	@Override
	public void onDestroy()
	{
		if( Natives.GetIsCheat() )
			Log.v("MapleLive","1==onDestroy");
		mapleLive.onDestroy();

		super.onDestroy();

		// NGSA is shut down after both the delegate's and the base class's onDestroy have run.
		mapleLive.killNGSA();


	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) 
	{
		super.onRestoreInstanceState(savedInstanceState);
	}

	@Override
	protected void onSaveInstanceState(Bundle savedInstanceState) 
	{
		super.onSaveInstanceState(savedInstanceState);
	}


	/* (non-Javadoc)
	 * @see android.app.Activity#onTouchEvent(android.view.MotionEvent)
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The delegate's return value is the whole answer; super.onTouchEvent is never called.
		return mapleLive.onTouchEvent(event);
	}



	@Override
	public void consumePurchase(int purchaseIndex) {
		purchasesHelper.getLocalStoredPurchases( new ConsumeCallback(this));	
	}

}
