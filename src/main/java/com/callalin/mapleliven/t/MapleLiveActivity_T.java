/*
 * Hosts the game for one store build by forwarding lifecycle, input, dialog and activity-result
 * callbacks to a MapleLive instance created in onCreate. On Android 6.0 and later, that instance's
 * NPAinit starts only once storage permission is granted. Purchases, consumption and
 * purchase-history restore run through two headless fragments found by the tags "paymentView" and
 * "commandView". Each request detaches both and adds or reattaches the one it needs, after the
 * purchase entry points store the product index and transaction id in shared fields. The activity
 * also answers store queries with fixed values, opens the store app or a web address for the
 * product page, and relays Tapjoy placement purchase and reward callbacks to native code.
 */
package com.callalin.mapleliven.t;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.callalin.mapleliven.MapleLive;
import com.callalin.mapleliven.MapleLiveStoreInfo;
import com.callalin.ngsa.Ngsa;
import com.callalin.skyproject.jni.Natives;
import com.tapjoy.TJActionRequest;
import com.tapjoy.TJError;
import com.tapjoy.TJGetCurrencyBalanceListener;
import com.tapjoy.TJPlacement;
import com.tapjoy.TJPlacementListener;

import java.util.List;

/**
 * Store queries return constants, Ngsa events go straight to mLive, and the Tapjoy balance and
 * placement callbacks either log or call into Natives.
 */
public class MapleLiveActivity_T extends FragmentActivity implements MapleLiveStoreInfo, Ngsa.Listener, TJGetCurrencyBalanceListener, TJPlacementListener {	
	public static final String DevelopmentStoreServe = "development";
	public static final String RealStoreServe = "release";
	public static final boolean m_bIsRealStoreServe = true;
	
	public static final String AID = "OA00000000";

	/**
	 * Nine product ids, read through getPIDString with a 1-based index, so index 1 gives PID[0]
	 * and index 9 gives PID[8].
	 */
	public static final String[] PID = { "0910005616" , "0910005617", "0910005618", "0910005619", "0910005620", "0910005621", "0910023894", "0910023893", "0910029312" };
	
	// 복원이 진행중인지 체크하기 위한 플래그
	public static boolean bIsqueryInventoryAsync = false;
			
	/**
	 * Static, so it is shared by every instance of this activity and is overwritten by each
	 * onCreate.
	 */
	public static NotificationManager m_NotiManager;
	
	/**
	 * Assigned in onCreate before anything else uses it; most callbacks below dereference it.
	 */
	MapleLive mLive = null;

	@Override
	public String getStoreInfoString() {
		return "T";
	}

	@Override
	public String getAPPIDString() {
		return AID;
	}
	public int getAppTypeVersion() {
		return APPTYPEVERSION_KO;
	}
	/**
	 * Zero or a negative index returns null, 1 to 9 map to PID[index - 1], and anything above 9
	 * throws ArrayIndexOutOfBoundsException.
	 */
	public String getPIDString(int pidIndex)
	{
        if (pidIndex < 1)
            return null;
        return PID[pidIndex - 1];
	}
    /**
     * Written by the purchase and consume entry points before their fragment transaction, so they
     * always describe the most recent request.
     */
    private int mPidIndex;
    private String mTID;
	/**
	 * Converts the 1-based index to 0-based before passing it on, so consumePurchase(3) sends 2 to
	 * CommandFragment with the subtract_points command.
	 */
	public void consumePurchase(int pidindex) {
        mPidIndex = pidindex - 1;
		
		FragmentManager fragmentManager = getSupportFragmentManager();
		CommandFragment command = (CommandFragment)fragmentManager.findFragmentByTag("commandView");		
		PaymentFragment payment = (PaymentFragment)fragmentManager.findFragmentByTag("paymentView");
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		
		// Both tagged fragments are detached so that only the fragment about to run is attached
		// once the transaction commits.
		if(command != null) transaction.detach(command);
		if(payment != null) transaction.detach(payment);		
		// An existing command fragment is reused and only given a new command; SetActivity runs
		// only when the fragment is first created and added under the tag.
		if(command == null)
		{
			command = new CommandFragment();
			command.SetActivity(this);
			command.SetCommand("change_product_properties", mPidIndex, "subtract_points");
			transaction.add(command, "commandView");
		}
		else
		{		
			command.SetCommand("change_product_properties", mPidIndex, "subtract_points");
			transaction.attach(command);
		}				
		// commit schedules the transaction on the main thread rather than running it at once, so
		// the fragment acts after this method returns.
		transaction.commit();						
	}
	/**
	 * Same flow as consumePurchase, but the product id string is passed as given and mPidIndex is
	 * left untouched.
	 */
	public void consumePurchasePID(String pid)
	{
		FragmentManager fragmentManager = getSupportFragmentManager();
		CommandFragment command = (CommandFragment)fragmentManager.findFragmentByTag("commandView");		
		PaymentFragment payment = (PaymentFragment)fragmentManager.findFragmentByTag("paymentView");
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		
		if(command != null) transaction.detach(command);
		if(payment != null) transaction.detach(payment);		
		if(command == null)
		{
			command = new CommandFragment();
			command.SetActivity(this);
			command.SetCommand("change_product_properties", pid, "subtract_points");
			transaction.add(command, "commandView");
		}
		else
		{		
			command.SetCommand("change_product_properties", pid, "subtract_points");
			transaction.attach(command);
		}				
		transaction.commit();	
	}
	
