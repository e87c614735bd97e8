/*
 * Shows an ending banner with an image, a custom button and an end-game control. onCreate decodes
 * the "endingBanner" extra into NPGetInitDataResultSet and takes its endBannerInfo. A missing
 * banner, image or button text is replaced by string-resource defaults written onto the banner
 * itself, so the banner field matches what is on screen. The click listeners are each built with
 * this activity, and a back press reports the banner to NPAccount before the normal back handling.
 */
package com.callalin.npaccount;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import kr.co.callalin.npaccount.NPAccount;
import kr.co.callalin.npaccount.resultset.NPBanner;
import kr.co.callalin.npaccount.resultset.NPGetInitDataResultSet;

public class NPEndingBannerActivity extends Activity {
	private ProgressDialog progressDialog;
	NPAccount account;
	NPBanner banner;
	private ImageView npendingbanner_img;
	private Button npendingbanner_custom_btn;	
	private LinearLayout npendingbanner_endgame_btn;
	
	@Override
	public void onBackPressed() {
		// 뒤로 가기 진입했음을 알림 (종료타입 3: 뒤로가기 클릭)
		account.clickEndingBanner(this, banner, 3);
		// The report goes first, while the activity is still running, and the default back
		// handling then finishes it.
		super.onBackPressed();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.endingbanner);	
		
		account = NPAccount.getInstance(this);
		npendingbanner_img = (ImageView)findViewById(R.id.npendingbanner_img);
		npendingbanner_custom_btn = (Button)findViewById(R.id.npendingbanner_custom_btn);
		npendingbanner_endgame_btn = (LinearLayout)findViewById(R.id.npendingbanner_endgame_btn);
		
		progressDialog = new ProgressDialog(this);
		progressDialog.setOwnerActivity(this);
		progressDialog.setCancelable(false);
		progressDialog.setMessage(getString(R.string.progress_loading));
		
		Intent intent = getIntent();
		String endingBanner = intent.getStringExtra("endingBanner");
		// The extra must be present, since getStringExtra returns null when it is missing. An
		// empty string, or JSON without endBannerInfo, falls through to the default banner below.
		if(!endingBanner.equals(""))
		{
			NPGetInitDataResultSet resultSet = new Gson().fromJson(endingBanner, NPGetInitDataResultSet.class);
			banner = resultSet.endBannerInfo;
		}
		if(banner ==null)
		{
			// 기본 값 설정 
			banner = new NPBanner();
			 
			banner.buttonText = getString(R.string.npendingbanner_btn_text);
			
			// Defaults are landing type 0 with URLs from string resources, an empty imgURL and the
			// bundled default image.
			banner.imgLandType = 0;
			banner.imgLandURL = getString(R.string.npendingbanner_img_landurl);
			banner.imgURL = "";
			 
			banner.landType = 0;
			banner.landURL = getString(R.string.npendingbanner_btn_landurl);
			 
			npendingbanner_img.setImageResource(R.drawable.endingbanner_default_72);
			npendingbanner_custom_btn.setText(banner.buttonText);
		}
		else
		{
			// 배너 이미지 받은게 있으면, 셋팅
			if(banner.imgURL != null && !banner.imgURL.equals(""))
			{
				// The shared ImageLoader singleton is destroyed and re-initialised on each visit
				// with disc caching. Any configuration set elsewhere in the app is replaced.
				if (ImageLoader.getInstance().isInited())
				{
					ImageLoader.getInstance().destroy();
				}
				
				DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder().cacheOnDisc(true).build();
				ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(getApplicationContext()).defaultDisplayImageOptions(defaultOptions).build();
				
				ImageLoader.getInstance().init(config);
				ImageLoader.getInstance().displayImage( banner.imgURL, npendingbanner_img,defaultOptions);	
			} 
			else // 빈 이미지 셋팅
			{
				// Resets only the image fields, so a received button text is still used below.
				banner.imgLandType = 0;
				banner.imgLandURL = getString(R.string.npendingbanner_img_landurl); 
				banner.imgURL = "";
				npendingbanner_img.setImageResource(R.drawable.endingbanner_default_72);
			} 
			if(banner.buttonText != null && !banner.buttonText.equals("")) 
			{
				npendingbanner_custom_btn.setText(banner.buttonText);
			} 
			else 
			{
				// Resets only the button fields and keeps the image fields set above.
				banner.landType = 0;
				banner.buttonText = getString(R.string.npendingbanner_btn_text); 
				banner.landURL = getString(R.string.npendingbanner_btn_landurl);
				npendingbanner_custom_btn.setText(banner.buttonText);
			}
		}
		
		npendingbanner_img.setOnClickListener(new BannerImageClickListener(this));
		npendingbanner_custom_btn.setOnClickListener(new BannerButtonClickListener(this));
		
		npendingbanner_endgame_btn.setOnClickListener(new EndGameClickListener(this));
	}
}
