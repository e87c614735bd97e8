/*
 * Draws text strings into bitmaps and wraps each one as a TextTexture for OpenGL drawing. One
 * shared instance holds five Paints at fixed sizes, all using one typeface loaded from assets.
 * SetTextSize picks one of them as mLabelPaint, which GetTextWidth, GetTextHeight and
 * GetTextTexture all use, so it must be called before them. initGL supplies the GL10 that is
 * passed to each new TextTexture.
 */
package com.callalin.skyproject.fw;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;

import com.callalin.skyproject.opengl.font.TextTexture;

import javax.microedition.khronos.opengles.GL10;

public  class CMFont 
{
    public static final float DEFAULT_FONT_16 	= 16;
    public static final float DEFAULT_FONT_19 	= 19;
    public static final float DEFAULT_FONT_22	= 22;
    public static final float DEFAULT_FONT_25	= 25;
    public static final float DEFAULT_FONT_36	= 36;
    
    private static final int	STYLE_NONE			= 0;
    private static final int STYLE_BOLD			= 1;
    private static final int STYLE_STROKE		= 2;
	
	GL10 m_GL;
	/**
	 * Field initializers run before the constructor body, so this typeface already exists when the
	 * Paints are built.
	 */
	public Typeface mTypeFaceDefault = Typeface.createFromAsset(CMResReader.GetAssetManager(), "font/seoulnamsaneb.ttf");
	    
    private Bitmap mBitmap;
    private Canvas mCanvas;

 	private Paint mLabelPaint;
 	/**
 	 * Indices 0 to 4 hold sizes 16, 19, 22, 25 and 36; all are opaque black, anti-aliased and
 	 * left-aligned.
 	 */
 	private Paint[]	mFontPaintBySize = new Paint[5];
 	
 	protected Rect		bounds;
	

	private static CMFont m_FontInstance = null;
	public static CMFont GetInstens()
	{
		if( m_FontInstance == null )
		{
			m_FontInstance = new CMFont();
		}
		return m_FontInstance;
	}
	private CMFont()
	{
		for( int i=0; i<5; ++i )
		{
			mFontPaintBySize[i] = new Paint();
			mFontPaintBySize[i].setTypeface( mTypeFaceDefault );
			if( i == 0 )
			{
				mFontPaintBySize[i].setTextSize( DEFAULT_FONT_16 );
			}
			else if( i == 1 )
			{
				mFontPaintBySize[i].setTextSize( DEFAULT_FONT_19 );
			}
			else if( i == 2 )
			{
				mFontPaintBySize[i].setTextSize( DEFAULT_FONT_22 );
			}
			else if( i == 3 )
			{
				mFontPaintBySize[i].setTextSize( DEFAULT_FONT_25 );
			}
			else if( i == 4 )
			{
				mFontPaintBySize[i].setTextSize( DEFAULT_FONT_36 );
			}
			
				
			mFontPaintBySize[i].setAntiAlias( true );
			mFontPaintBySize[i].setARGB(255, 0, 0, 0);
			mFontPaintBySize[i].setTextAlign(Paint.Align.LEFT);
		}
		
		bounds = new Rect();
	}
 
    public void initGL(GL10 gl) 
    {
        m_GL = gl;
    }
	
    public int GetTextWidth(String text) 
    {
        return (int) Math.ceil(mLabelPaint.measureText(text));
    }
	
	public int GetTextHeight()
	{
		 // ascent is negative above the baseline, so negating it gives the height above the
		 // baseline, rounded up.
		 return (int) Math.ceil(- mLabelPaint.ascent());
	}
	
	public void SetTextSize( int fontSize )
	{
		// Picks the smallest preset that is not below fontSize: 20 gets the 22 paint, and anything
		// above 25, such as 30, gets 36.
		if( fontSize <= DEFAULT_FONT_16 )
		{
			mLabelPaint = mFontPaintBySize[0];
		}
		else if( fontSize <= DEFAULT_FONT_19 )
		{
			mLabelPaint = mFontPaintBySize[1];
		}
		else if( fontSize <= DEFAULT_FONT_22 )
		{
			mLabelPaint = mFontPaintBySize[2];
		}
		else if( fontSize <= DEFAULT_FONT_25 )
		{
			mLabelPaint = mFontPaintBySize[3];
		}
		else
		{
			mLabelPaint = mFontPaintBySize[4];
		}
	}
	public TextTexture GetTextTexture( String text, int style, int col_str, int col_shadow  )
	{  
		if( text.trim().equals("") || text.length() == 0   )
			return null;
		
		// Style changes stay on the shared Paint, so a style value other than the three constants
		// reuses whatever style the previous call left.
		if( style == STYLE_BOLD )
		{
			mLabelPaint.setStyle( Paint.Style.FILL_AND_STROKE );
			mLabelPaint.setStrokeWidth( 1.0f );
		}
		else if( style == STYLE_STROKE )
		{
			mLabelPaint.setStyle( Paint.Style.STROKE );
			mLabelPaint.setStrokeWidth( 1.0f );
		}
		else if( style == STYLE_NONE )
		{
			mLabelPaint.setStyle( Paint.Style.FILL );
		}
		
		// The OR forces full alpha, so 0x00FF00 becomes 0xFF00FF00.
		mLabelPaint.setColor( 0XFF000000 | col_str );

        mLabelPaint.getTextBounds( text, 0, text.length(), bounds );
        // Width is the ink extent from getTextBounds, and height is descent minus the negative
        // ascent, for example 5 - (-18) = 23.
        int w = (bounds.right - bounds.left);
        Paint.FontMetrics fm = mLabelPaint.getFontMetrics();
        int h = (int)( (fm.descent - fm.ascent) ); 
        
        if( w == 0 || h == 0 )
        {
        	return null;
        }
        
        mBitmap = Bitmap.createBitmap( w , h , Bitmap.Config.ARGB_8888 );
        mCanvas = new Canvas( mBitmap );
        mBitmap.eraseColor(0); 
         
        // Shifting by -bounds.left starts the ink at x = 0, and drawing at -ascent places the
        // baseline so the top of the text lands at y = 0.
        mCanvas.drawText( text, 0 - bounds.left , 0 - fm.ascent , mLabelPaint );
       
        // For the stroke style, the outline is drawn first in col_str, then a filled copy in
        // col_shadow one pixel higher on top of it.
        if( style == STYLE_STROKE )
        {
    		mLabelPaint.setColor( 0XFF000000 | col_shadow );
    		mLabelPaint.setStyle( Paint.Style.FILL );
    		mCanvas.drawText( text, 0 - bounds.left , 0 - fm.ascent-1.0f , mLabelPaint );
        }
        
		TextTexture t = new TextTexture( mBitmap , m_GL , w, h );
		// The bitmap is recycled as soon as the TextTexture is built, so it cannot be used after
		// this line.
		mBitmap.recycle();
		mCanvas = null;
		return t;
	} 
}
