/*
 * Draws a translucent strip over the bottom 60 pixels of the given size, with three lines of
 * memory figures recomputed on every onDraw. The lines show native use from Natives.UseMemory
 * against the system's available memory, the Java runtime's max, total and free, and the native
 * heap's size, allocation and free space. It keeps the highest native allocation seen in
 * mMaxNativeheap and marks the system low-memory state in red. updateMemoryLog writes the same
 * figures to the log.
 */
package com.callalin.mapleliven.views;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Debug;
import android.view.View;

import com.callalin.skyproject.fw.CMUtil;
import com.callalin.skyproject.jni.Natives;

public class DebugView extends View
{
	private final Paint mPaint;
	private final Context mContext;
	/**
	 * Static and shared by all instances. updateMemoryLog reads it, so a DebugView must have been
	 * constructed first.
	 */
	private static ActivityManager.MemoryInfo m_Info = null;
	private final int mWidth;
	private final int mHeight;
	/**
	 * Peak native heap allocation since this view was created; only onDraw updates it.
	 */
	private long mMaxNativeheap = 0;

	public DebugView(Context context, int width, int height)
	{
		super(context);
		mContext = context;
		mPaint = new Paint();

		mWidth = width;
		mHeight = height;

		m_Info = CMUtil.getMemoryInfo(mContext);
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		mPaint.setStyle(Paint.Style.FILL);
		mPaint.setARGB(150, 0, 0, 0);
		// The rectangle runs from 60 pixels above the bottom to the bottom edge; the three text
		// lines sit on baselines 40, 20 and 0 pixels above the bottom.
		canvas.drawRect(0, mHeight - 60, mWidth, mHeight, mPaint);

		mPaint.setARGB(255, 255, 255, 255);

		mPaint.setTextSize(20);

		int use = Natives.UseMemory();
		m_Info = CMUtil.getMemoryInfo(mContext);

		mPaint.setTextAlign(Paint.Align.LEFT);
		// Example: availMem 500000000 and use 120000000 print free : 380000000.
		canvas.drawText("total : " + m_Info.availMem + " use : " + use + " free : " + (m_Info.availMem - use), 20, mHeight - 40, mPaint);
		
		long runtime_max = Runtime.getRuntime().maxMemory(); 
		long runtime_total = Runtime.getRuntime().totalMemory();
		long runtime_free = Runtime.getRuntime().freeMemory();
		canvas.drawText("Runtime max : " + runtime_max + " total : " + runtime_total + " free : " + runtime_free, 20, mHeight - 20, mPaint);

		long nativeheap = Debug.getNativeHeapSize();
		long nativeheapfree = Debug.getNativeHeapFreeSize();
		long nativeAllocated = Debug.getNativeHeapAllocatedSize();
		
		if(mMaxNativeheap < nativeAllocated )
			mMaxNativeheap = nativeAllocated;

		canvas.drawText("native max : " + nativeheap + " alloc : " + nativeAllocated + " free : " + nativeheapfree, 20, mHeight, mPaint);

		mPaint.setTextAlign(Paint.Align.RIGHT);

		canvas.drawText("" + mMaxNativeheap, mWidth - 20, mHeight, mPaint);

		if (m_Info.lowMemory)
		{
			// Alignment is still RIGHT, so mWidth - 100 is where this red text ends, not where it
			// starts.
			mPaint.setARGB(150, 255, 0, 0);
			canvas.drawText("lowmemory!!", mWidth - 100, mHeight - 30, mPaint);
		}
		super.onDraw(canvas);
	}
	
	/**
	 * Unlike onDraw, it does not refresh m_Info, so the available-memory and low-memory values
	 * come from the last draw or construction.
	 */
	public static void updateMemoryLog()
	{
		int use = Natives.UseMemory();
		android.util.Log.i("MapleLive", "=== memory =====");
		android.util.Log.i("MapleLive", "total : " + m_Info.availMem + " use : " + use + " free : " + (m_Info.availMem - use));
		
		long runtime_max = Runtime.getRuntime().maxMemory(); 
		long runtime_total = Runtime.getRuntime().totalMemory();
		long runtime_free = Runtime.getRuntime().freeMemory();
		android.util.Log.i("MapleLive", "Runtime max : " + runtime_max + " total : " + runtime_total + " free : " + runtime_free);

		
		long nativeheap = Debug.getNativeHeapSize();
		long nativeheapfree = Debug.getNativeHeapFreeSize();
		long nativeAllocated = Debug.getNativeHeapAllocatedSize();
		
		android.util.Log.i("MapleLive", "native max : " + nativeheap + " alloc : " + nativeAllocated + " free : " + nativeheapfree);

		if (m_Info.lowMemory)
		{
			android.util.Log.i("MapleLive", "lowmemory!!");
		}
		android.util.Log.i("MapleLive", "=== memory =====");
	}
}
