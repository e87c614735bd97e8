/*
 * Opens a full-screen, title-less, screen-on window locked to sensor landscape from API 9, starts
 * the game activity for the installed store build, and finishes itself at once so it does not stay
 * in the back stack.
 */
package com.callalin.mapleliven;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import com.callalin.mapleliven.t.MapleLiveActivity_T;

public class MapleLiveStartActivity extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN );
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Must run before any content view is set; none is set here.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        
        if(Build.VERSION.SDK_INT >= 9)
        {
            setRequestedOrientation( ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        }
        
        if(getPackageName().equals("com.callalin.mapleliven.t"))
        {
        	Intent intent = new Intent( getBaseContext(), MapleLiveActivity_T.class );
        	intent.addFlags( Intent.FLAG_ACTIVITY_NEW_TASK );
        	startActivity( intent );
        }
        else if(getPackageName().equals("com.callalin.mapleliven.gp"))
        {
        	Intent mapleintent = new Intent();
            // Named by a string built from the package, so it resolves only if the class sits
            // directly under the running package.
            mapleintent.setClassName(this.getPackageName(), this.getPackageName() + ".MapleLiveActivity_G" );
            mapleintent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity( mapleintent );
        }
        
        finish();
    }
}
