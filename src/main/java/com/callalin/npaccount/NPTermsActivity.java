/*
 * Fetches the terms list through NPAccount and lets the user agree to all of it or back out.
 * onCreate shows a progress dialog and sends an NPGetTermsRequest whose TermsListener holds this
 * activity. Agree requires every term in the terms field to be marked agreed before passing the
 * list to NPAccount.agree with an AgreeCallback. Close and Disagree both end with RESULT_CANCELED.
 */
package com.callalin.npaccount;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.util.List;

import kr.co.callalin.npaccount.NPAccount;
import kr.co.callalin.npaccount.NPAccount.NPListener;
import kr.co.callalin.npaccount.request.NPGetTermsRequest;
import kr.co.callalin.npaccount.resultset.NPTerm;
import kr.co.callalin.util.NXLog;

/**
 * 약관 처리와 관련된 화면을 제공한다.
 */
public class NPTermsActivity extends Activity 
{
	ProgressDialog progressDialog;
	LinearLayout termsLayout;
	private NPAccount npAccount;
	private NPListener npListener;
	/**
	 * The list that Agree checks and submits; every entry's isAgree must be 1.
	 */
	List<NPTerm> terms;
	
	/**
	 * 약관 리스너 연결 
	 */
	private void initListener()
	{
		npListener = new TermsListener(this);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
	
		progressDialog = new ProgressDialog(this);
		progressDialog.setOwnerActivity(this);
		progressDialog.setCancelable(false);
		progressDialog.setMessage(getString(R.string.progress_loading));
		
		// Shown before the layout is set and before the request is sent, so the screen waits under
		// the dialog until the terms arrive.
		progressDialog.show();
		
		setContentView(R.layout.npterms);
		
		// The listener must exist before the request below is built with it.
		initListener();
		
		npAccount = NPAccount.getInstance(this);
		
		termsLayout = (LinearLayout)findViewById(R.id.npterms_terms);
		
		String className = getCallingActivity().getClassName();   
		// When opened from either login screen or from another terms screen, the outer layout gets
		// background color 0 (transparent).
		if(className.contains("NPLoginActivity") || className.contains("NPLoginSelectActivity") || className.contains("NPTermsActivity"))
		{
			LinearLayout terms = (LinearLayout)findViewById(R.id.terms_layout);
			terms.setBackgroundColor(0);
		}
		
		NPGetTermsRequest getTermsRequest = new NPGetTermsRequest(npListener);
		npAccount.sendRequest(getTermsRequest);
		
	}

	//닫기버튼 터치시
	public void Close(View view)
	{
		setResult(Activity.RESULT_CANCELED);
		finish();
	}
	
	public void Disagree(View view) 
	{
		setResult(Activity.RESULT_CANCELED);
		finish();
	}
	
	/**
	 * 약관 동의
	 * @param view
	 */
	public void Agree(View view)
	{
		NXLog.debug(terms.toString());
		
		for(NPTerm term : terms)
		{
			// 동의하지 않은 약관이 있으면 안내 후 중단
			if(term.isAgree != 1)
			{
				Toast.makeText(this, R.string.need_terms_agree, Toast.LENGTH_LONG).show();
				return;
			}
		}
		
		progressDialog.show();
		
		
		AgreeCallback callback = new AgreeCallback(this);
		npAccount.agree(this, terms, callback);
	}
}
