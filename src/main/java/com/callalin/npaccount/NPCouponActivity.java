/*
 * Lets the user enter a coupon code. onCreate sets up the layout, a non-cancelable progress dialog
 * and the NPAccount singleton. Confirm rejects short codes locally and otherwise sends the code
 * through putCoupon, leaving the reply to PutCouponCallback. Cancel and the back key instead hand
 * account.couponListener a user-cancel result and finish.
 */
package com.callalin.npaccount;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import kr.co.callalin.npaccount.NPAccount;
import kr.co.callalin.npaccount.NPResource.NPRES;
import kr.co.callalin.npaccount.request.NPRequestType;
import kr.co.callalin.npaccount.resultset.NPPutCouponResult;
import kr.co.callalin.npaccount.resultset.NPResult;
import kr.co.callalin.util.NXLog;

public class NPCouponActivity extends Activity{
    ProgressDialog progressDialog;
    private TextView couponNumberField;
    NPAccount account;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.coupon);

        account   = NPAccount.getInstance(this);

        progressDialog = new ProgressDialog(NPCouponActivity.this);
        progressDialog.setOwnerActivity(NPCouponActivity.this);
        progressDialog.setCancelable(false);
        progressDialog.setMessage(getString(R.string.progress_loading));
        // The progress dialog does not dim the screen behind it.
        progressDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        WindowManager.LayoutParams lpW = getWindow().getAttributes();
        // Clears only the FLAG_LAYOUT_IN_SCREEN bit and keeps the other window flags.
        lpW.flags &= ~WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
        getWindow().setAttributes(lpW);

		couponNumberField = (TextView) findViewById(R.id.npcoupon_reg_number);
		// Asks keyboards that honor this private option to open in English input mode.
		couponNumberField.setPrivateImeOptions("defaultInputmode=english;");

	}

	/**
	 * 쿠폰번호 등록
	 * 
	 * @param v
	 */
	public void Confirm(View v) {
        progressDialog.show();
		 
		// Codes of five characters or fewer fail here: "ABCDE" is rejected while "ABCDEF" goes on
		// to the server. The dialog is dismissed both directly and through DismissProgressTask,
		// and the error is only logged.
		if ((couponNumberField.getText() == null) || couponNumberField.getText().length() <= 5) {
	        if(progressDialog != null && progressDialog.isShowing()){
   		       progressDialog.dismiss();
   		    }
	        runOnUiThread(new DismissProgressTask(this));
			NXLog.error(getResources().getText(R.string.npcoupon_reg_error_desc).toString());
			return;
		}

		// The dialog stays up; PutCouponCallback, which is given this activity, handles the server
		// reply.
		account.putCoupon(couponNumberField.getText().toString(), new PutCouponCallback(this));
	}

	public void Cancel(View v) {
		// A cancel is reported as CODE_PUT_COUPON_USER_CANCELED and tagged with the PutCouponPin code,
		// so the listener gets a reply for every request.
		NPPutCouponResult putCouponResult = new NPPutCouponResult(NPResult.CODE_PUT_COUPON_USER_CANCELED, 
				NPRES.npres_put_coupon_user_canceled.getText(), NPRES.npres_put_coupon_user_canceled.getText());
		putCouponResult.requestTag = NPRequestType.PutCouponPin.getCode();
		account.couponListener.onResult(putCouponResult);
		finish();
	}

	/** Back answers as cancel does. */
	@Override
	public void onBackPressed() {
		Cancel(null);
	}

}
