/*
 * Static helpers for memory queries, view teardown and size conversions. recursiveRecycle walks a
 * view tree depth first, detaching children, listeners and drawables and destroying web views, so
 * a layout can be dropped. The other helpers do not depend on each other.
 */
package com.callalin.skyproject.fw;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.callalin.mapleliven.views.GalleryForOneFling;
import com.callalin.mapleliven.views.GallerySelectCharacter;
import com.callalin.mapleliven.views.HelpImageAdapter;
import com.callalin.mapleliven.views.SelectCharacterImageAdapter;

public class CMUtil 
{
	/**
	 * A single shared object that every getMemoryInfo call refills, so a reference returned
	 * earlier shows the latest values.
	 */
	private static ActivityManager.MemoryInfo m_Info = new ActivityManager.MemoryInfo();
	
	public static ActivityManager.MemoryInfo getMemoryInfo(Context context)
	{
		// Returns null instead of the object if the service lookup or the query throws.
		try
		{
			ActivityManager am = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
			am.getMemoryInfo(m_Info);
			return m_Info;
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		
		return null;
	}
	
	public static void recursiveRecycle(View root)
	{
		if (root == null) return;
		if (root instanceof ViewGroup)
		{
			int count = ((ViewGroup) root).getChildCount();
			// Children are handled before their parent, so the whole subtree is cleared before the
			// parent detaches it.
			for (int i = 0; i < count; i++)
			{
				recursiveRecycle(((ViewGroup) root).getChildAt(i));
			}
			// AdapterView does not support removeAllViews and throws, so its children stay
			// attached.
			if (!(root instanceof AdapterView))
			{
				((ViewGroup) root).removeAllViews();
			}
		}
		// Each listener reset has its own try block, so one failure, such as an AdapterView
		// rejecting a click listener, does not skip the others.
		try
		{
			root.setOnClickListener(null);
		}
		catch (Throwable e)
		{

		}
		try
		{
			root.setOnCreateContextMenuListener(null);
		}
		catch (Throwable e)
		{

		}
		try
		{
			root.setOnFocusChangeListener(null);
		}
		catch (Throwable e)
		{
		}
		try
		{
			root.setOnKeyListener(null);
		}
		catch (Throwable e)
		{

		}
		try
		{
			root.setOnLongClickListener(null);
		}
		catch (Throwable e)
		{

		}
		try
		{
			root.setOnClickListener(null);
		}
		catch (Throwable e)
		{

		}
		Drawable d = root.getBackground();
		if (d != null)
		{
			// Clearing the callback stops the drawable from holding a reference back to the view.
			d.setCallback(null);
		}
		if (root instanceof ImageView)
		{
			ImageView iv = (ImageView) root;
			d = iv.getDrawable();
			if (d != null)
			{
				d.setCallback(null);
			}
			iv.setImageDrawable(null);
			iv.setBackgroundDrawable(null);
		}
		
		// The gallery's adapter must be the matching adapter type, or the cast throws
		// ClassCastException.
		if ( root instanceof GallerySelectCharacter )
		{
			((SelectCharacterImageAdapter)(((GallerySelectCharacter) root).getAdapter())).clear();
		}
		else if ( root instanceof GalleryForOneFling )
		{
			((HelpImageAdapter)((GalleryForOneFling)root).getAdapter()).clear();
		}
		
		if( root instanceof WebView )
		{
			WebView wv = (WebView)root;
			if ( wv != null )
			{
				wv.destroyDrawingCache();
				// After destroy() the WebView cannot be used again.
				wv.destroy();
			}
		}
		
		System.gc();
	}	
	
	/**
	 * Rounds up to a power of two by copying the highest set bit of n - 1 into every lower bit and
	 * adding 1. For example, 5 becomes 4, then 7, and returns 8, while 8 becomes 7 and returns 8.
	 */
	public static int nextPowerOfTwo(int n) 
	{		 
		n = (n - 1);
		n = n | (n >> 1);
		n = n | (n >> 2);
		n = n | (n >> 4);
		n = n | (n >> 8);
		n = n | (n >> 16);
		n = n | (n >> 32);
		
		return n + 1;
	}	
	
	public static int DPFromPixel(Context context,int pixel)
	{
		float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before the cast rounds the result: density 2.0 and 45 pixels give 22.5 + 0.5,
		// so 23.
		return (int)(pixel / scale + 0.5);
	}	
	
	public static int PixelFromDP(Context context,int DP)
	{
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		// 160 dpi is the baseline density, and the integer division truncates: 7 DP at 240 dpi
		// gives 1680 / 160 = 10.
		int fPixels = DP * metrics.densityDpi / 160;
		return fPixels;
	}
}
