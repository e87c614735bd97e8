/*
 * Wraps a native library, loaded when the class initializes, behind start, stop, callback setup
 * and a version-string query.
 */
package com.callalin.ngsa;

import android.app.Activity;

public class Ngsa {

	private Activity mActivity;
	/**
	 * Constants used in the Callback
	 */
	public interface Listener
	{
	    int hackdetected = 0x80000000 ;
	    int dbgdetected = 0x81000000 ;
	    /**
	     * The callback
	     * @param event the callback parameter.
	     */
	    public void onNgsaEvent(int event);
	}


	public int start(Activity main)
	{	
		mActivity = main;
		// The non-short-circuit & calls both Init and Start and returns the bitwise AND of their
		// results.
		return Init(mActivity) & Start();
	}

	public int stop()
	{	
		return Stop() & Clear();
	}

	public int setupCallback()
	{	
		return SetupCallback();
	}

	public String getVString()
	{	
		return GetVString();
	}	
	
	
	private native int Init(Activity main);
	private native int Start();
	private native int Stop();
	private native int Clear();
	private native int SetupCallback();
	private native String GetVString();
	
	static{
		System.loadLibrary("ngsai");
	}
}
