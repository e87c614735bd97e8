/*
 * Collects an ID and password, asks NPAccount for an SN with them and reports back through
 * NexonSNLoginCallback, built with this activity. Login and SearchIDPW are view handlers, and
 * Close ends the screen with RESULT_CANCELED. The progress dialog is shown before the request and
 * is package-visible, so code in the same package can dismiss it.
 */
package com.callalin.npaccount;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import kr.co.callalin.npaccount.NPAccount;

public class NPGetNexonSNActivity extends Activity {
	ProgressDialog progressDialog;
	public NPAccount npAccount;
	public LinearLayout nploginBox;
	private EditText idField;
	private EditText pwField;

	public void Close(View view){
		setResult(Activity.RESULT_CANCELED);
		finish();
	}
	
	public void Login(View view){
		String id = idField.getText().toString();
		String pw = pwField.getText().toString();
		
		// The ID is checked before the password, so with both empty only the ID toast appears. The
		// text is not trimmed, so a space counts as input.
		if("".equals(id))
		{
			Toast toast = Toast.makeText(this, R.string.nplogin_need_id, Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
		}
		else if("".equals(pw))
		{
			Toast toast = Toast.makeText(this, R.string.nplogin_need_pw, Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
		}
		else
		{
			// The user cannot cancel this dialog, because onCreate sets setCancelable(false).
			progressDialog.show();
    		
			npAccount.getNexonSN(id, pw, new NexonSNLoginCallback(this));
		}
	}
	
	public void SearchIDPW(View view){
		CharSequence[] items = {getResources().getString(R.string.nplogin_searchid_btn), getResources().getString(R.string.nplogin_searchpw_btn)};

	       AlertDialog dialog = new AlertDialog.Builder(this)
	               .setTitle(getResources().getString(R.string.nplogin_searchidpw_desc))
	               .setItems(items, new SearchIdPwItemListener(this) )
	               .setNegativeButton(getResources().getString(R.string.nplogin_searchidpw_close_btn), new SearchCancelListener(this))
	               .create();
	       dialog.show(); 
	}

	@Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.npgetnexonsn);
		
		nploginBox = (LinearLayout) findViewById(R.id.nplogin_box);
		
		idField = (EditText) findViewById(R.id.nplogin_id);
		pwField = (EditText) findViewById(R.id.nplogin_pw);
		// Passes defaultInputmode=english to the keyboard as a private option, which only
		// keyboards that read it act on.
		idField.setPrivateImeOptions("defaultInputmode=english;");
		
		npAccount = NPAccount.getInstance();
		// The ID field starts with the last ID the account stored.
		idField.setText(npAccount.getLastNexonComID());

		progressDialog = new ProgressDialog(this);
		progressDialog.setOwnerActivity(this);
		progressDialog.setCancelable(false);
		progressDialog.setMessage(getString(R.string.progress_loading));
		
		WindowManager.LayoutParams attrs = getWindow().getAttributes();
		// Clears only FLAG_LAYOUT_IN_SCREEN and keeps the other window flags.
		attrs.flags &= (~WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
		getWindow().setAttributes(attrs);
	}
	
	@Override
	protected void onPause(){
		super.onPause();
		nploginBox.setVisibility(View.INVISIBLE);
	}
	
	@Override
	protected void onResume(){
		super.onResume();
		nploginBox.setVisibility(View.VISIBLE);
		// The password is cleared each time the screen returns to the foreground, including the
		// first resume after onCreate.
		pwField.setText("");
	}
}
