/*
 * A character-selection gallery that moves one item per fling and draws its children with depth:
 * each child is pushed back along z and darkened according to its distance from the gallery
 * center. SetScrollEnable can turn touch input off. Children must be ImageViews, because
 * getChildStaticTransformation casts them to apply the darkening filter.
 */
package com.callalin.mapleliven.views;

import android.content.Context;
import android.graphics.Camera;
import android.graphics.Matrix;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Transformation;
import android.widget.ImageView;

public class GallerySelectCharacter  extends GalleryForOneFling
{
	private Context mContext;
	/**
	 * Static, so all instances share one Camera and each new instance replaces it; save and
	 * restore bracket the work for each child.
	 */
	private static Camera mCamera;
	private Boolean mTouchEnable;
	
	
	
	public GallerySelectCharacter(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }
	
	public GallerySelectCharacter(Context context, AttributeSet attrs,
            int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
      	mCamera = new Camera();
        // 30 pixels between items.
        setSpacing(30);
        mTouchEnable = true;
    }
	
	
	
  protected boolean getChildStaticTransformation(View child, Transformation t) {

        // Horizontal midpoint of the content area inside the padding.
        final int center = (getWidth() - getPaddingLeft() - getPaddingRight()) / 2 + getPaddingLeft();
        final int childCenter = child.getLeft() + child.getWidth() / 2;
        final int childWidth = child.getWidth();
 
        t.clear();
        t.setTransformationType(Transformation.TYPE_MATRIX);
        
        // distance from the gallery center, in child widths
        float x = Math.abs(((float)(center-childCenter))/childWidth);
        
        mCamera.save();
        
        Matrix matrix = t.getMatrix();
        // push the child back along z the farther it is from the center
        float zValue = Math.min(400, x*400);
        // Capped at 400 once a child is one width away; for example, a child half a width off
        // center gets z = 200.
        mCamera.translate(0, 0, zValue);
        mCamera.getMatrix(matrix);
        // The pre- and post-translations make the camera's perspective act around the child's
        // center rather than its top-left corner.
        matrix.preTranslate(-childWidth / 2, -child.getHeight() / 2);
        matrix.postTranslate(childWidth / 2, child.getHeight() / 2);
        
        mCamera.restore();
        
        // darken the child in proportion to its depth
        ImageView imgView = ((ImageView) child); 
        // The alpha byte is zValue / 4 * 1.8: 0 at the center, rising to 180 at z = 400. For
        // example, z = 200 gives black at alpha 90.
        int alphaColor = ((int)(zValue/4 * 1.8)) << 24;
        imgView.setColorFilter(alphaColor, PorterDuff.Mode.DARKEN);
        
        // Returning true tells the Gallery to apply this transformation.
        return true;
    }
    
	public void SetScrollEnable(Boolean bEnable)
	{
		mTouchEnable = bEnable;
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// When disabled, touches are not consumed and the gallery does not scroll by touch.
		if(mTouchEnable == false)
			return false;
		
		return super.onTouchEvent(event);
	}
}
