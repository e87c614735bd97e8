/*
 * Shows one term's title and content, read from the TERM_TITLE and TERM_CONTENT extras of the
 * starting intent, and closes on the close button.
 */
package com.callalin.npaccount;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import kr.co.callalin.util.NXLog;

public class NPTermViewActivity extends Activity 
{
	/**
	 * Extra keys that callers put the term title and content under.
	 */
	public static final String TERM_TITLE = "termTitle";
	public static final String TERM_CONTENT = "termContent";
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.npterms_view);
		
		Intent intent = getIntent();
		String title = intent.getStringExtra(TERM_TITLE);
		String content = intent.getStringExtra(TERM_CONTENT);
		
		// Both values are logged through NXLog.debug before being shown.
		NXLog.debug(title);
		NXLog.debug(content);
		
		TextView titleView = (TextView)findViewById(R.id.nptermview_title);
		TextView contentView = (TextView)findViewById(R.id.nptermview_content);
		
		titleView.setText(title);
		contentView.setText(content);
	}
	
	public void Close(View view)
	{
		finish();
	}
}
