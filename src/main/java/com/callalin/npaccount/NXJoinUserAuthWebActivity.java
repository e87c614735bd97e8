/*
 * Hosts the NPNXJoinWebActivity web flow in the nxjoin layout. onCreate assigns the inherited
 * webview field before initNXJoinAuth, loadingMessage supplies the loading text, and the close
 * button finishes the screen.
 */
package com.callalin.npaccount;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import kr.co.callalin.npaccount.NPNXJoinWebActivity;

public class NXJoinUserAuthWebActivity extends NPNXJoinWebActivity{
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.nxjoin);
		webview = (WebView)findViewById(R.id.webview);
		initNXJoinAuth();
	}
	
	//닫기버튼 터치시
	public void Close(View view)
	{
		finish();
	}

	@Override
	public String loadingMessage() {
		return getString(R.string.progress_loading);
	}
	
}
