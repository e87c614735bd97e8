/*
 * Creates the GL view with an 8-bit RGBA surface, the shared OpenGLRenderer and on-demand
 * rendering.
 */
package com.callalin.skyproject.opengl;

import android.opengl.GLSurfaceView;
import android.content.Context;
import android.graphics.PixelFormat;

public class OpenGLSurfaceView extends GLSurfaceView 
{
	private static OpenGLRenderer mGLSurfaceRenderer;
	Context m_Context;
	
	public OpenGLSurfaceView(Context context) 
    {
		super(context);
		m_Context = context;
	
		// Must come before setRenderer: 8 bits for each color and alpha, with no depth or stencil
		// buffer.
		setEGLConfigChooser( 8, 8, 8, 8, 0, 0 );
		getHolder().setFormat( PixelFormat.RGBA_8888 );
		// Flag 1 is DEBUG_CHECK_GL_ERROR.
		setDebugFlags(1);
		
		mGLSurfaceRenderer = OpenGLRenderer.GetInstens();
		mGLSurfaceRenderer.SetMainActivity(m_Context);
		
		setRenderer(mGLSurfaceRenderer);
		// frames are driven by CMThread through requestRender()
		setRenderMode(0);
 		
		setFocusable(true);
		setFocusableInTouchMode(true);
    }	
	
}
