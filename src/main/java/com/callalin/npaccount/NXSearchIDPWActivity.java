/*
 * Opens the nxjoin layout and starts the inherited ID search or password search, chosen by the
 * SearchType extra; the X button finishes the screen.
 */
package com.callalin.npaccount;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import kr.co.callalin.npaccount.NPNXJoinWebActivity;

public class NXSearchIDPWActivity extends NPNXJoinWebActivity    {

	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.nxjoin);
		webview	= (WebView)findViewById(R.id.webview);
		
		Intent intent = getIntent();
		String searchType = intent.getStringExtra("SearchType");
		
		// Only "ID" and "PW" start a search. A missing extra gives null, which equals() rejects
		// without throwing, so no search is started.
		if ("ID".equals(searchType))
		{
			initSearchID();
		}
		else if ("PW".equals(searchType))
		{
			initSearchPW();
		}
    }
   
    // ※ 엑티비티 레이아웃에서 클릭 이벤트의 앙카역할을 한다.

    // X버튼 클릭 이벤트
	public void Close(View v)
	{        
		finish();
	}

	@Override
    public String loadingMessage() { //< 프로그래스 메시지.
        return getString(R.string.progress_loading);
    }
	
}
