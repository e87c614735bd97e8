/*
 * Draws a row of mSize page-indicator dots and highlights the one at mPosition. Each dot is a
 * circle of radius mRadius, with mSpacing between dots, and onMeasure sizes the view to fit the
 * row exactly. The setters only store values and do not invalidate or request layout.
 */
package com.callalin.mapleliven.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class GalleryNavigator extends View {
    private final Paint mOnPaint = new Paint(Paint.ANTI_ALIAS_FLAG), 
    		mOffPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Defaults: 5 dots of radius 4, with 6 pixels between them.
     */
    private int mRadius = 4, mSpacing = 6, mSize = 5, mPosition = 0;
    public GalleryNavigator(Context context) {
        super(context);
        // Mostly opaque white for the active dot, fainter white for the others.
        mOnPaint.setColor(0xccffffff);
        mOffPaint.setColor(0x66ffffff);
    }

    public GalleryNavigator(Context context, AttributeSet attrs) {
        super(context, attrs);
        mOnPaint.setColor(0xccffffff);
        mOffPaint.setColor(0x66ffffff);
    }

    /**
     * Sets the dot count after the one-argument constructor has set the default colors.
     */
    public GalleryNavigator(Context c, int Size) {
        this(c);
        mSize = Size;
    }

    public void SetRadiusSize(int Radius, int Spacing) {
        mRadius = Radius;
        mSpacing = Spacing;
    }
    
    @Override
    protected void onDraw(Canvas canvas) {
        for( int i = 0; i < mSize; i++ )
        {
            if( i == mPosition )
                canvas.drawCircle( (mRadius * 2 + mSpacing) * i + mRadius, mRadius, mRadius, mOnPaint);
            else
                canvas.drawCircle( (mRadius * 2 + mSpacing) * i + mRadius, mRadius, mRadius, mOffPaint);
        }
    }
    
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The measure specs are ignored. The width covers all dots minus the trailing gap; with
        // the defaults that is (8 + 6) * 5 - 6 = 64 by 8.
        setMeasuredDimension((mRadius * 2 + mSpacing) * mSize - mSpacing, mRadius * 2);
    }
    
    public void setPosition( int nPosition )
    {
        // No range check: a position outside 0..mSize-1 leaves every dot inactive.
        mPosition = nPosition;
    }
    
    public int getPosition()
    {
    	return mPosition;
    }
    
    public void setSize( int nSize )
    {
        mSize = nSize;
    }
    
    public void setPaints( int nOn, int nOff )
    {
        mOnPaint.setColor( nOn );
        mOffPaint.setColor( nOff );
    }
    
    public void setBlack() {
    	// Dark variant: nearly opaque black for the active dot, translucent black for the others.
    	setPaints( 0xe6000000, 0x66000000 );
    }
}
