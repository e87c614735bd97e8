/*
 * Shows an ID/password sign-in form. It either submits the credentials through NPAccount.NXLogin
 * or, in recovery mode, returns them to the caller as result extras. onCreate pre-fills the ID
 * from the account singleton and builds a non-cancelable progress dialog. Login shows that dialog
 * before the call, and finish and onActivityResult dismiss it. While the dialog is showing, finish
 * only really ends the activity once the dialog's dismiss listener fires. Child results under
 * request code 38932 are passed upward, and request code 38934 resubmits the login with the
 * current field values.
 */
package com.callalin.npaccount;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.DialogInterface.OnDismissListener;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import kr.co.callalin.npaccount.NPAccount;

public class NPLoginActivity extends Activity 
{
	/**
	 * Read by both Login and Recovery; the password field is cleared on every resume, so a
	 * returning user must type it again.
	 */
	private EditText idField;
	private EditText passwordField;
	/**
	 * Hidden in onPause and shown again in onResume.
	 */
	public LinearLayout nploginBox;
	/**
	 * Shared account singleton, set in onCreate; the ID prefill and Login both go through it.
	 */
	public NPAccount npAccount;
	
	/**
	 * Created once in onCreate and shown while NXLogin is pending; finish and onActivityResult
	 * check isShowing to decide whether to dismiss it first.
	 */
	ProgressDialog progressDialog;
	
	
	//ID에 마지막으로 로그인된 계정 ID를 자동으로 입력
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.nplogin);
		
		nploginBox = (LinearLayout)findViewById(R.id.nplogin_box);
		idField = (EditText)findViewById(R.id.nplogin_id);
		passwordField = (EditText)findViewById(R.id.nplogin_pw);
		
		//영문모드 사용하도록 설정함 
		idField.setPrivateImeOptions("defaultInputmode=english;");
		
		npAccount = NPAccount.getInstance();
		// Fills the ID field with the last ID the account singleton reports, so a returning user
		// only needs the password.
		idField.setText(npAccount.getLastNexonComID());
		
		//ProgressDialog 생성 및 설정 
		progressDialog = new ProgressDialog(this);
		// Non-cancelable, so the back key cannot drop the dialog while a login is pending;
		// clearing the dim flag keeps the form visible behind it.
		progressDialog.setOwnerActivity(this);
		progressDialog.setCancelable(false);
		progressDialog.setMessage(getString(R.string.progress_loading));
        progressDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        
        // Clears FLAG_LAYOUT_IN_SCREEN on this activity's own window, so it is laid out within the
        // screen decorations rather than across the whole screen.
        WindowManager.LayoutParams lpWindow = getWindow().getAttributes();
		lpWindow.flags &= ~WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
		getWindow().setAttributes(lpWindow);
		
		// getCallingActivity reports the caller for screens started with startActivityForResult,
		// as NPLoginSelectActivity does; when that is the caller, the outer layout gets background
		// color 0 (transparent) so the caller shows through.
		String className = getCallingActivity().getClassName();   
		if(className.contains("NPLoginSelectActivity"))
		{
			LinearLayout nplogin = (LinearLayout)findViewById(R.id.nplogin_layout);
			nplogin.setBackgroundColor(0);
		}
		
		Intent intent = getIntent();
		if(intent != null)
		{
			// Recovery mode swaps the login button for the recovery button, so Recovery replaces
			// Login as the submit action; with no mode extra or any other value the login button
			// stays.
			if("recovery".equals(intent.getStringExtra("mode")))
			{
				findViewById(R.id.nplogin_login_btn).setVisibility(View.GONE);
				findViewById(R.id.nplogin_recovery_btn).setVisibility(View.VISIBLE);
			}
		}
	}
	
	//로그인창 활성화 될때 로그인 박스 나타남
	@Override
	protected void onResume() 
	{
		super.onResume();
		// Runs on every return to the foreground, so the box reappears and any previously typed
		// password is wiped.
		nploginBox.setVisibility(View.VISIBLE);
		passwordField.setText("");
	};
	
	//로그인창 비활성화 될때 로그인 박스 사라짐 
	@Override
	protected void onPause()
	{
		super.onPause();
		nploginBox.setVisibility(View.INVISIBLE);
	}
	
	// ProgressDialog가 떠있으면 닫은 후 창을 종료
	@Override
	public void finish() 
	{
		// While the dialog is showing, the real finish is deferred to its dismiss listener, so the
		// dialog is taken down before the activity ends.
		if(progressDialog != null && progressDialog.isShowing()) 
		{
			progressDialog.setOnDismissListener(new OnDismissListener() 
			{
				
				@Override
				public void onDismiss(DialogInterface dialog) 
				{
					NPLoginActivity.super.finish();					
				}
			});
			progressDialog.dismiss();
		}
		else
		{
			super.finish();
		}
	}
	
	//닫기버튼 터치시
	public void Close(View view)
	{
		// Tells the caller the user backed out; finish then handles any dialog that is still
		// showing.
		setResult(Activity.RESULT_CANCELED);
		finish();
	}
	
	
	//ID/PW 로그인
	public void Login(View view) {
		String id = idField.getText().toString();
		String password = passwordField.getText().toString();
					
		// The ID is checked first, so with both fields empty only the ID message appears and no
		// request is sent.
		if("".equals(id))
		{
			Toast toast = Toast.makeText(this, R.string.nplogin_need_id, Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
		}
		else if("".equals(password))
		{
			Toast toast = Toast.makeText(this, R.string.nplogin_need_pw, Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
		}
		else
		{
			// The dialog stays up until finish or onActivityResult dismisses it; LoginCallback is
			// given this activity so it can act on it when NXLogin answers.
			progressDialog.show();
			
			npAccount.NXLogin(this, id, password, new LoginCallback(this));
		}
	}
	
	// 회원가입 선택 화면으로 이동
	public void Join(View view)
	{
		// Started with plain startActivity, so no result from the sign-up screens comes back to
		// this activity.
		startActivity( new Intent(this, NXJoinSelectActivity.class));
	}
	
	//회원정보(ID/PW) 찾기
	public void SearchIDPW(View view)
	{
		// Two entries, ID search at index 0 and password search at index 1; the tapped index
		// reaches SearchItemClickListener through the dialog's click callback.
		CharSequence[] items = new CharSequence[] 
				{ 
				getResources().getString(R.string.nplogin_searchid_btn),
				getResources().getString(R.string.nplogin_searchpw_btn)
				};

		// alert dialog를 띄우고
		AlertDialog.Builder alertBuilder = new AlertDialog.Builder(this);

		alertBuilder.setTitle(getResources().getString(R.string.nplogin_searchidpw_desc));
		// 리스너를 등록한다.
		alertBuilder.setItems(items, new SearchItemClickListener(this));

		alertBuilder.setNegativeButton(getResources().getString(R.string.nplogin_searchidpw_close_btn),  new CloseDialogClickListener(this));
		AlertDialog alert = alertBuilder.create();
		alert.show();
	}
	
	//복구 모드: 입력한 ID/PW를 결과로 돌려주고 종료
	public void Recovery(View view)
	{
		String id = idField.getText().toString();
		String password = passwordField.getText().toString();
					
		// Uses the same empty-field checks as Login, but sends nothing: id, pw and mode=recovery
		// go back as RESULT_OK extras for the caller to use.
		if("".equals(id))
		{
			Toast toast = Toast.makeText(this, R.string.nplogin_need_id, Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
		}
		else if("".equals(password))
		{
			Toast toast = Toast.makeText(this, R.string.nplogin_need_pw, Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
		}
		else
		{
			Intent intent = new Intent();
			intent.putExtra("id", id);
			intent.putExtra("pw", password);
			intent.putExtra("mode", "recovery");
			setResult(Activity.RESULT_OK, intent);
			finish();
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) 
	{
		super.onActivityResult(requestCode, resultCode, data);
		// Any child result ends the wait, so the dialog is dismissed before the request code is
		// examined.
		if(progressDialog != null && progressDialog.isShowing())
		{
			progressDialog.dismiss();
		}
		
		// For 38932, a cancel keeps this screen open, while RESULT_OK is passed up without data
		// and closes it; any other result code does nothing.
		if(requestCode == 38932)
		{
			if(resultCode == RESULT_CANCELED)
			{
				return;
			}
			
			if(resultCode == RESULT_OK)
			{
				setResult(resultCode);
				finish();
			}
		}
		
		// 38934 resubmits Login with whatever is still in the fields; passing null works because
		// Login never reads its view argument.
		if(requestCode == 38934)
		{
			Login(null);
		}
	}
}
