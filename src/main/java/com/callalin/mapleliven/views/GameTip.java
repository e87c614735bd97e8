/*
 * Returns a tip string from native code, picked by a random index from 0 to 25.
 */
package com.callalin.mapleliven.views;

import com.callalin.skyproject.jni.Natives;

public class GameTip
{
	
	public GameTip()
	{
	}
	
	public String GetTip()
	{			
		int random = (int)(Math.random() * 26);
		
		return Natives.getTipStr(random);		
	}

	
}
