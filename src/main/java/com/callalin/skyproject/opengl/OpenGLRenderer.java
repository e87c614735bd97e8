/*
 * Connects the GLSurfaceView callbacks to native rendering and gives callers access to the shared
 * font. One instance holds the font and context in static fields. SetMainActivity must be called
 * before the first onSurfaceChanged, which needs the context to read the display rotation. The
 * first drawn frame hides the progress bar once, and the text helpers return 0 or null while no
 * font is set.
 */
package com.callalin.skyproject.opengl;

import android.opengl.GLSurfaceView;
import android.content.Context;
import android.view.Display;
import android.view.Surface;
import android.view.WindowManager;

import com.callalin.mapleliven.views.ViewController;
import com.callalin.skyproject.fw.CMFont;
import com.callalin.skyproject.jni.Natives;
import com.callalin.skyproject.opengl.font.TextTexture;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class OpenGLRenderer implements GLSurfaceView.Renderer
{
	private static OpenGLRenderer mGLRendererInstens = null;
	private static CMFont mGLFont = null;
	private static Context m_Context = null;
	/**
	 * Static, so the progress bar is hidden after the first frame of the process, not the first
	 * frame of each surface.
	 */
	private static boolean m_Started = false;
	
	public static OpenGLRenderer GetInstens()
	{
		if( mGLRendererInstens == null )
		{
			mGLRendererInstens = new OpenGLRenderer();
		}
		
		return mGLRendererInstens;
	}
	
	private OpenGLRenderer()
	{
		mGLFont = CMFont.GetInstens();
	}
	
	public void SetMainActivity(Context context) 
	{
		m_Context = context;
    }
	
	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config) 
	{
		Natives.Render_Init();
	}

	@Override
	public void onSurfaceChanged(GL10 gl, int width, int height) 
	{
		if( mGLFont == null )
		{
			mGLFont = CMFont.GetInstens();
		}
		
		// The font gets the current GL handle each time the surface changes.
		mGLFont.initGL(gl);
		
		Display dis = ((WindowManager) m_Context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		// Native code receives only a boolean: true for ROTATION_90, false for 0, 180 and 270.
		Natives.Render_Resize(width, height, dis.getRotation() == Surface.ROTATION_90);
	}

	@Override
	public void onDrawFrame(GL10 gl) 
	{
		Natives.Render();
		
		if( !m_Started )
		{
			ViewController.GetInstens().SetOffProgressbar();
			m_Started = true;
		}
	}
	
	
	public static int glCheckTextTexture(String szKey,int id)
	{
		return -1;
	}
		
	public static int GetTextHeight()
	{
		if( mGLFont != null )return mGLFont.GetTextHeight();
		return 0;
	}
	
	public static int GetTextWidth(String szText)
	{
		if( mGLFont != null )return mGLFont.GetTextWidth(szText);
		return 0;
	}
	
	public static void SetTextSize( int size )
	{
		if( mGLFont != null )mGLFont.SetTextSize(size);
	}
	
	public static TextTexture GetTextTexture(String szText,int ID,int topCol,int bottomCol )
	{
		if( mGLFont != null )return mGLFont.GetTextTexture(szText,ID,topCol,bottomCol);
		return null;
	}
}