	/**
	 * Asks the command fragment for purchase history with index -1 and no argument; any exception
	 * while building the transaction is logged and swallowed, so the caller gets no failure
	 * signal.
	 */
	public void AlreadyPurchaseItems()
	{
		try {
			// 복원이 진행중임을 플래그로 체크
			bIsqueryInventoryAsync = true;
			
			// The flag is already set at this point, so it stays true even when a later step
			// throws into the catch.
			FragmentManager fragmentManager = getSupportFragmentManager();
			CommandFragment command = (CommandFragment)fragmentManager.findFragmentByTag("commandView");		
			PaymentFragment payment = (PaymentFragment)fragmentManager.findFragmentByTag("paymentView");
			FragmentTransaction transaction = fragmentManager.beginTransaction();
			
			if(command != null) transaction.detach(command);
			if(payment != null) transaction.detach(payment);	
			
			if(command == null)
			{
				command = new CommandFragment();
				command.SetActivity(this);
				command.SetCommand("request_purchase_history", -1, null);
				transaction.add(command, "commandView");
			}
			else
			{		
				command.SetCommand("request_purchase_history", -1, null);
				transaction.attach(command);
			}			
			transaction.commit();	
		}
		catch (Exception e)
		{
			Log.e("MapleLive", e.toString());
			e.printStackTrace();
		}			
	}
	
