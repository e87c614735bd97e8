/*
 * Shows a transparent fullscreen activity that opens the click URL from its intent in an external
 * viewer, then checks reward items and closes itself once the user comes back. onPause sets a
 * flag, and onResume acts only when that flag is set.
 */
package com.veldetix.sdk.reward;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.WindowManager;

public class AFRewardActivity extends Activity
{
    
    private boolean isPaused = false;
    
    /***********************************************************/
    /** Override Methods
    /**********************************************************/
    
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        
        requestWindowFeature( android.view.Window.FEATURE_NO_TITLE );
        getWindow().setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN);
        
        
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        
        String url = getIntent().getStringExtra("ad_fresca_click_url");
        // clickUrlが取得出来た場合のみ外部で開く
        if(url != null) {
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);
            } catch(Exception e) {
                // A failed launch is only logged; the activity still waits for a pause and resume
                // before it closes.
                Log.w("VeldeTix", e.getMessage());
            }
        }

    }
    
    @Override
    public void onPause() {
        super.onPause();
        isPaused = true;
    }
    
    @Override
    public void onResume() {
        super.onResume();
        // The first resume right after creation finds the flag false, so the reward check waits
        // until the user returns from the opened viewer.
        if(isPaused) {
            isPaused = false;
            AFRewardManager.checkRewardItems(getApplicationContext(), false);
            finish();
        }
    }

}
