package com.veldetix.sdk.util;

import android.util.Log;

/**
 * VeldeTix Static 로그 클래스이다.
 */
public class AFLogger {
	
	/**
	 * 기본 TAG 값을 정의한다. 
	 */
	public static final String TAG = "VeldeTix";
	
	/**
	 * 디버그 여부를 boolean 값으로 정의한다.
	 */
	private static boolean debug = false;
	
	/**
	 * debug 가 true 인경우 "owner.getClass().getSimpleName()" 포함
	 * Debug 로그를 출력한다.
	 * 
	 * @param owner:Object
	 * @param s:String
	 */
	public static void d(Object owner, String s) {
		// The prefix is built even when debug is off, because the check happens only in d(String).
		// A null owner gives the prefix "[null]".
		s = "[" + (owner != null ? owner.getClass().getSimpleName() : null) +"]" + s;
		d(s);
	}
	
	/**
	 * debug 가 true 인경우 Debug 로그를 출력한다.
	 * 
	 * @param s:String
	 */
	public static void d(String s) {
		// When debug is false the message is dropped without any output. Every debug-gated method
		// here works the same way.
		if (debug) Log.d(TAG, s);
	}
	
	/**
	 * debug 가 true 인경우 "owner.getClass().getSimpleName()" 포함
	 * Error 로그를 출력한다.
	 * 
	 * @param owner:Object
	 * @param s:String
	 */
	public static void e(Object owner, String s) {
		s = "[" + (owner != null ? owner.getClass().getSimpleName() : null) +"]" + s;
		e(s);
	}
	
	/**
	 * debug 가 true 인경우 Error 로그를 출력한다.
	 * 
	 * @param s:String
	 */
	public static void e(String s) {
		// Same rule as d(String): nothing is written unless debug is true.
		if (debug) Log.e(TAG, s);
	}
	
	/**
	 * 항상 Error 로그를 출력한다.
	 * 
	 * @param s:String
	 */
	public static void e_ex(String s) {
		// Unlike e(String), this ignores the debug flag, so the message always reaches the log.
		Log.e(TAG, s);
	}
	
	/**
	 * debug 가 true 인경우 "owner.getClass().getSimpleName()" 포함
	 * Information 로그를 출력한다.
	 * 
	 * @param owner:Object
	 * @param s:String
	 */
	public static void i(Object owner, String s) {
		s = "[" + (owner != null ? owner.getClass().getSimpleName() : null) +"]" + s;
		i(s);
	}
	
	/**
	 * debug 가 true 인경우 Information 로그를 출력한다.
	 * 
	 * @param s:String
	 */
	public static void i(String s) {
		if (debug) Log.i(TAG, s);
	}
	
	/**
	 * TAG "AdLogger" 로 호출하는 위치를 출력한다.
	 * 
	 */
	public static void logCurrentLocation() {
		logCurrentLocation("AdLogger");
	}
	
	/**
	 * 인자로 넘어오는 tag 값을 기준으로 호출하는 위치를 출력한다.
	 * 
	 * @param tag:String
	 */
	public static void logCurrentLocation(String tag) {
		if(!debug) 	return;
		
	    // A new Throwable captures the current stack. Element 0 is this method and element 1 is
	    // its caller; through the no-argument overload, that overload is element 1.
	    StackTraceElement[] stackTraces = new Throwable().getStackTrace();
	    // At most 15 frames are printed. A shorter stack prints every frame.
	    int count = Math.min(15, stackTraces.length);
	    
	    for (int i = 0; i < count; i++) {
	        StackTraceElement stackTrace = stackTraces[i];
	        Log.d(tag, stackTrace.getClassName() + "." + stackTrace.getMethodName() + "(at:" + stackTrace.getLineNumber() + ")");
	    }
	}
	
	/**
	 * debug 가 true 인경우 "owner.getClass().getSimpleName()" 포함
	 * Verbose 로그를 출력한다.
	 * 
	 * @param owner:Object
	 * @param s:String
	 */
	public static void v(Object owner, String s) {
		s = "[" + (owner != null ? owner.getClass().getSimpleName() : null) +"]" + s;
		v(s);
	}
	
	/**
	 * debug 가 true 인경우 Verbose 로그를 출력한다.
	 * 
	 * @param s:String
	 */
	public static void v(String s) {
		if (debug) Log.v(TAG, s);
	}
	
	/**
	 * debug 가 true 인경우 "owner.getClass().getSimpleName()" 포함
	 * Warning 로그를 출력한다.
	 * 
	 * @param owner:Object
	 * @param s:String
	 */
	public static void w(Object owner, String s) {
		s = "[" + (owner != null ? owner.getClass().getSimpleName() : null) +"]" + s;
		w(s);
	}
	
	/**
	 * debug 가 true 인경우 Warning 로그를 출력한다.
	 * 
	 * @param s:String
	 */
	public static void w(String s) {
		if (debug) Log.w(TAG, s);
	}
	
	/**
	 * 항상 Warning 로그를 출력한다.
	 * 
	 * @param s:String
	 */
	public static void w_ex(String s) {
		// Ignores the debug flag, like e_ex.
		Log.w(TAG, s);
	}
	
}
