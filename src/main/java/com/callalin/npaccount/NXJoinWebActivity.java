/*
 * Shows the nxjoin layout and starts the inherited join flow with initNXJoin, using
 * progress_loading as the loading text; the X button closes the screen.
 */
package com.callalin.npaccount;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import kr.co.callalin.npaccount.NPNXJoinWebActivity;

public class NXJoinWebActivity extends NPNXJoinWebActivity    {

	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // findViewById only finds the web view after setContentView has inflated the layout, so
        // this order must stay.
        setContentView(R.layout.nxjoin);
		webview	= (WebView)findViewById(R.id.webview);
        initNXJoin();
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
