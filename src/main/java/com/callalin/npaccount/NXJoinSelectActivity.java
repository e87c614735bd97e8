/*
 * Offers two sign-up routes: email sign-up handed to NPAccount.goNXEmailJoin, and sign-up
 * prefilled from a Plus account. The Plus route checks Play services, then connects a
 * GoogleApiClient. onConnected reads the email, display name and birthday, revokes access and
 * disconnects, then opens NXJoinWebActivity with those values. onConnectionFailed and
 * onActivityResult share the resolvingError flag, so a failure that arrives while a resolution is
 * pending ends the attempt instead of starting another. onConnectionSuspended does nothing.
 */
package com.callalin.npaccount;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.IntentSender;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.GoogleApiClient.ConnectionCallbacks;
import com.google.android.gms.common.api.GoogleApiClient.OnConnectionFailedListener;
import com.google.android.gms.plus.Plus;
import com.google.android.gms.plus.model.people.Person;

import kr.co.callalin.npaccount.NPAccount;

public class NXJoinSelectActivity extends Activity implements ConnectionCallbacks, OnConnectionFailedListener{
	
	/**
	 * REQUEST_GPLUS_ERROR is used for the Play services availability dialog, and
	 * REQUEST_RESOLVE_ERROR for connection resolution, which onActivityResult handles.
	 */
	private static final int REQUEST_GPLUS_ERROR = 9001;
	private static final int REQUEST_RESOLVE_ERROR = 9000;
	
	private ProgressDialog progressDialog;
	private ProgressDialog nxProgressDialog;
	public LinearLayout nploginBox;
	private NPAccount npAccount;
	
	//플러스 크라이언트
	GoogleApiClient googleApiClient;
	private ConnectionResult connectionResult;
	/**
	 * Set when a resolution is started; cleared by a RESULT_OK in onActivityResult, by a later
	 * connection failure, or when the resolution intent cannot be sent.
	 */
	private boolean resolvingError;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.nxjoin_select);
		
		npAccount = NPAccount.getInstance(this);
		progressDialog = new ProgressDialog(this);
		progressDialog.setOwnerActivity(this);
		progressDialog.setCancelable(false);
		progressDialog.setMessage(getString(R.string.progress_loading));
		
		// Built here without connecting; GPlus starts the connection on demand.
		googleApiClient = new GoogleApiClient.Builder(this)
		.addApi( Plus.API, null )
		.addScope( Plus.SCOPE_PLUS_LOGIN ).
		addConnectionCallbacks( NXJoinSelectActivity.this ).
		addOnConnectionFailedListener( NXJoinSelectActivity.this )
		.build();
	}
	
	// 이메일이 가입 클릭
	public void Email(View view)
	{
		// The progress dialog built in onCreate is passed along with this activity.
		npAccount.goNXEmailJoin(this, progressDialog);
	}
	
	//소셜이메일 가입 클릭
	public void GPlus(View view) 
	{
		
		int available = GooglePlayServicesUtil.isGooglePlayServicesAvailable(this);
		
		if(available != ConnectionResult.SUCCESS)
		{
			if(GooglePlayServicesUtil.isUserRecoverableError(available))
			{
				GooglePlayServicesUtil.getErrorDialog(available, this, REQUEST_GPLUS_ERROR).show();
			}
			else
			{
				Log.i("GooglePlusLogin", "This device is not supported.");
			}
			
			return;
		}
		
		// An already connected client is disconnected and reconnected so onConnected runs again
		// and reads the account anew; the null branch rebuilds a client configured like the one
		// from onCreate.
		if(googleApiClient != null)
		{
			if(!googleApiClient.isConnected())
			{
				googleApiClient.connect();
			}
			else
			{
				//이전에 연결된 크라이언트가 있으면 연결 해제하고 다시 연결
				googleApiClient.disconnect();
				googleApiClient.connect();
			}
		}
		else 
		{
			googleApiClient = new GoogleApiClient.Builder(this)
			.addApi( Plus.API, null )
			.addScope( Plus.SCOPE_PLUS_LOGIN ).
			addConnectionCallbacks( this ).
			addOnConnectionFailedListener( this )
			.build();
			googleApiClient.connect();		
		}
	}
	
	//닫기버튼 터치시
	public void Close(View view)
	{
		setResult(Activity.RESULT_CANCELED);
		finish();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		
		switch (requestCode) {
		// Only RESULT_OK clears the flag. In every case the client reconnects unless it is already
		// connecting or connected, so a cancelled resolution that fails again lands in the branch
		// of onConnectionFailed that just dismisses the dialog.
		case REQUEST_RESOLVE_ERROR:
			if (resultCode == RESULT_OK) {
				resolvingError = false;
			}

			if (googleApiClient.isConnecting() || googleApiClient.isConnected()) {
				return;
			}

			googleApiClient.connect();
			break;
		}
	}
	
	@Override
	public void onConnected(Bundle arg0) {
		
		// Values are read before clearDefaultAccount and revokeAccessAndDisconnect end the
		// session; a null Person leaves the nickname and birthday null.
		final String email = Plus.AccountApi.getAccountName(googleApiClient); 
		Person person = Plus.PeopleApi.getCurrentPerson(googleApiClient); 
		final String nickName = person != null ? person.getDisplayName() : null;
		final String birthday = person != null ? person.getBirthday() : null;
		Log.d("PLUSInfo", nickName+" "+ birthday + " "+ email);
		
		// The default account is cleared and access is revoked right after reading, so the grant
		// ends here; RevokeAccessCallback receives the outcome.
		Plus.AccountApi.clearDefaultAccount(googleApiClient); 
		Plus.AccountApi.revokeAccessAndDisconnect( googleApiClient ).setResultCallback(new RevokeAccessCallback(this)); 
		
		// A null birthday is still passed on; only a missing nickname or email shows the failure
		// toast.
		if(nickName != null && email != null){
			Intent intent = new Intent(NXJoinSelectActivity.this, NXJoinWebActivity.class);
			intent.putExtra(NXJoinWebActivity.EMAIL, email);
			intent.putExtra(NXJoinWebActivity.NICKNAME, nickName);
			intent.putExtra(NXJoinWebActivity.BIRTHDAY, birthday);
			startActivity(intent);
		} else {
			Toast.makeText(this, getString(R.string.nxjoin_gplus_read_userinfo_fail), Toast.LENGTH_SHORT).show();
		}
		
	}
	
	@Override
	public void onConnectionFailed(ConnectionResult result) {

		// A failure while a resolution is already in progress ends the attempt: the flag resets
		// and the progress dialog is dismissed.
		if(resolvingError){
			resolvingError = false;
			if(progressDialog != null && progressDialog.isShowing())
				progressDialog.dismiss();
		}else{
			if (result.hasResolution()) {
				try {
					resolvingError = true;
					// If the resolution intent cannot be sent, the flag resets and the client
					// simply tries to connect again.
					result.startResolutionForResult(this, REQUEST_RESOLVE_ERROR);
				} catch (IntentSender.SendIntentException e) {
					resolvingError = false;
					googleApiClient.connect();
				}
			}else{
				// Without a resolution, the library's error dialog is shown with request code 0,
				// which onActivityResult does not handle.
				GooglePlayServicesUtil.getErrorDialog(result.getErrorCode(), this, 0).show();
			}
		}
	}
	
	@Override
	public void onConnectionSuspended(int arg0) {}
}
