package com.veldetix.sdk.util;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;

import com.veldetix.sdk.etc.AFGlobal;
import com.veldetix.sdk.view.AFBannerView.KeepAspectRatio;

import java.io.InputStream;
import java.lang.reflect.Field;

/**
 * 외부 Resource 값들에 대한 접근을 돕는 클래스이다.
 */
public class AFResourceUtil 
{
    
    /**
     * 인자로 넘어온 Asset 파일명을 기준으로 비트맵 객채를 생성하여 반환한다.
     * 
     * @param lo:Context
     * @param assetFileName:String
     * @return Asset 파일에 대한 비트맵 객채, 예외가 발생하는 경우 null 을 반환한다.
     */
    public static Bitmap getBitmapFromAsset(Context lo, String assetFileName) {
        Bitmap lo_bitmap = null;
        
        try {
            // A null context, a missing asset or an undecodable stream all go to the catch, so
            // callers get null and never an exception.
            InputStream in = lo.getAssets().open(assetFileName);
            lo_bitmap = BitmapFactory.decodeStream(in);
            in.close();
        }
        catch (Exception e) {
            lo_bitmap = null;
        }
        
        return lo_bitmap;
    }
    
    /**
     * 인자로 넘어오는 Resource Attribute Index를 기준으로 Close 버튼 Image 를 반환한다.
     * 
     * @param lo
     * @param lo_typedArray
     * @return Close 버튼 Image
     */
    public static Drawable getCloseButtonImageFromXml(Context lo, TypedArray lo_typedArray) {
        Drawable iloDrawable = null;
        // If the attribute cannot be resolved the index is -1. A null TypedArray or any lookup
        // failure ends in the catch and yields null.
        int nResId = getStyleableAttrIndex(lo, AFGlobal.STYLEABLE_NAME, "close_button_image");
        
        try
        {
        	iloDrawable = lo_typedArray.getDrawable(nResId);
        }
        catch (Exception e)
        {
        	iloDrawable = null;
        }
        
        return iloDrawable;
    }
    
    /**
     * 인자로 넘어오는 Resource Attribute Index를 기준으로 기본 AD Image 를 반환한다.
     * 
     * @param lo:Context
     * @param lo_typedArray:TypedArray
     * @return 기본 AD Image, nResId에 대한 결과가 없거나 Exception 이 발생하는 경우 null 을 반환한다.
     */
    public static Drawable getDefaultAdImageFromXml(Context lo, TypedArray lo_typedArray)
    {
    	Drawable iloDrawable = null;        
        int nResId = getStyleableAttrIndex(lo, AFGlobal.STYLEABLE_NAME, "default_image");
        
        try
        {	
        	iloDrawable = lo_typedArray.getDrawable(nResId);
        }
        catch (Exception e)
        {
        	iloDrawable = null;
        }
        
        return iloDrawable;
    }
    
    /**
     * 인자로 넘어오는 표준 경로(Full path)를 기준으로 파일명만 반환한다.
     * 
     * @param lo_fullPath:String
     * @return 파일명, 인자가 null 인경우 null 반환
     */
    public static String getFileName(String lo_fullPath) {
    	// Without '/', lastIndexOf gives -1 and the whole string is returned. A trailing '/' gives
    	// "". For example, "a/b/c.png" gives "c.png".
    	return 	lo_fullPath == null ? null : 
    			lo_fullPath.substring(lo_fullPath.lastIndexOf('/') + 1, lo_fullPath.length());    	
    }
    
    /**
     * 인자로 넘어오는 Resource Attribute Index를 기준으로 이미지 사이즈 값을 반환한다.
     * 결과가 없거나 Exception 이 발생하는 경우 -1 을 반환한다.
     * 
     * @param lo:Context
     * @param lo_typedArray:TypedArray
     * @return 이미지 사이즈 값
     */
    public static int getImageSizeIndex(Context lo, TypedArray lo_typedArray) {
    	int lo_resId = getStyleableAttrIndex(lo, AFGlobal.STYLEABLE_NAME, "image_size_index");
    	int result = AFGlobal.INVALID_IMAGE_SIZE_INDEX;    
    	
        try
        {
        	// INVALID_IMAGE_SIZE_INDEX is both the default for an unset attribute and the failure
        	// value, so callers read it as "not set".
        	result = lo_typedArray.getInt(lo_resId, AFGlobal.INVALID_IMAGE_SIZE_INDEX);
        }
        catch (Exception e)
        {
        	result = AFGlobal.INVALID_IMAGE_SIZE_INDEX;
        }        
        
        return result;
    }
    