	/**
	 * Unlike consumePurchase, the index is stored as given, so startPurchase(3, tid) hands
	 * PaymentFragment the index 3 together with tid; the debug line appears only when
	 * Natives.GetIsCheat() returns true.
	 */
	public void startPurchase(int pidindex,String tid) {
		mPidIndex = pidindex;
		mTID = tid;
		
		if (Natives.GetIsCheat()) {
			logDebug("startPurchase : pidindex = " + pidindex + " tid = " + tid);
		}
			
		FragmentManager fragmentManager = getSupportFragmentManager();
		CommandFragment command = (CommandFragment)fragmentManager.findFragmentByTag("commandView");		
		PaymentFragment payment = (PaymentFragment)fragmentManager.findFragmentByTag("paymentView");
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		
		if(command != null) transaction.detach(command);
		if(payment != null) transaction.detach(payment);		
		// A payment fragment found by tag is reused with the new index and tid; only a newly
		// created one gets SetActivity.
		if(payment == null)
		{
			payment = new PaymentFragment();
			payment.SetActivity(this);
			payment.SetPurchaseIndex(mTID, mPidIndex);
			transaction.add(payment, "paymentView");
		}
		else
		{
			payment.SetPurchaseIndex(mTID, mPidIndex);
			transaction.attach(payment);
		}		
		transaction.commit();	
	}
	/**
	 * Resets mPidIndex to 0 and hands the payment fragment the product id string instead of an
	 * index.
	 */
	public void startPurchasePID(String pidstr,String tid)
	{
		mPidIndex = 0;
		mTID = tid;
		
		if (Natives.GetIsCheat()) {
    		Log.v("MapleLive", "startPurchasePID : pidstr = " + pidstr + " tid = " + tid);			
		}
		FragmentManager fragmentManager = getSupportFragmentManager();
		CommandFragment command = (CommandFragment)fragmentManager.findFragmentByTag("commandView");		
		PaymentFragment payment = (PaymentFragment)fragmentManager.findFragmentByTag("paymentView");
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		
		if(command != null) transaction.detach(command);
		if(payment != null) transaction.detach(payment);		
		if(payment == null)
		{
			payment = new PaymentFragment();
			payment.SetActivity(this);
			payment.SetPurchaseIndex(mTID, pidstr);
			transaction.add(payment, "paymentView");
		}
		else
		{
			payment.SetPurchaseIndex(mTID, pidstr);
			transaction.attach(payment);
		}		
		transaction.commit();	
	}

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);			
		
		m_NotiManager = (NotificationManager) this.getSystemService( NOTIFICATION_SERVICE );

		// mLive is built and its onCreate run before any permission check, so it exists for every
		// later callback even while permission is still pending.
		mLive = new MapleLive(this);
		
		mLive.onCreate(savedInstanceState);

		// On API 23 and up NPAinit waits until both storage permissions are granted; below that,
		// permissions are granted at install time, so NPAinit runs at once.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
					&& (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED || checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED))
			{
				// The dialog cannot be cancelled, so its button is the only way on, and it calls
				// onCheckPermission to make the actual request.
				new AlertDialog.Builder(this).setMessage("포켓메이플스토리는 원활한 게임 플레이를 위해 아래 권한을 필요로 하고 있습니다.\n 해당 권한은 외장 메모리에 게임 데이터를 저장하기 위해 필요한 권한입니다.\n\n 필요 권한 : 기기 사진, 미디어, 파일 액세스").setCancelable(false).setPositiveButton("확인", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();

						onCheckPermission();

					}
				}).create().show();
			}
			else {

				mLive.NPAinit();
			}
		} else {

			mLive.NPAinit();
		}
	}

	/**
	 * Builds a request whose permission list and request code depend on which groups are missing;
	 * each code from 0 to 14 matches one list, and onRequestPermissionsResult checks as many
	 * results as that list holds. With storage missing the request uses code 4, and with nothing
	 * missing NPAinit runs directly.
	 */
	@SuppressLint("NewApi")
	public void onCheckPermission() {

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

			// True when either storage permission is missing, so a device holding only one of the
			// two still asks for both.
			boolean ext = false
					|| (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
					|| checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED);
			// only the storage permissions are actually checked
			boolean phone = false;
			boolean Contacts = false;
			boolean Messages = false;

			if (ext || phone || Contacts || Messages) {

				if (ext && phone && Contacts && Messages) {
					String[] permission1 = {
							Manifest.permission.WRITE_EXTERNAL_STORAGE,
							Manifest.permission.READ_EXTERNAL_STORAGE,
							Manifest.permission.READ_PHONE_STATE,
							Manifest.permission.GET_ACCOUNTS,
							Manifest.permission.RECEIVE_SMS };

					requestPermissions(permission1, 7);
				} else if (ext && phone && Messages) {
					String[] permission1 = {
							Manifest.permission.WRITE_EXTERNAL_STORAGE,
							Manifest.permission.READ_EXTERNAL_STORAGE,
							Manifest.permission.READ_PHONE_STATE,
							Manifest.permission.RECEIVE_SMS };

					requestPermissions(permission1, 8);

				} else if (ext && Contacts && Messages) {
					String[] permission1 = {
							Manifest.permission.WRITE_EXTERNAL_STORAGE,
							Manifest.permission.READ_EXTERNAL_STORAGE,
							Manifest.permission.GET_ACCOUNTS,
							Manifest.permission.RECEIVE_SMS };

					requestPermissions(permission1, 9);

				} else if (phone && Contacts && Messages) {
					String[] permission1 = { Manifest.permission.READ_PHONE_STATE,
							Manifest.permission.GET_ACCOUNTS,
							Manifest.permission.RECEIVE_SMS };

					requestPermissions(permission1, 10);

				}

				else if (ext && phone && Contacts) {
					String[] permission1 = {
							Manifest.permission.WRITE_EXTERNAL_STORAGE,
							Manifest.permission.READ_EXTERNAL_STORAGE,
							Manifest.permission.READ_PHONE_STATE,
							Manifest.permission.GET_ACCOUNTS };

					requestPermissions(permission1, 0);

				} else if (ext && phone) {
					String[] permission1 = {
							Manifest.permission.WRITE_EXTERNAL_STORAGE,
							Manifest.permission.READ_EXTERNAL_STORAGE,
							Manifest.permission.READ_PHONE_STATE };
					requestPermissions(permission1, 1);

				}

				else if (ext && Contacts) {
					String[] permission1 = {
							Manifest.permission.WRITE_EXTERNAL_STORAGE,
							Manifest.permission.READ_EXTERNAL_STORAGE,
							Manifest.permission.GET_ACCOUNTS };
					requestPermissions(permission1, 2);

				} else if (ext && Messages) {
					String[] permission1 = {
							Manifest.permission.WRITE_EXTERNAL_STORAGE,
							Manifest.permission.READ_EXTERNAL_STORAGE,
							Manifest.permission.RECEIVE_SMS };
					requestPermissions(permission1, 11);

				} else if (phone && Contacts) {
					String[] permission1 = {
							Manifest.permission.READ_PHONE_STATE,
							Manifest.permission.GET_ACCOUNTS };
					requestPermissions(permission1, 3);

				} else if (phone && Messages) {
					String[] permission1 = {
							Manifest.permission.READ_PHONE_STATE,
							Manifest.permission.RECEIVE_SMS };
					requestPermissions(permission1, 12);

				} else if (Contacts && Messages) {
					String[] permission1 = { Manifest.permission.GET_ACCOUNTS,
							Manifest.permission.RECEIVE_SMS };
					requestPermissions(permission1, 13);

				} else if (ext) {
					String[] permission1 = {
							Manifest.permission.WRITE_EXTERNAL_STORAGE,
							Manifest.permission.READ_EXTERNAL_STORAGE };
					requestPermissions(permission1, 4);

				} else if (phone) {
					String[] permission1 = { Manifest.permission.READ_PHONE_STATE };
					requestPermissions(permission1, 5);

				} else if (Contacts) {
					String[] permission1 = { Manifest.permission.GET_ACCOUNTS };
					requestPermissions(permission1, 6);

				} else if (Messages) {
					String[] permission1 = { Manifest.permission.RECEIVE_SMS };
					requestPermissions(permission1, 14);

				}

			} else {
				mLive.NPAinit();

			}
		} else {
			mLive.NPAinit();
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode,
			String[] permissions, int[] grantResults) {

		// Codes below 20 belong to this activity's own request; larger codes are passed on to
		// mLive.account.
		if (requestCode < 20) {

			if (grantResults.length == 0) {
				// an interrupted request answers nothing: it is asked again, as after a denial
			} else if (requestCode == 7) { // 모두 체크
				if (grantResults[0] == PackageManager.PERMISSION_GRANTED
						&& grantResults[1] == PackageManager.PERMISSION_GRANTED
						&& grantResults[2] == PackageManager.PERMISSION_GRANTED
						&& grantResults[3] == PackageManager.PERMISSION_GRANTED
						&& grantResults[4] == PackageManager.PERMISSION_GRANTED) {
					// Returning here skips the denial dialog below, so NPAinit is reached only
					// when every result in the group is granted.
					mLive.NPAinit();
					return;
				}
			} else if (requestCode == 0 // ext, phone, contact 체크
					|| requestCode == 8 || requestCode == 9) {

				if (grantResults[0] == PackageManager.PERMISSION_GRANTED
						&& grantResults[1] == PackageManager.PERMISSION_GRANTED
						&& grantResults[2] == PackageManager.PERMISSION_GRANTED
						&& grantResults[3] == PackageManager.PERMISSION_GRANTED) {
					mLive.NPAinit();
					return;
				}

			} else if (requestCode == 1 // ext,phone체크
					|| requestCode == 2 || requestCode == 10
					|| requestCode == 11) {

				if (grantResults[0] == PackageManager.PERMISSION_GRANTED
						&& grantResults[1] == PackageManager.PERMISSION_GRANTED
						&& grantResults[2] == PackageManager.PERMISSION_GRANTED) {
					mLive.NPAinit();
					return;
				}
			} else if (requestCode == 3 // phone,contact 체크
					|| requestCode == 4 // ext(쓰기, 읽기) 체크
					|| requestCode == 12 || requestCode == 13) {

				if (grantResults[0] == PackageManager.PERMISSION_GRANTED
						&& grantResults[1] == PackageManager.PERMISSION_GRANTED) {
					mLive.NPAinit();
					return;
				}
			} else if (requestCode == 5
					|| requestCode == 6 || requestCode == 14) {
				if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					mLive.NPAinit();
					return;
				}
			}

			// Reached on any denial or empty result; for example, code 4 with results [GRANTED,
			// DENIED] lands here. The dialog cannot be cancelled and its button calls
			// onCheckPermission again, so the game does not start until permission is given.
			new AlertDialog.Builder(this)
					.setMessage("앱 권한이 거부되어 게임을 실행 할 수 없습니다. 앱 권한을 허용 하여야 실행 됩니다.")
					.setCancelable(false)
					.setPositiveButton("확인",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.dismiss();
									onCheckPermission();
								}
							}).create().show();
		}

		else {
			mLive.account.onRequestPermissionsResult(this,requestCode, permissions,grantResults);

		}

	}

	@Override
	protected void onRestart() {

		if (Natives.GetIsCheat()) {
			Log.v("MapleLive", "==onRestart");
		}

		// Each lifecycle hook calls mLive before the framework's own handling.
		mLive.onRestart();
		
		super.onRestart();
	}

	@Override
	protected void onStart() {
		
		if (Natives.GetIsCheat()) {
			Log.v("MapleLive", "==onStart");
		}

		mLive.onStart();
		
		super.onStart();
	}

	@Override
	protected void onResume() {
		
		if (Natives.GetIsCheat()) {
			Log.v("MapleLive", "==onResume");
		}

		mLive.onResume();

		super.onResume();
	}

	@Override
	protected void onPause() {
		
		if (Natives.GetIsCheat()) {
			Log.v("MapleLive", "==onPause");
		}

		mLive.onPause();
		
		super.onPause();
	}

	@Override
	protected void onStop() {
		
		if (Natives.GetIsCheat()) {
			Log.v("MapleLive", "==onStop");
		}

		mLive.onStop();

		super.onStop();

		// Only when the activity is really closing, and not during a configuration change, is the
		// orientation request cleared and mLive killed, after super.onStop has run.
		if(isFinishing()) 
		{
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);

			mLive.kill();
		}
	}

	/* (non-Javadoc)
	 * @see android.app.Activity#onDestroy()
	 */
	@Override
	public void onDestroy() {
		
		if (Natives.GetIsCheat()) {
			Log.v("MapleLive", "==onDestroy");
		}
		
		mLive.onDestroy();
			
		super.onDestroy();
		
		// killNGSA runs last, after both mLive.onDestroy and the framework's onDestroy.
		mLive.killNGSA();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// mLive's answer is returned as is; the framework's onTouchEvent is never called.
		return mLive.onTouchEvent(event);
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// The || short-circuits, so the framework sees a key event only when mLive returns false.
		return mLive.dispatchKeyEvent(event) || super.dispatchKeyEvent(event);
	}
	
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		if (Natives.GetIsCheat()) {
			Log.d("MapleLive", "MapleLiveActivity_T > onActivityResult("+requestCode+","+resultCode+","+data);
		}
		
		// Here the framework's handling runs first and mLive's second, the reverse of the
		// lifecycle hooks.
		super.onActivityResult(requestCode, resultCode, data);
		
		mLive.onActivityResult(requestCode, resultCode, data);
	}


	@Override
	protected Dialog onCreateDialog(int id) {

		// Every dialog shown by id is built by mLive, and its return value goes back to the
		// framework unchanged.
		return mLive.onCreateDialog(id);
	}

	@Override
	public Object onRetainCustomNonConfigurationInstance() {

		// Hands the framework the current mLive to keep across a configuration change.
		return mLive;
	}

	@Override
	public void onNgsaEvent(final int error) {
		mLive.onNgsaEvent(error);
	}

	@Override
	public void CallMarketLink() {
		
		 // Records whether the store app was found; when the scan ends without a match, the web
		 // route below runs instead.
		 boolean isTstore = false;
		 
		 List<ApplicationInfo> appList = getPackageManager().getInstalledApplications(0);
		 
		 int nSize = appList.size();
		 
		 for (int i = 0; i < nSize; i++)
		 {
			 ApplicationInfo app = appList.get(i);
				 
			 // Matches on a substring of the package name, and the break stops at the first match,
			 // so at most one store activity is started.
			 if( -1 != app.packageName.indexOf("com.skt.skaf.A000Z00040"))
			 {
				 isTstore = true;
				 
				 Intent intent = new Intent();
				 intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
				 intent.setClassName("com.skt.skaf.A000Z00040", "com.skt.skaf.A000Z00040.A000Z00040");
				 intent.setAction("COLLAB_ACTION");
				 // The product id is AID with its first two characters replaced with "00", so the
				 // length stays ten. The web fallback below builds its address the same way.
				 intent.putExtra("com.skt.skaf.COL.URI", ("PRODUCT_VIEW/" + "00" + AID.substring(2) + "/0").getBytes());		
				 intent.putExtra("com.skt.skaf.COL.REQUESTER", "A000Z00040");
				 startActivity(intent);					
				 break;	
				 
			 }			
				
		 }

		 if( isTstore == false )
		 {	
			// A non-empty link from MapleLive is used; an empty one falls back to the address
			// built from AID.
			String mlink = MapleLive.marketLinkStr;
			
			if (Natives.GetIsCheat()) {
	    		Log.v("MapleLive", "CallMarketLink : " + mlink);
			}
			
			if (mlink.length() < 1) {
				
				mlink = "http://tsto.re/00" + AID.substring(2);				
			}
			
			if (Natives.GetIsCheat()) {
	    		Log.v("MapleLive", "real CallMarketLink : " + mlink);
			}
			
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.addCategory(Intent.CATEGORY_DEFAULT); 			
			intent.setData( Uri.parse(mlink) ); 
		    startActivity( intent );		    
		 }	    
	}

	
	/**
	 * Debug output appears only when Natives.GetIsCheat() returns true, whereas logError always
	 * writes to the log.
	 */
	public static void logDebug(String msg)
	{
		if (Natives.GetIsCheat())
			Log.d("MapleLive", msg);
	}
	
	public static void logError(String msg)
	{
		Log.e("MapleLive", "error: " + msg);
	}

    /**
     * Log tag used by the Tapjoy callbacks below, separate from the "MapleLive" tag used
     * elsewhere.
     */
    final static String TAG = "MapleLive_MapleLiveActivity_T";
    /**
     * Balance results are only logged; nothing is stored or passed on.
     */
    @Override
    public void onGetCurrencyBalanceResponse(String currencyName, int balance) {
        Log.i(TAG, "currencyName: " + currencyName);
        Log.i(TAG, "balance: " + balance);
    }

    @Override
    public void onGetCurrencyBalanceResponseFailure(String error) {
        Log.e(TAG, "getCurrencyBalance error: " + error);
    }

	@Override
	public void onContentDismiss(TJPlacement placement) {
		Log.i(TAG, "Tapjoy direct play content did disappear");
	}

	/**
	 * Shows content as soon as it is ready, so a placement request leads straight to display
	 * without any further call.
	 */
	@Override
	public void onContentReady(TJPlacement placement) {
		Log.i(TAG, "onContentReady for placement " + placement.getName());
		placement.showContent();
	}

	@Override
	public void onContentShow(TJPlacement placement) {
		Log.i(TAG, "onContentShow for placement " + placement.getName());
		// Content is shown again only when the placement still reports it ready.
		if (placement.isContentReady()) {
			placement.showContent();
		}
	}

	@Override
	public void onRequestFailure(TJPlacement placement, TJError error) {
		Log.i(TAG, "Tapjoy send event " + placement.getName() + " failed with error: " + error.message);
	}

	@Override
	public void onRequestSuccess(TJPlacement placement) {
		Log.i(TAG, "Tapjoy on request success, contentAvailable: " + placement.isContentAvailable());
	}
	
	/**
	 * The product id from the placement goes to native code unchanged, and this class keeps no
	 * record of it.
	 */
	@Override
	public void onPurchaseRequest(TJPlacement placement, TJActionRequest tjActionRequest, String productId) {
		Natives.PlacementPurchaseCB(productId);
	}
	
	/**
	 * Forwards the quantity, the item id and the action request's id, in that order, to native
	 * code.
	 */
	@Override
	public void onRewardRequest(TJPlacement placement, TJActionRequest tjActionRequest, String itemId, int quantity) {
		Natives.PlacementRewardCB(quantity, itemId, tjActionRequest.getRequestId());
	}
}
