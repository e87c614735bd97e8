package com.veldetix.sdk.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.veldetix.sdk.request.AFImpressionRequest;
import com.veldetix.sdk.util.AFResourceUtil;

/**
 * 광고 배너 View 객체를 생성하고, 이를 화면에 보여주는 클래스이다.
 */
public final class AFBannerView extends AFView {

	/**
	 * {@link AdImageView} 에 대한 멤버 변수
	 */
	AdImageView adImageView = null;
	
	/**
	 * 어스펙트 비율에 대한 멤버변수
	 */
	KeepAspectRatio keepAspectRatio = KeepAspectRatio.DEFAULT();

	/**
	 * 클래스 생성 시 조건에 맞는 Params 를 넘겨줄 Constructor
	 */
	public AFBannerView(Context lo_context) {
		super(lo_context);
		init();
		initAdImageView(lo_context);
	}
	
	/**
	 * 클래스 생성 시 조건에 맞는 Params 를 넘겨줄 Constructor
	 */
	public AFBannerView(Context lo_context, AttributeSet lo_attrs) {
		super(lo_context, lo_attrs);
		// The attributes are read from this array before it is recycled at the end of the
		// constructor.
		TypedArray lo_typedArray = getTypedArray(lo_context, lo_attrs);
		init();
		initAdImageView(lo_context);
		
		adImageView.setDefaultAdImage(AFResourceUtil.getDefaultAdImageFromXml(lo_context, lo_typedArray));
		// The default image stays visible until showImpl sets an ad image.
		adImageView.setAdImage(adImageView.getDefaultAdImage());
				
		int imageSize = AFResourceUtil.getImageSizeIndex(lo_context, lo_typedArray);
		
		// -1 means the attribute is unset or could not be read, so the current size index is kept.
		if(imageSize != -1) {
			setImageSizeIndex(imageSize);
		}		
		
		keepAspectRatio = AFResourceUtil.getKeepAspectRatio(lo_context, lo_typedArray);
		
		// In the layout editor the array is left unrecycled.
		if(!isInEditMode() && lo_typedArray != null) {
			lo_typedArray.recycle();	
		}
	}

	/**
	 * 클래스 생성 시 조건에 맞는 Params 를 넘겨줄 Constructor
	 */
	public AFBannerView(Context lo_context, AttributeSet lo_attrs, int lo_defStyle) {
		// lo_defStyle is not used.
		this(lo_context, lo_attrs);
	}

	/**
	 * 기본 색상(투명)을 설정한다.
	 */
	private void init() {
		// 0 is fully transparent in ARGB.
		setBackgroundColor(0);
	}
	