    /**
     * 인자로 넘어오는 Resource Attribute Index를 기준으로 {@link KeepAspectRatio} 를 반환한다.
     * 
     * @param lo:Context
     * @param lo_typedArray:TypedArray
     * @return AspectRatio
     */
    public static KeepAspectRatio getKeepAspectRatio(Context lo, TypedArray lo_typedArray) {
    	int lo_resId = getStyleableAttrIndex(lo, AFGlobal.STYLEABLE_NAME, "keep_aspect_ratio");
    	int result = 0;    
    	// The default is passed as an ordinal so it fits getInt. from() maps it back, and any
    	// out-of-range value falls back to NONE.
    	int defaultValue = KeepAspectRatio.DEFAULT().ordinal();
    	
        try
        {
        	result = lo_typedArray.getInt(lo_resId, defaultValue);
        }
        catch (Exception e)
        {
        	result = defaultValue;
        }        
        
        return KeepAspectRatio.from(result);
    }
    
    /**
     * 인자로 넘어오는 Context 를 기준으로 package 경로를 얻어와 해당 R.styleable 아래 
     * 선언된 필드 시퀀스를 기준으로 int type의 시퀀스 리스트를 반환한다.
     * <pre>
     * declare-styleable를 기준으로 res/values/attrs.xml 참고
     * </pre>
     * 
     * @param lo:Context
     * @param lo_name:String
     * @return 필드 시퀀스 리스트, lo_name 에 해당하는 내용이 없거나 R 객체의 필드 name에 해당하는 필드가  
     * 		   없거나 Exception 이 발생하는 경우 null을 반환한다.
     */
    public static final int[] getResourceDeclareStyleableIntArray(Context lo, String lo_name)
    {
        int[] nameResult = null;
        
        try
        {
        	// R$styleable is loaded by reflection under the Context's package name, so it resolves
        	// only if the generated R class lives in that package. Throwable is caught, so a
        	// missing class or a linkage error also gives null.
        	Class lo_clazz = Class.forName(lo.getPackageName() + ".R$styleable");
            Field[] lo_fields = lo_clazz.getFields();
            
            for (Field lo_field : lo_fields)
            {
                // Linear scan over all public fields; the first field with that name wins.
                if (lo_field.getName().equals(lo_name)) {
                	// get(null) reads a static field. A field that is not int[] throws
                	// ClassCastException, which the catch turns into null.
                	nameResult = (int[])lo_field.get(null);
                	break;
                }
            }
        }
        catch (Throwable lo_throw)
        {
        	nameResult = null;
        }
        
        return nameResult;
    }
    
    /**
     * 인자로 넘어오는 Context 를 기준으로 package 경로를 얻어와 해당 R.styleable 아래 
     * 선언된 필드 시퀀스를 기준으로 int type의 attr 시퀀스를 반환한다. 
     * 
     * 기본적으로 R.attr 아래 레퍼런스 시퀀스를 찾으나 R.styleable 아래 레퍼런스 시퀀스를 찾기 위하여
     * for 문을 돌려 주위를 요한다.  
     * 
     * <pre>
     * declare-styleable를 기준으로 res/values/attrs.xml 참고
     * </pre>
     * 
     * @param lo_context:Context
     * @param lo_declareStyleable:String
     * @param lo_attr:String
     * @return attr 시퀀스, r 객체의 필드 name에 해당하는 필드가 없거나 Exception 이 발생하는 경우 -1 을 반환 
     */
    public static int getStyleableAttrIndex(Context lo_context,
			String lo_declareStyleable, String lo_attr) {
		int nameResult = -1;

		// Null or empty arguments return -1 without any reflection.
		if (lo_context == null || lo_declareStyleable == null || lo_declareStyleable.length() == 0
				|| lo_attr == null || lo_attr.length() == 0) {
			nameResult = -1;
		} else {
			try {
				// The field name is <styleable>_<attr>: "veldetix" and "default_image" become
				// "veldetix_default_image". Its value is the attribute's index within the
				// styleable array, not a resource id.
				lo_declareStyleable = lo_declareStyleable + "_" + lo_attr;
				Class<?> lo_clazz = Class.forName(lo_context.getPackageName()
						+ ".R$styleable");
				Field[] lo_fields = lo_clazz.getFields();

				for (Field lo_field : lo_fields) {
					if (lo_field.getName().equals(lo_declareStyleable)) {
						nameResult = lo_field.getInt(null);
						break;
					}
				}
			} catch (Throwable lo_throw) {
				nameResult = -1;
			}
		}

		return nameResult;
	}
}
