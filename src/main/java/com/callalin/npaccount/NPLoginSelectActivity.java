/*
 * Presents the sign-in choices and starts the chosen one. The ID form goes through
 * NPLoginActivity, and the other buttons call NPAccount.login with a numeric type and the shared
 * LoginListener. Buttons are hidden unless the starting intent sets the matching boolean extra.
 * Every child result is handed to NPAccount.onActivityResult with an ActivityResultCallback, after
 * a cancelled result has dismissed the progress dialog. As in the ID form, finish waits for a
 * showing progress dialog to be dismissed before the activity really ends.
 */
package com.callalin.npaccount;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.DialogInterface.OnDismissListener;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;

import kr.co.callalin.npaccount.NPAccount;
import kr.co.callalin.npaccount.NPAccount.NPListener;
import kr.co.callalin.util.NXLog;

public class NPLoginSelectActivity extends Activity
{
	public LinearLayout nploginBox;
	public NPAccount npAccount;
	public ProgressDialog progressDialog;
	
	/**
	 * Request code for the Play services error dialog shown by GPlusLogin; onActivityResult
	 * forwards it to NPAccount like any other code.
	 */
	private static final int GPLUS_ERROR_DIALOG_REQUEST = 9000;
	
	/**
	 * A single listener instance, holding this activity, serves all three NPAccount.login calls.
	 */
	private NPListener npListener = new LoginListener(this);
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.nplogin_select);
		hideUnusedLoginButtons();
		
		nploginBox = (LinearLayout)findViewById(R.id.nplogin_box);
		npAccount = NPAccount.getInstance(this);
		
		// ProgressDialog 상성 및 설정
		createProgressDialog();
	}
	
	
	/**
	 * 사용하지 않는 버튼 제거
	 */
	private void hideUnusedLoginButtons()
	{
		Intent intent = getIntent();
		
		if(intent != null)
		{
			// Each extra defaults to false, so a button shows only when the caller opts in; with a
			// null intent every button stays as the layout defines it.
			if( !intent.getBooleanExtra("useNexonCom", false))
			{
				findViewById(R.id.nplogin_nxcom_btn).setVisibility(View.GONE);
			}
			
			if( !intent.getBooleanExtra("useFacebook", false))
			{
				findViewById(R.id.nplogin_fb_btn).setVisibility(View.GONE);
			}
			
			if( !intent.getBooleanExtra("useGPlus", false))
			{
				findViewById(R.id.nplogin_gplus_btn).setVisibility(View.GONE);
			}
			
			if( !intent.getBooleanExtra("useGuest", false))
			{
				findViewById(R.id.nplogin_guest_btn).setVisibility(View.GONE);
			}
		}
	}
	
	
	
	// 닫기버튼 터치시
	public void Close(View view)
	{
		setResult(Activity.RESULT_CANCELED);
		finish();
	}
	
	@Override
	public void onBackPressed() 
	{
		// Back behaves exactly like the close button, so the caller gets RESULT_CANCELED.
		Close(nploginBox);
	}
	
	// ProgressDialog가 떠있으면 닫고 현재 창을 종료
	@Override
	public void finish() 
	{
		if(progressDialog != null && progressDialog.isShowing()) 
		{
			progressDialog.setOnDismissListener(new OnDismissListener() 
			{
				@Override
				public void onDismiss(DialogInterface dialog) 
				{
					NPLoginSelectActivity.super.finish();					
				}
			});
			
			// If dismiss throws IllegalArgumentException, the error is only logged and the field
			// is left as it was.
			try
			{
				progressDialog.dismiss();
				// Nulled after dismiss, so a later finish takes the plain super.finish branch.
				progressDialog = null;
			}
			catch(IllegalArgumentException e)
			{
				//dismiss 실패 시 로그만 남김
				NXLog.error("Dialog Error : " + e.getMessage());
			}
		}
		else
		{
			super.finish();
		}
	}
	
	//액티비티 결과값을 받아서 NPAccount 클래스에서 처리하기 위해 전달
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) 
	{
		super.onActivityResult(requestCode, resultCode, data);

		// Only a cancelled result dismisses the dialog here; on other results it stays showing
		// while NPAccount handles the result.
		if(resultCode == RESULT_CANCELED) 
		{
			if(progressDialog != null && progressDialog.isShowing())
				progressDialog.dismiss();
		}
		
		// The singleton is fetched again with this activity before forwarding, rather than relying
		// on the field set in onCreate.
		npAccount = NPAccount.getInstance(this);
		
		npAccount.onActivityResult(this, requestCode, resultCode, data, new ActivityResultCallback(this));
	}
	
	
	/**
	 * ID 로그인 클릭
	 * @param view
	 */
	public void ShowNXComLogin(View view)
	{
		Intent intent = new Intent(this, NPLoginActivity.class);
		// The result of the ID login screen comes back under REQUEST_LOGIN_NXCOM and is forwarded to
		// NPAccount in onActivityResult.
		startActivityForResult(intent, NPAccount.REQUEST_LOGIN_NXCOM);
	}

	
	
	
	/**
	 * Builds a fresh non-cancelable dialog on every call and replaces the one in the field;
	 * FBLogin and GuestLogin call it right before showing it.
	 */
	private void createProgressDialog() 
	{
		progressDialog = null;
		
		if(progressDialog == null)
		{
			progressDialog = new ProgressDialog(this);
			progressDialog.setCancelable(false);
			progressDialog.setMessage(getString(R.string.progress_loading));
			progressDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		}
	}
	
	
	
	public void FBLogin(View view)
	{
		createProgressDialog();
		
		progressDialog.show();
		
		// The second argument selects the login type: this button passes 101, GPlusLogin passes
		// 103 and GuestLogin passes 9999.
		npAccount.login(this, 101, npListener);
	}
	
	
	public void GPlusLogin(View view)
	{
		// Play services must be available first. A recoverable problem shows the library's error
		// dialog under GPLUS_ERROR_DIALOG_REQUEST, an unrecoverable one is only logged, and
		// neither starts a login. This path shows no progress dialog.
		int available = GooglePlayServicesUtil.isGooglePlayServicesAvailable( this );
		if(available != ConnectionResult.SUCCESS)
		{
			if(GooglePlayServicesUtil.isUserRecoverableError(available))
			{
				GooglePlayServicesUtil.getErrorDialog( available, this, GPLUS_ERROR_DIALOG_REQUEST).show();
			}
			else
			{
				Log.i("GooglePlusLogin", "This device is not supported.");
			}

			return;
		}
		
		npAccount.login(this, 103, npListener);
	}
	
	
	public void GuestLogin(View view)
	{
		createProgressDialog();
		
		progressDialog.show();
		
		npAccount.login(this, 9999, npListener);
	}
}