	/**
	 * AdImageView 객체를 생성하고, 클릭리스너를 세팅하며 멤버 변수 adImageView 에 추가한다.
	 * @param lo_context
	 */
	private void initAdImageView(Context lo_context) {
		adImageView = new AdImageView(lo_context);
		// AFAdImageView handles the ad click itself. This empty listener only fills the slot that
		// runs after that handling.
		adImageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
			}
		});

		addView(adImageView, new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT));
	}
	
	/**
	 * 배너 광고를 닫기 위해 {@link AdImageView}에 default image 를 등록하고, AdInfo 를 null 로 설정하고 onPostCloseImpl 을 호출한다.
	 */
	@Override
	protected void closeImpl() {
		// Restoring the default image and clearing AdInfo together means clicks on a closed banner
		// do nothing.
		adImageView.setAdImage(adImageView.getDefaultAdImage());
		adImageView.setAdInfo(null);
		
		onPostCloseImpl();
	}

	/**
	 * 기본 설정한 AD Image 를 반환하는 getter
	 * @return 배너광고 기본 이미지(default image)
	 */
	public Drawable getDefaultAdImage() {
		return adImageView.getDefaultAdImage();
	}

	/**
	 * Aspect Ratio 설정에 따라 Width / Height를 설정한다. default는 {@link KeepAspectRatio#NONE}이므로<br/>
	 * 특별히 설정하지 않는 한 별도의 동작없이 부모 클래스의 동작을 따르도록 한다.<br/>
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Super measures first. The size is overridden only when a ratio is set and the image has
		// a drawable.
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	
		if(keepAspectRatio != KeepAspectRatio.NONE){
			Drawable drawable = adImageView.getDrawable();
			
			if(drawable != null) {				
				int widthMode = MeasureSpec.getMode(widthMeasureSpec);
	            int heightMode = MeasureSpec.getMode(heightMeasureSpec);
	            
	            int widthSize = MeasureSpec.getSize(widthMeasureSpec);
	            int heightSize = MeasureSpec.getSize(heightMeasureSpec);
				
				int computed = 0;
				
				switch(keepAspectRatio){
				case HEIGHT:
					if(widthMode != MeasureSpec.EXACTLY){
						// Width follows height times the image ratio. Height 100 with a 320x50
						// image gives ceil(100*320/50) = 640, and AT_MOST then caps it to the
						// available width.
						computed = (int) Math.ceil((float) heightSize * drawable.getIntrinsicWidth() / drawable.getIntrinsicHeight());							
						
			            if (widthMode == MeasureSpec.AT_MOST) {
			                computed = Math.min(widthSize, computed);
			            }
					}else{
						// An exact width from the parent is kept even if it breaks the ratio.
						computed = widthSize;
					}
					widthSize = computed;					
					break;
					
				case WIDTH:						
					if(heightMode != MeasureSpec.EXACTLY){							
						// Width 320 with a 640x100 image gives ceil(320*100/640) = 50 for the
						// height.
						computed = (int) Math.ceil((float) widthSize * drawable.getIntrinsicHeight() / drawable.getIntrinsicWidth());								
						
			            if (heightMode == MeasureSpec.AT_MOST) {
			                computed = Math.min(heightSize, computed);
			            }
					}else{
						computed = heightSize;
					}
					heightSize = computed;
					break;
				}
				
				// The side that was not computed comes straight from its measure spec size, not
				// from super's measured result.
				setMeasuredDimension(widthSize, heightSize);
			}
		}
	}

	/**
	 * 기본 설정한 default image 를 adImageView 에 설정한다.
	 */
	public void setDefaultAdImage() {
		adImageView.setDefaultAdImage();
	}

	/**
	 * 코드상에서 배너에 defalt image 를 설정한다.
	 * @param drawable
	 */
	public void setDefaultAdImage(Drawable drawable) {
		adImageView.setDefaultAdImage(drawable);
	}
	
	/**
	 * Aspect Ratio 설정값을 적용한다. null 인 경우 무시한다.
	 * @param aspectRatio
	 */
	public void setKeepAspectRatio(KeepAspectRatio aspectRatio) {
		// The new ratio is applied at the next measure pass; this method does not request a
		// layout.
		if(aspectRatio != null){
			this.keepAspectRatio = aspectRatio;
		}
	}
	
	@Override
	protected void showImpl(AFImpressionRequest adImpression) {
		// Image and AdInfo are replaced together so a click reports the ad that is shown.
		adImageView.setAdImage(adImpression.getAdImage());
		adImageView.setAdInfo(adImpression.getAdInfo());
	}

	@Override
	protected void startCloseAnimation() {
		adImageView.startAnimation(getCloseAnimation());
	}

	@Override
	protected void startShowAnimation() {
		adImageView.startAnimation(getShowAnimation());
	}
	
	/**
	 * 배너에 포함되는 광고 이미지 View
	 */
	class AdImageView extends AFAdImageView {
		AdImageView(Context lo_context) {
			super(lo_context);
		}
	}
	
	/**
	 * Aspect Ratio 설정방식
	 */
	public enum KeepAspectRatio {
		/**
		 * 기본상태
		 */
		NONE,
		/**
		 * 너비 기준
		 */
		WIDTH,
		/**
		 * 높이 기준
		 */
		HEIGHT;

		/**
		 * @return default
		 */
		public static KeepAspectRatio DEFAULT() {
			return NONE;
		}

		/**
		 * @param ordinal
		 * @return KeepAspectRatio
		 */
		public static KeepAspectRatio from(int ordinal) {
			KeepAspectRatio result = null;

			try {
				// Ordinals follow declaration order: NONE=0, WIDTH=1, HEIGHT=2. Reordering the
				// constants changes the meaning of stored XML values. An out-of-range ordinal
				// throws and falls back to NONE.
				result = values()[ordinal];
			} catch (Exception e) {
				result = DEFAULT();
			}

			return result;
		}
	}
}
