/*
 * Hosts the game on Android: it passes lifecycle, input, dialog and activity-result calls to a
 * MapleLive instance and runs in-app billing through IabHelper, reporting each purchase, restore
 * and error to native code via Natives callbacks. A purchase starts in startPurchase or
 * startPurchasePID, ends in mPurchaseFinishedListener, which keeps it in consumePurchase, and is
 * consumed only when native code later calls consumePurchase or consumePurchasePID.
 * AlreadyPurchaseItems restores owned items one at a time: each inventory query reports one new
 * purchase, its consumption queries again, and a -1 callback ends the loop. mLive.NPAinit runs
 * only once storage permissions are granted.
 */
package com.callalin.mapleliven.gp;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.callalin.mapleliven.MapleLive;
import com.callalin.mapleliven.MapleLiveStoreInfo;
import com.callalin.mapleliven.gp.util.IabHelper;
import com.callalin.mapleliven.gp.util.IabResult;
import com.callalin.mapleliven.gp.util.Inventory;
import com.callalin.mapleliven.gp.util.Purchase;
import com.callalin.ngsa.Ngsa;
import com.callalin.skyproject.jni.Natives;
import com.tapjoy.TJActionRequest;
import com.tapjoy.TJError;
import com.tapjoy.TJGetCurrencyBalanceListener;
import com.tapjoy.TJPlacement;
import com.tapjoy.TJPlacementListener;

import java.util.List;

@SuppressLint("NewApi")
public class MapleLiveActivity_G extends Activity implements MapleLiveStoreInfo, Ngsa.Listener, TJGetCurrencyBalanceListener, TJPlacementListener {

	static final String TAG = "MapleLive_MapleLiveActivity_G";
	public static final String AID = "com.callalin.mapleliven.gp";
	static final int RC_REQUEST = 10001;

	/**
	 * Callbacks report a product by its position plus one, so 0 means a sku not in this list, and
	 * getPIDString reads the same 1-based index. Order matters: premiumpack02 sits before
	 * premiumpack01, so reordering changes the indexes native code receives.
	 */
	public static final String PID[] = {
			AID+"_candy01",
			AID+"_candy02",
			AID+"_candy03",
			AID+"_candy04",
			AID+"_candy05",
			AID+"_candy06",
			AID+"_premiumpack02",
			AID+"_premiumpack01",
			AID+"_premiumpack03"
	};
	
	public static StringBuffer     TID = new StringBuffer();
	private static final byte[] SALT = new byte[] {
	         0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0
	};
	/**
	 * Static, so it is shared by every instance and is replaced each time onCreate runs.
	 */
	public static NotificationManager m_NotiManager;
	MapleLive mLive = null;
	
	IabHelper mIabHelper;

	private static final String BASE64_PUBLIC_KEY = "";


	private enum Managed {

		MANAGED,UNMANAGED

	}

