/*
 * A TextView whose measured width equals the pixel width of its own text, and which, while
 * measuring, resizes two sibling FrameLayouts in the enclosing footer LinearLayout. onMeasure
 * calls setTextInfo, which measures the text with the view's Paint, finds option_layout and
 * ed_text_layout by resource name through ChattingView.m_Activity, and gives them layout weights
 * by width band. It needs ChattingView.m_Activity to be set and the view to sit three levels under
 * that LinearLayout.
 */
package com.callalin.mapleliven.views;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

public class ChatOptiontextView extends TextView
{
	
	private String msg = null;
	private int    mAvailableWidth = 0;
	private Paint   mPaint;
	
	public ChatOptiontextView(Context context)
	{
		super(context);
	}
	
	public ChatOptiontextView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
	}
	
	public ChatOptiontextView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}
	
	/**
	 * Returns the text width truncated to int; widthMeasure and heightMeasure are never read.
	 * Bands are checked from the top down: a width of 140 fails >200 and >150, passes >130, and
	 * gets weights 0.19 and 0.6525. Each band up adds 0.02 to the option weight and takes it from
	 * the edit weight, so the two always sum to 0.8425.
	 */
	public int setTextInfo(String msg, int widthMeasure, int heightMeasure) 
	{
		final Paint paint = getPaint();
		float textWidth = paint.measureText(msg);
		
		// resource ids of option_layout and ed_text_layout
		int layout_resID = ChattingView.m_Activity.getResources().getIdentifier("option_layout", "id", ChattingView.m_Activity.getPackageName() );
		int edit_text_layout_resid = ChattingView.m_Activity.getResources().getIdentifier("ed_text_layout", "id", ChattingView.m_Activity.getPackageName() );
		
		// getparent.getparent : footerview
		LinearLayout footerLayout = (LinearLayout) ((FrameLayout) getParent().getParent()).getParent();
		FrameLayout  childAt = (FrameLayout) footerLayout.getChildAt(2);
		FrameLayout optionLayout = (FrameLayout)footerLayout.findViewById(layout_resID);
		FrameLayout editTextLayout = (FrameLayout) footerLayout.findViewById(edit_text_layout_resid); 
		// Empty text measures 0 and leaves the sibling layouts as they are.
		if (textWidth > 0)
		{
			if( textWidth > 200)
			{
				optionLayout.setLayoutParams((new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 0.23f)));
				editTextLayout.setLayoutParams((new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 0.6125f)));
			}
			else if( textWidth > 150)
			{
				optionLayout.setLayoutParams((new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 0.21f)));
				editTextLayout.setLayoutParams((new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 0.6325f)));
			}
			else if( textWidth > 130)
			{
				optionLayout.setLayoutParams((new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 0.19f)));
				editTextLayout.setLayoutParams((new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 0.6525f)));
			}
			else if( textWidth > 100)
			{
				optionLayout.setLayoutParams((new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 0.17f)));
				editTextLayout.setLayoutParams((new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 0.6725f)));
			}
			else if( textWidth > 85)
			{
				optionLayout.setLayoutParams((new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 0.15f)));
				editTextLayout.setLayoutParams((new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 0.6925f)));
			}
			else
			{
				optionLayout.setLayoutParams((new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 0.15f)));
				editTextLayout.setLayoutParams((new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 0.6925f)));
			}
		}		
		
		return (int)textWidth;
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);

		int textWidth = setTextInfo(getText().toString(), width, height);
		
		setMeasuredDimension(textWidth, height);
		// Zero-width text falls back to the full width offered by the parent spec; otherwise the
		// view is exactly as wide as its text. Height always comes from the spec size.
		if(textWidth == 0)
		{
			setMeasuredDimension(width, height);
		}
		else
		{
			setMeasuredDimension(textWidth, height);
		}
	}
}
