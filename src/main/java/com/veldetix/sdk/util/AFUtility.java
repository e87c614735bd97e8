package com.veldetix.sdk.util;

import android.content.Intent;
import android.os.Bundle;

/**
 * Utility 클래스이다.
 */
public class AFUtility {
	
	/**
	 * 인자로 넘어오는 intent 객채의 Extras 에서 정수 값을 읽어 반환한다.
	 * 
	 * @param lo:Intent
	 * @param name:String
	 * @param defaultValue:int
	 * @return bundle.getInt(name, defaultValue) 
	 */
	public static int getIntFromBundle(Intent lo, String name, int defaultValue) {
		// A null intent, missing extras or a missing key all give defaultValue, and callers cannot
		// tell these apart.
		int nameResult = defaultValue;
		
		if(lo != null) {
			Bundle bundle = lo.getExtras();
			
			if(bundle != null) nameResult = bundle.getInt(name, defaultValue);
		}		
		
		return nameResult;
	}
	
	/**
	 * 인자로 넘어오는 name을 기준으로 lo 객체의 Extras 에 상응하는 문자열을 반환한다.
	 * lo 객체 또는 Extras 값이 null 인경우 null 을 반환한다.
	 *
	 * @param lo:Intent
	 * @param name:String
	 * @return lo 객체 Extras 에서 얻은 문자열
	 */
	public static String getStringFromBundle(Intent lo, String name) {
		String nameResult = null;
		
		if(lo != null) {
			Bundle bundle = lo.getExtras();
			
			// Gives null for a null intent, missing extras or a missing key.
			if(bundle != null) nameResult = bundle.getString(name);
		}
		
		return nameResult;
	}
}