	/**
	 * Holds the last purchase handed to native code; the consume methods consume exactly this
	 * object, and the restore loop compares its token to avoid reporting the same purchase twice.
	 */
	private Purchase consumePurchase;
	/**
	 * Set to a 1-based PID position, or 0 for an unlisted sku, just before each native callback.
	 */
	private int mPidIndex;
	/**
	 * True while a restore loop runs; it makes the consume callback query the inventory again, and
	 * it is cleared when the loop ends or fails to start.
	 */
	private boolean bIsqueryInventoryAsync = false;
	IabHelper.QueryInventoryFinishedListener mGotInventoryListener = new IabHelper.QueryInventoryFinishedListener() {
		public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
			if (mIabHelper == null) return;

			// A failed query ends the restore with result -1, so native code is not left waiting.
			if (result.isFailure()) {
				complain ("Failed to query inventory: " + result);
				bIsqueryInventoryAsync = false;
				Natives.PurchaseCB(Natives.PCB_RESTORING ,-1,-1,null, null, null);
			}
			else
			{


				// First look for an unreported purchase of a known product.
				for(int i=0; i < PID.length;i++)
				{
					// First pass walks PID in order, so listed products are restored before any
					// other sku, and each is reported with its 1-based index.
					Purchase purchase = inventory.getPurchase(PID[i]);
					if ( purchase != null && verifyDeveloperPayload(purchase) ) {
						mPidIndex = i + 1;

						// A purchase whose token matches the one just reported is skipped; if its
						// consumption failed, it would otherwise be reported again on every query
						// and the loop would never move on.
						if( consumePurchase == null || !consumePurchase.getToken().equals(purchase.getToken()) )
						{
							consumePurchase = purchase;
							Natives.PurchaseCB(Natives.PCB_RESTORING ,1, mPidIndex, purchase.getSku(), purchase.getSignature(), purchase.getOriginalJson());
							// Only one purchase is reported per query; the next comes after native
							// code asks to consume this one, which queries again.
							return;
						}
					}
				}
				// Then any other owned purchase.
				List<Purchase> list = inventory.getAllPurchases();
				for(int i=0; i < list.size(); i++){
					Purchase purchase = list.get(i);
					if ( purchase != null && verifyDeveloperPayload(purchase) ) {
						mPidIndex = 0;
						if( consumePurchase == null || !consumePurchase.getToken().equals(purchase.getToken()) ) {
							consumePurchase = purchase;
							Natives.PurchaseCB(Natives.PCB_RESTORING ,1, mPidIndex, purchase.getSku(), purchase.getSignature(),purchase.getOriginalJson());
							return;
						}
					}
				}
				// No unreported purchase remains, so the loop closes with a -1 result.
				bIsqueryInventoryAsync = false;
				Natives.PurchaseCB(Natives.PCB_RESTORING ,-1,-1,null, null, null);
			}
		}

	};	// Callback for when a purchase is finished
	IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
		public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
			if (mIabHelper == null) return;

			// Every failure reaches native code as PCB_ERROR with index -1, and a message that
			// depends on the response: already owned, user cancelled, or any other failure.
			if (result.isFailure()) {
				complain("Error purchasing: " + result);
				if( result.getResponse()  == IabHelper.BILLING_RESPONSE_RESULT_ITEM_ALREADY_OWNED) {
					Natives.PurchaseCB(Natives.PCB_ERROR ,0, -1, null, "재접속을 하여 결제 복원이 필요합니다.", null);
				} else if(result.getResponse()  == IabHelper.IABHELPER_USER_CANCELLED)  {
					Natives.PurchaseCB(Natives.PCB_ERROR ,0, -1, null, "구매를 취소하였습니다.", null);
				} else {
					Natives.PurchaseCB(Natives.PCB_ERROR ,0, -1, null, "결제에 실패하였습니다.", null);
				}
			}
			else {
				if (verifyDeveloperPayload(purchase)) {

					mPidIndex = 0;
					// Maps the sku to its 1-based position and leaves 0 if it is not listed; for
					// example, the premiumpack01 sku is at position 6, so mPidIndex becomes 7.
					for(int i=0; i < PID.length;i++)
					{
						if(purchase.getSku().equals(PID[i]))
						{
							mPidIndex = i + 1;
							break;
						}
					}

					// Kept so that a later consumePurchase call consumes this purchase once native
					// code has handled it.
					consumePurchase = purchase;
					Natives.PurchaseCB(Natives.PCB_SUCCESS ,0, mPidIndex, purchase.getSku(), purchase.getSignature(), purchase.getOriginalJson());
				}
				else {
					complain("Error purchasing. Authenticity verification failed.");
				}
			}
		}
	};

	// Called when consumption is complete
	IabHelper.OnConsumeFinishedListener mConsumeFinishedListener = new IabHelper.OnConsumeFinishedListener() {
		public void onConsumeFinished(Purchase purchase, IabResult result) {
			if (mIabHelper == null) return;

			if (result.isSuccess()) {

			}
			else {
				complain("Error whoile consuming: " + result);
			}
			
			// During a restore, consumption, whether it succeeds or fails, triggers the next query
			// so the following owned purchase gets reported.
			if(bIsqueryInventoryAsync) {
				try {
					mIabHelper.queryInventoryAsync(mGotInventoryListener);
				} catch (Exception e) {
					return;
				}
			}
			if(Natives.GetIsCheat())
				Log.d(TAG, "End consumption flow.");
		}
	};

	public String getStoreInfoString() {
		return "G";
	}
	public String getAPPIDString() {
		return AID;
	}
	public int getAppTypeVersion() {
		return APPTYPEVERSION_KO;
	}

	/**
	 * Takes the same 1-based index the callbacks report: getPIDString(1) returns the candy01 id,
	 * any index below 1 returns null, and an index above PID.length throws.
	 */
	public String getPIDString(int index) {
		if(index < 1)
		{
			return null;
		}


		return PID[index-1];
	}
	
	/**
	 * Here the index reads PID directly, so 0 selects candy01, and an index outside 0 to 8 throws
	 * before the try block. The index saved in mPidIndex is replaced by the purchase listener once
	 * the flow ends.
	 */
	public void startPurchase(int index,String tid) {
		
		mPidIndex = index;
		if( PID[mPidIndex].length() > 0 )
		{
            // An exception while launching the flow is swallowed, and native code gets no callback
            // for it.
            try {
                String payload = "";
                mIabHelper.launchPurchaseFlow(this, PID[mPidIndex], RC_REQUEST, mPurchaseFinishedListener, payload);
                if(Natives.GetIsCheat())
                    Log.v("MapleLive", "CALL PURCHASE...");
            } catch (Exception e) {
                return;
            }
		}
	}
	
	/**
	 * The sku is sent as given, without a check against PID; an empty pid does nothing, and the
	 * result listener still works out the index from the returned sku.
	 */
	public void startPurchasePID(String pid,String tid) 
	{
		mPidIndex = 0;
		if( pid.length() > 0 )
		{
			try {
				String payload = "";
				mIabHelper.launchPurchaseFlow(this, pid, RC_REQUEST, mPurchaseFinishedListener, payload);
				if (Natives.GetIsCheat())
					Log.v("MapleLive", "CALL PURCHASE...");
			} catch (Exception e) {
				return;
			}
		}
	}

	/**
	 * Consumes whatever purchase consumePurchase holds, whatever index is passed; the result
	 * arrives in mConsumeFinishedListener.
	 */
	public void consumePurchase(int pidIndex) {
		if(Natives.GetIsCheat())
			Log.d(TAG, "Server process is completed(consumePurchase) :: " + consumePurchase);
		
        try {
            mIabHelper.consumeAsync(consumePurchase, mConsumeFinishedListener);
        } catch (Exception e) {
            return;
        }
	}
	
	public void consumePurchasePID(String pid) {
		if(Natives.GetIsCheat())
			Log.d(TAG, "Server process is completed(consumePurchasePID) :: " + consumePurchase);

        try {
            mIabHelper.consumeAsync(consumePurchase, mConsumeFinishedListener);
        } catch (Exception e) {
            return;
        }
	}
	
	/**
	 * Clearing consumePurchase first lets the first query report any owned purchase, even one
	 * reported in an earlier session; if the query cannot start, the restore ends at once with -1.
	 */
	public void AlreadyPurchaseItems() {
        try {
            bIsqueryInventoryAsync = true;
            consumePurchase = null;
            mIabHelper.queryInventoryAsync(mGotInventoryListener);
        } catch (Exception e) {
            bIsqueryInventoryAsync = false;
            Natives.PurchaseCB(Natives.PCB_RESTORING ,-1,-1,null, null, null);
            e.printStackTrace();
        }
	}

	private void restoreDatabase() {
		SharedPreferences sp = getPreferences(MODE_PRIVATE);
		boolean dbInitialized = sp.getBoolean(DB_INITIALIZED, false);
	}
	private static final String DB_INITIALIZED = "db_initialized";

	/**
	 * MapleLive is built and given onCreate before billing setup and the permission check, because
	 * both later paths call into mLive.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		if(Natives.GetIsCheat())
			Log.v("MapleLive", "==onCreate");
		super.onCreate(savedInstanceState);

		m_NotiManager = (NotificationManager)this.getSystemService(Context.NOTIFICATION_SERVICE);

		mLive=new MapleLive(this);
		
		mLive.onCreate(savedInstanceState);

		mIabHelper = new IabHelper(this, BASE64_PUBLIC_KEY);

		mIabHelper.enableDebugLogging(true);
		
		mIabHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
			public void onIabSetupFinished(IabResult result) {

				if (!result.isSuccess()) {
				}

				if (mIabHelper == null)
					return;

			}
		});

        // Storage permissions must be granted at runtime from API 23.
        if (Build.VERSION.SDK_INT >= 23) {
            if (checkSelfPermission("android.permission.WRITE_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED &&
                    checkSelfPermission("android.permission.READ_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED ) {

                mLive.NPAinit();
            } else {
                new AlertDialog.Builder(this)
                        .setMessage("포켓메이플스토리는 원활한 게임 플레이를 위해 아래 권한을 필요로 하고 있습니다.\n 해당 권한은 외장 메모리에 게임 데이터를 저장하기 위해 필요한 권한입니다.\n\n 필요 권한 : 기기 사진, 미디어, 파일 액세스")
                        .setCancelable(false)
                        .setPositiveButton("확인", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {

                                dialog.dismiss();

                                onCheckPermission();

                            }
                        })
                        .create()
                        .show();
            }
        } else {

            mLive.NPAinit();
        }
	}

    /**
     * PHONE_bCheck and ACCOUNT_bCheck are always false here, so only two outcomes happen: NPAinit
     * when storage is granted, or a request with code 4 for the two storage permissions. Codes 0
     * to 6 encode which set is requested, and onRequestPermissionsResult expects that many results
     * for each code.
     */
    public void onCheckPermission ()
    {
        if(Build.VERSION.SDK_INT >= 23) {

            boolean STORAGE_bCheck = false;
            boolean PHONE_bCheck = false;
            boolean ACCOUNT_bCheck = false;

            if (checkSelfPermission("android.permission.WRITE_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED &&
                    checkSelfPermission("android.permission.READ_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED ) {

                STORAGE_bCheck = false;

            } else {
                STORAGE_bCheck = true;
            }

            if (!STORAGE_bCheck && !PHONE_bCheck && !ACCOUNT_bCheck) {
                mLive.NPAinit();
            } else {
                if (STORAGE_bCheck && PHONE_bCheck && ACCOUNT_bCheck) {
                    requestPermissions(new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE
                            , android.Manifest.permission.READ_EXTERNAL_STORAGE
                            , android.Manifest.permission.READ_PHONE_STATE
                            , "android.permission.GET_ACCOUNTS"}, 0);
                } else if (STORAGE_bCheck && PHONE_bCheck) {
                    requestPermissions(new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE
                            , android.Manifest.permission.READ_EXTERNAL_STORAGE
                            , android.Manifest.permission.READ_PHONE_STATE}, 1);
                } else if (STORAGE_bCheck && ACCOUNT_bCheck) {
                    requestPermissions(new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE
                            , android.Manifest.permission.READ_EXTERNAL_STORAGE
                            , "android.permission.GET_ACCOUNTS"}, 2);
                } else if (PHONE_bCheck && ACCOUNT_bCheck) {
                    requestPermissions(new String[]{android.Manifest.permission.READ_PHONE_STATE
                            , "android.permission.GET_ACCOUNTS"}, 3);
                } else  if (STORAGE_bCheck) {
                    requestPermissions(new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE
                            , android.Manifest.permission.READ_EXTERNAL_STORAGE}, 4);
                } else  if (PHONE_bCheck) {
                    requestPermissions(new String[]{android.Manifest.permission.READ_PHONE_STATE}, 5);
                } else  if (ACCOUNT_bCheck) {
                    requestPermissions(new String[]{"android.permission.GET_ACCOUNTS"}, 6);
                }
            }
        } else {
            mLive.NPAinit();
        }
    }

    /**
     * Codes below 10 come from onCheckPermission, and all others go to mLive.account. A denial
     * shows a dialog whose button calls onCheckPermission again, so NPAinit never runs until
     * storage is granted. For example, code 4 with results GRANTED and DENIED sets CheckPermission
     * to true and shows the dialog.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Log.v("MapleLive", "onRequestPermissionsResult requestCode: " + requestCode);
        if ( requestCode < 10 ) {
            boolean CheckPermission = true;
            if (grantResults.length == 0) {
                CheckPermission = true; // an interrupted request answers nothing: asked again
            } else if (requestCode == 0) {
                // Indexes follow the order in which onCheckPermission listed the permissions for
                // each code.
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED &&
                        grantResults[2] == PackageManager.PERMISSION_GRANTED && grantResults[3] == PackageManager.PERMISSION_GRANTED ) {
                    CheckPermission = false;
                } else {
                    CheckPermission = true;
                }
            } else if ( requestCode == 1 || requestCode == 2 ) {
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED &&
                        grantResults[2] == PackageManager.PERMISSION_GRANTED ) {
                    CheckPermission = false;
                } else {
                    CheckPermission = true;
                }
            } else if ( requestCode == 3 || requestCode == 4 ) {
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED ) {
                    CheckPermission = false;
                } else {
                    CheckPermission = true;
                }
            } else if ( requestCode == 5 || requestCode == 6 ) {
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED ) {
                    CheckPermission = false;
                } else {
                    CheckPermission = true;
                }
            }
            if ( !CheckPermission ) {
                mLive.NPAinit();
            } else {
                new AlertDialog.Builder(this)
                        .setMessage("앱 권한이 거부되어 게임을 실행 할 수 없습니다. 앱 권한을 허용 하여야 실행 됩니다.")
                        .setCancelable(false)
                        .setPositiveButton("확인", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {

                                dialog.dismiss();

                                onCheckPermission();

                            }
                        })
                        .create()
                        .show();
            }
        } else {
            mLive.account.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
        }
    }
	
	@Override
	protected void onRestart() {
		if(Natives.GetIsCheat())
			Log.v("MapleLive", "1==onRestart");
		mLive.onRestart();
		super.onRestart();
	}
	
	@Override
	protected void onStart() {
		if(Natives.GetIsCheat())
			Log.v("MapleLive", "1==onStart");
		mLive.onStart();
		super.onStart();
	}
	
	@Override
	protected void onResume() {
		if(Natives.GetIsCheat())
			Log.v("MapleLive", "1==onResume");

        mLive.onResume();
        super.onResume();
	}
	
	@Override
	protected void onPause() {
		if(Natives.GetIsCheat())
			Log.v("MapleLive", "1==onPause");
		mLive.onPause();
		super.onPause();
	}

	@Override
	protected void onStop() {
		if(Natives.GetIsCheat())
			Log.v("MapleLive", "1==onStop");
		mLive.onStop();
		super.onStop();
		
		// The orientation reset and kill happen only when the activity is really finishing, not
		// when it is merely stopped.
		if (isFinishing()) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
            mLive.kill();
        }
	}
	
	@Override
	public void onDestroy() {
		if(Natives.GetIsCheat())
			Log.v("MapleLive", "1==onDestroy");
        mLive.onDestroy();
		super.onDestroy();
		// Runs after super.onDestroy, so the mLive.onDestroy and framework teardown come first.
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
		return mLive.onTouchEvent(event);
	}
	
	@Override 
	public boolean dispatchKeyEvent(KeyEvent event) {
		// mLive sees each key first, and the framework handles a key only when mLive returns
		// false.
		return mLive.dispatchKeyEvent(event)?true:super.dispatchKeyEvent(event);
	}
	
	@Override
	protected Dialog onCreateDialog(int id) {
		return mLive.onCreateDialog(id);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if (Natives.GetIsCheat()) {
			Log.d(TAG, "MapleLiveActivity_G > onActivityResult(" + requestCode + "," + resultCode + "," + data);
		}

		// Without a helper the result is dropped, and mLive does not receive it either.
		if(mIabHelper == null)
			return;

		// Billing results are claimed by IabHelper, which calls the purchase listener; only
		// results it does not claim go on to mLive.
		if(!mIabHelper.handleActivityResult(requestCode, resultCode, data)) {
			super.onActivityResult(requestCode, resultCode, data);

			mLive.onActivityResult(requestCode, resultCode, data);			
		}
		else {
			Log.d(TAG, "onActivityResult handled by IABUtil.");
		}
	}
	
	// The payload is read but every purchase is accepted.
	boolean verifyDeveloperPayload(Purchase p) {
		p.getDeveloperPayload();
		return true;
	}

	/**
	 * Errors are logged only when Natives.GetIsCheat() is true; the player sees nothing.
	 */
	void complain(String message) {
		if(Natives.GetIsCheat()) Log.e(TAG, "- Error : " + message);
	}

	void alert(String message) {
		AlertDialog.Builder bld = new AlertDialog.Builder(this);
		bld.setMessage(message);
		bld.setNeutralButton("OK", null);
		if(Natives.GetIsCheat()) Log.d(TAG, "- Alert : " + message);
		bld.create().show();
	}

	public void onNgsaEvent (int eventID)
	{
		mLive.onNgsaEvent(eventID);
	}
	
	public void CallMarketLink()
	{
		// An empty marketLinkStr falls back to a market details URI for this package.
		// startActivity is not wrapped here, so if no app can handle the URI, the exception
		// reaches the caller.
		String mlink = MapleLive.marketLinkStr;
		if(Natives.GetIsCheat()) Log.v("MapleLive", "CallMarketLink : "+mlink);
		if(mlink.length() < 1)
			mlink = "market://details?id="+getPackageName();
		
		if(Natives.GetIsCheat()) Log.v("MapleLive", "real CallMarketLink : "+mlink);
        Intent intent = new Intent("android.intent.action.VIEW");
        intent.addCategory("android.intent.category.DEFAULT");
        intent.setData(Uri.parse(mlink));
        startActivity(intent);
	}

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

	// Shows the placement content as soon as it is ready.
	@Override
	public void onContentReady(TJPlacement placement) {
		Log.i(TAG, "onContentReady for placement " + placement.getName());
		placement.showContent();
	}

	@Override
	public void onContentShow(TJPlacement placement) {
		Log.i(TAG, "onContentShow for placement " + placement.getName());
		// Shows the content again if it is still ready.
		if (placement.isContentReady()) {
			placement.showContent();
		}
	}

	@Override
	public void onRequestFailure(TJPlacement placement, TJError error) {
		// Failures are only logged, and native code is not told.
		Log.i(TAG, "Tapjoy send event " + placement.getName() + " failed with error: " + error.message);
	}

	@Override
	public void onRequestSuccess(TJPlacement placement) {
		Log.i(TAG, "Tapjoy on request success, contentAvailable: " + placement.isContentAvailable());
	}

	@Override
	public void onPurchaseRequest(TJPlacement placement, TJActionRequest request, String productId) {
		if(Natives.GetIsCheat()) Log.d(TAG, "onPurchaseRequest = "+productId);
		// Only the product id goes to native code; the placement and request objects are not
		// passed on.
		Natives.PlacementPurchaseCB(productId);
	}

	@Override
	public void onRewardRequest(TJPlacement placement, TJActionRequest request, String itemId, int quantity) {
		if(Natives.GetIsCheat()) Log.d(TAG, "onRewardRequest itemId = "+itemId+", RequestID = "+request.getRequestId());
		// Passes the quantity, item id and request id to native code.
		Natives.PlacementRewardCB(quantity,itemId, request.getRequestId());
	}

}
