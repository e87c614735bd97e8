package com.veldetix.sdk.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import com.veldetix.ads.AdInfo;
import com.veldetix.sdk.AFException;
import com.veldetix.sdk.etc.AFGlobal;
import com.veldetix.sdk.request.AFRequestManager;
import com.veldetix.sdk.reward.AFRewardActivity;
import com.veldetix.sdk.reward.AFRewardManager;

/**
 * 광고 이미지를 표시하는 클래스이다.
 * <pre>
 * {@link AFBannerView} 에서 이 클래스를 포함하여 이미지와 클릭 기능을 구현한다.
 * </pre>
 *
 */
public class AFAdImageView extends ImageView implements View.OnClickListener {

	/**
	 * 기본 광고 이미지에 대한 멤버 변수
	 */
	private Drawable defaultImage = null;
	
	/**
	 * {@link OnClickListener} 에 대한 멤버 변수
	 */
	private OnClickListener onClickListener = null;
	
	/**
	 * 광고에 대한 정보를 저장할 멤버 변수
	 */
	private AdInfo adInfo = null;

	/**
	 * 클래스 생성 시 조건에 맞는 Params 를 넘겨줄 Constructor
	 */
	public AFAdImageView(Context lo_context) {
		super(lo_context);
		// Registers itself with super directly, because the overridden setOnClickListener below
		// only stores the extra listener.
		super.setOnClickListener(this);
	}

	/**
	 * 기본 AD Image 를 반환하는 getter
	 * @return defaultImage
	 */
	public Drawable getDefaultAdImage() {
		return defaultImage;
	}

	@Override
	public void onClick(View lo_v) {
		AFRequestManager requestManager = AFRequestManager.getInstance();
		AFActivityManager activityManager = AFActivityManager.getInstance();
		Activity activity = activityManager.getActivity();
		
		// With no AdInfo (a closed banner or only the default image shown), a click does nothing
		// and the extra listener is not called.
		if (adInfo != null) {
			if (adInfo.hasClickUrl()) {
				try {
					Intent intent = null;
					
					// For reward ads, the impression is recorded first. AFRewardActivity then
					// receives the raw impression click URL. SINGLE_TOP with CLEAR_TOP reuses an
					// existing AFRewardActivity instead of stacking a new one.
					if(adInfo.hasReward()){
						Context context = activityManager.getApplicationContext();
						AFRewardManager.addRewardImpressionAdInfo(context, adInfo);
						
						intent = new Intent(context, AFRewardActivity.class);
						intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
						intent.putExtra("ad_fresca_click_url", adInfo.impression.clickUrl);
					} else {
						intent = new Intent(Intent.ACTION_VIEW, Uri.parse(adInfo.getClickUrl()));
					}
					
					// If no activity is stored this throws. The catch reports it, and the click
					// below is still sent.
					activity.startActivity(intent);
					
				} catch (Exception e) {
					AFGlobal.onExceptionCaught(new AFException(e));
				}

				// The click is reported at most once per AdInfo, never in test mode, and even when
				// the launch above failed.
				if (!adInfo.isTestModeEnabled() && !adInfo.isClicked()) {
					requestManager.requestClick(adInfo);
					adInfo.setClicked(true);
				}
			}

			if (onClickListener != null)
				onClickListener.onClick(lo_v);
		}
	}

	/**
	 * adimage 를 비트맵 형태로 설정한다.
	 * @param lo_bitmap
	 */
	public void setAdImage(Bitmap lo_bitmap) {
		setImageBitmap(lo_bitmap);
	}

	/**
	 * adimage 를 Drawable 형태로 설정한다.
	 * @param lo_drawable
	 */
	public void setAdImage(Drawable lo_drawable) {
		setImageDrawable(lo_drawable);
	}

	/**
	 * adinfo 를 설정한다.
	 * @param lo_adInfo
	 */
	public void setAdInfo(AdInfo lo_adInfo) {
		adInfo = lo_adInfo;
	}

	/**
	 * default 이미지를 설정한다.
	 */
	public void setDefaultAdImage() {
		setImageDrawable(defaultImage);
	}

	/**
	 * default 이미지를 설정한다.
	 * @param iloDrawable
	 */
	public void setDefaultAdImage(Drawable iloDrawable) {
		defaultImage = iloDrawable;
	}

	/**
	 * super 의 OnClickListener 설정은 막고, 광고 클릭 처리 후 호출될 리스너로 저장한다.
	 */
	@Override
	public void setOnClickListener(OnClickListener lo) {
		// Does not replace the ad click handling. The stored listener runs after it.
		onClickListener = lo;
	}
}
