/*
 * Shows a customer-service screen built from a JSON result set passed in the "customerService"
 * intent extra: a list of service items, company details and an age-rating table with per-field
 * rating icons. onCreate decodes the extras, fills the list through ServiceItemAdapter and styles
 * the table with setGrbRating and setGrbRatingItemImage. Those two read serviceInfo and
 * displayMetrics, so they only work after onCreate has set both. FAQ, Notice, Question and Term
 * are public handlers taking a sdkType and a url. The value "sdk" routes to NPAccount or a terms
 * request; any other value opens the url, in another app or, for Question, in
 * NPHelpCenterActivity.
 */
package com.callalin.npaccount;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import kr.co.callalin.npaccount.NPAccount;
import kr.co.callalin.npaccount.request.NPGetTermsRequest;
import kr.co.callalin.npaccount.resultset.NPGetCustomerServiceInfoResultSet;
import kr.co.callalin.npaccount.resultset.NPGetCustomerServiceItemInfo;
import kr.co.callalin.util.NXLog;

public class NPCustomerServiceActivity extends Activity {
	private NPAccount account;
	private ProgressDialog progressDialog;
	private LinearLayout layout;
	private NPGetCustomerServiceInfoResultSet serviceInfo;
	/**
	 * Titles of items whose title is non-null and non-empty, in item order. It can be shorter than
	 * items, so both lists go to the adapter.
	 */
	private ArrayList<String> titles;
	private ArrayList<NPGetCustomerServiceItemInfo> items;
	private ServiceItemAdapter adapter;
	private ListView listView;
	DisplayMetrics displayMetrics;
	/**
	 * Optional map decoded from the "params" extra. It stays null when the extra is absent or does
	 * not parse, and then Question appends nothing to the url.
	 */
	private Map params;

	public void FAQ(String sdkType,String url){
		// sdkType must be non-null. Only the exact string "sdk" uses the account's FAQ screen;
		// anything else hands url to whatever app handles ACTION_VIEW.
		if(sdkType.equals("sdk"))
			account.showFAQ(this);
		else{
			Intent i=new Intent(Intent.ACTION_VIEW,Uri.parse(url));
			startActivity(i);
		}
	}
	
	public void Notice(String sdkType,String url){
		// Same routing as FAQ, with the account's notice screen on the "sdk" path.
		if(sdkType.equals("sdk"))
			account.showNotice(this);
		else{
			Intent i=new Intent(Intent.ACTION_VIEW,Uri.parse(url));
			startActivity(i);
		}
	}
	
	public void Question(String sdkType,String url){
		if(sdkType.equals("sdk")){
		}
		else{
			// The help center reads this url from the "url" extra and loads it in its WebView.
			Intent intent = new Intent(this, NPHelpCenterActivity.class);
			
			if(this.params != null && params.size() > 0)
			{
				// Parameters are appended only for support.callalin.com links that have
				// "questionInfos". Each pair starts with "&", so url is expected to already carry
				// a query.
				if(this.params.containsKey("questionInfos") && url.contains("support.callalin.com"))
				{
					// Gson decodes JSON arrays inside an untyped Map as lists. Each element is
					// cast to String below, so every entry must be a JSON string.
					List list = (List) this.params.get("questionInfos");

					StringBuffer buffer = new StringBuffer();

					// P1 and P2 describe the device, and the question entries start at P3.
					// Example: with two entries the suffix is
					// &P1=<model>&P2=Android+OS<release>&P3=<first, encoded>&P4=<second, encoded>.
					buffer.append("&" + "P1=" + Build.MODEL);
					buffer.append("&" + "P2=" + "Android+OS" + Build.VERSION.RELEASE);

					for(int i=0; i<list.size(); i++)
					{
						buffer.append("&");
						buffer.append("P"+(i+3));
						buffer.append("=");
						try {
							// Only the question entries are URL-encoded with UTF-8. If encoding
							// failed, the "&Pn=" key already appended would stay in the url with
							// an empty value.
							buffer.append(URLEncoder.encode((String) list.get(i), "UTF-8"));
						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
						}
					}

					url += buffer.toString();
					NXLog.debug(url);
				}
			}
			
			intent.putExtra("url", url);
			startActivity(intent);
		}
	}
	
	public void Term(String sdkType,String url){
		if(sdkType.equals("sdk")){
			// The terms arrive asynchronously through TermsCallback, built with this activity. On
			// this path url carries a numeric term ID rather than a link, and a non-numeric value
			// makes parseInt throw NumberFormatException.
			TermsCallback callback = new TermsCallback(this);
			NPGetTermsRequest request = new NPGetTermsRequest(callback);
			request.setTermID(Integer.parseInt(url));
			account.sendRequest(request);
		}
		else{
			Intent i=new Intent(Intent.ACTION_VIEW,Uri.parse(url));
			startActivity(i);
		}
	}
	
	public void customerServiceClose(View view){
		finish();
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig){
		super.onConfigurationChanged(newConfig);
		// Only swaps the layout resource. An orientation value other than portrait or landscape
		// keeps the current content view.
		if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
			setContentView(R.layout.customerservice_portrait);
		} else if(newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE){
			setContentView(R.layout.customerservice_landscape);
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);

		// Any orientation other than portrait, including undefined, gets the landscape layout.
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			setContentView(R.layout.customerservice_portrait);
		} else {
			setContentView(R.layout.customerservice_landscape);
		}

		// The metrics must be filled before the icon sizing below and any setGrbRatingItemImage
		// call, since both compare widthPixels and heightPixels with 480.
		displayMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

		account = NPAccount.getInstance();
		this.items = new ArrayList<NPGetCustomerServiceItemInfo>();

		layout = (LinearLayout) findViewById(R.id.customerservice_layout);

		progressDialog = new ProgressDialog(this);
		progressDialog.setOwnerActivity(this);
		progressDialog.setCancelable(false);
		progressDialog.setMessage(getString(R.string.progress_loading));

		Intent intent = getIntent();
		String strServiceInfo = intent.getStringExtra("customerService");
		String strParamsInfo = intent.getStringExtra("params");
		// getStringExtra returns null when the extra is missing, so callers must always send
		// "customerService". An empty string skips the whole screen setup and leaves the layout as
		// inflated.
		if(!strServiceInfo.equals(""))
		{
			serviceInfo=new Gson().fromJson(strServiceInfo, NPGetCustomerServiceInfoResultSet.class);

			if(strParamsInfo != null)
			{
				try
				{
					// A malformed params string is ignored, and params stays null.
					this.params = new Gson().fromJson(strParamsInfo, Map.class);
				}
				catch(Exception e)
				{

				}
			}

			// The cast assumes serviceInfo.items is an ArrayList, which is what Gson builds by
			// default for a List field.
			this.items = (ArrayList<NPGetCustomerServiceItemInfo>) serviceInfo.items;

			this.titles = new ArrayList<String>();
			this.listView = (ListView)findViewById(R.id.customServiceItemList);

			// Items with a null or empty title are skipped. Example: titles A, "", B give titles
			// [A, B], while items keeps all three.
			for(int i=0; i< this.items.size(); i++){
				if(this.items.get(i).title == null || this.items.get(i).title.equals("")){
				}
				else{
					this.titles.add(this.items.get(i).title);	
				}
			}

			this.adapter = new ServiceItemAdapter(this, this, R.layout.customerservice_item_landscape,this.titles,this.items);
			this.listView.setAdapter(this.adapter);

			LinearLayout grb_layout= (LinearLayout)findViewById(R.id.gameGrbInfo);
			ImageView img_rating = (ImageView)findViewById(R.id.imgAgeRating);

			// Each recognised grbRating value (0, 12, 15, 18, 99) sets the table, divider, value
			// and label colours plus the rating text and icon. Any other value calls neither
			// setGrbRating nor setGrbRatingItemImage, so the service title, company and phone
			// texts are not filled either.
			if(serviceInfo.grbRating == 0) {
				setGrbRating("#005500","#003c00","전체이용가","#ffffff","#80aa80");
				setGrbRatingItemImage(R.drawable.icon_all_72,R.drawable.icon_all_48, img_rating);	
			} else if (serviceInfo.grbRating == 12) {
				setGrbRating("#000077","#000056","12세이용가","#ffffff","#8080bb");
				setGrbRatingItemImage(R.drawable.icon_12_72,R.drawable.icon_12_48, img_rating);
			} else if (serviceInfo.grbRating == 15) {
				setGrbRating("#ffcc00","#cca300","15세이용가","#000000","#7f6600");
				setGrbRatingItemImage(R.drawable.icon_15_72,R.drawable.icon_15_48, img_rating);
			} else if (serviceInfo.grbRating == 18) {
				setGrbRating("#440000","#360000","청소년이용불가","#ffffff","#a28080");
				setGrbRatingItemImage(R.drawable.icon_18_72,R.drawable.icon_18_48, img_rating);
			} else if(serviceInfo.grbRating == 99) {
				setGrbRating("#005500","#003c00","평가","#ffffff","#80aa80");
				setGrbRatingItemImage(R.drawable.icon_test_72,R.drawable.icon_test_48, img_rating);
			}

			// Adds one icon slot to gameGrbInfo per grbField entry, in order. An entry matching
			// none of the strings below still adds an empty slot of the same size.
			for(int i=0; i< serviceInfo.grbField.size(); i++){
				ImageView img_item = new ImageView(this);

				int intWidth = displayMetrics.widthPixels;
				int intHeight = displayMetrics.heightPixels;
				LinearLayout.LayoutParams params = null;

				// Slot size follows the same 480-pixel rule as setGrbRatingItemImage. When both
				// sides exceed 480 the slot is px_100 by px_116 with a px_10 right margin;
				// otherwise it is px_63 by px_73 with px_6.
				if(intWidth>480 && intHeight>480){
					params =new LinearLayout.LayoutParams(((int)getResources().getDimension(R.dimen.px_100)), (int)getResources().getDimension(R.dimen.px_116));
					params.setMargins(0,0,(int)getResources().getDimension(R.dimen.px_10),0);
				} else {
					params =new LinearLayout.LayoutParams(((int)getResources().getDimension(R.dimen.px_63)), (int)getResources().getDimension(R.dimen.px_73));
					params.setMargins(0,0,(int)getResources().getDimension(R.dimen.px_6),0);
				}

				img_item.setLayoutParams(params);

				if(serviceInfo.grbField.get(i).equals("선정성")){
					setGrbRatingItemImage(R.drawable.icon_sexuality_72,R.drawable.icon_sexuality_48, img_item);
				}else if(serviceInfo.grbField.get(i).equals("폭력성")){
					setGrbRatingItemImage(R.drawable.icon_violence_72,R.drawable.icon_violence_48, img_item);
				}else if(serviceInfo.grbField.get(i).equals("약물")){
					setGrbRatingItemImage(R.drawable.icon_drug_72,R.drawable.icon_drug_48, img_item);
				}else if(serviceInfo.grbField.get(i).equals("공포")){
					setGrbRatingItemImage(R.drawable.icon_horror_72,R.drawable.icon_horror_48, img_item);
				}else if(serviceInfo.grbField.get(i).equals("범죄")){
					setGrbRatingItemImage(R.drawable.icon_crime_72,R.drawable.icon_crime_48, img_item);
				}else if(serviceInfo.grbField.get(i).equals("언어의 부적절성")){
					setGrbRatingItemImage(R.drawable.icon_language_72,R.drawable.icon_language_48, img_item);
				}else if(serviceInfo.grbField.get(i).equals("사행성")){
					setGrbRatingItemImage(R.drawable.icon_gambling_72,R.drawable.icon_gambling_48, img_item);
				}
				grb_layout.addView(img_item);
			}
		}
	}

	@Override
	protected void onPause(){
		super.onPause();
		// The layout is hidden while paused and shown again in onResume. It is bound in onCreate,
		// before either can run.
		layout.setVisibility(View.INVISIBLE);
	}

	@Override
	protected void onResume(){
		super.onResume();
		layout.setVisibility(View.VISIBLE);
	}

	/**
	 * tableColor fills the table and lineColor the nine grbLine dividers. valueColor colours the
	 * values and labelColor the menu labels. Each must be a colour string Color.parseColor accepts,
	 * or it throws IllegalArgumentException.
	 */
	public void setGrbRating(String tableColor, String lineColor, String ratingText, String valueColor,String labelColor) {
		// Requires serviceInfo to be set, since the title, company, company number and phone come
		// from it. Every id looked up here must exist in the current layout, or the calls on it
		// throw NullPointerException.
		TextView ageText = (TextView)findViewById(R.id.ageRating);
		LinearLayout table = (LinearLayout)findViewById(R.id.customerservice_table);
		int[] line_arr = {R.id.grbLine1,R.id.grbLine2,R.id.grbLine3,R.id.grbLine4,R.id.grbLine5,R.id.grbLine6,R.id.grbLine7,R.id.grbLine8,R.id.grbLine9};

		for(int i=0; i<line_arr.length; i++) {
			View line = findViewById(line_arr[i]);
			line.setBackgroundColor(Color.parseColor(lineColor));
		}

		table.setBackgroundColor(Color.parseColor(tableColor));
		ageText.setText(ratingText);
		ageText.setTextColor(Color.parseColor(valueColor));

		TextView serviceTitle=(TextView)findViewById(R.id.serviceTitle);
		serviceTitle.setText(serviceInfo.title);
		serviceTitle.setTextColor(Color.parseColor(valueColor));

		TextView company=(TextView)findViewById(R.id.companyName);
		company.setText(serviceInfo.company);
		company.setTextColor(Color.parseColor(valueColor));

		TextView companyNo=(TextView)findViewById(R.id.companyNo);
		companyNo.setText(serviceInfo.companyNo);
		companyNo.setTextColor(Color.parseColor(valueColor));

		TextView tel=(TextView)findViewById(R.id.tel);
		// The phone line gets a fixed prefix and keeps its layout text colour, unlike the other
		// values.
		tel.setText("전화문의  " + serviceInfo.tel);

		TextView title_menu = (TextView)findViewById(R.id.serviceTitleMenu);
		title_menu.setTextColor(Color.parseColor(labelColor));

		TextView company_menu = (TextView)findViewById(R.id.companyNameMenu);
		company_menu.setTextColor(Color.parseColor(labelColor));

		TextView agerating_menu=(TextView)findViewById(R.id.ageRatingMenu);
		agerating_menu.setTextColor(Color.parseColor(labelColor));

		TextView companyNo_menu=(TextView)findViewById(R.id.companyNoMenu);
		companyNo_menu.setTextColor(Color.parseColor(labelColor));
	}

	/**
	 * Uses the same rule as the icon slots: largeResourceId only when width and height both exceed
	 * 480 px, otherwise smallResourceId.
	 */
	public void setGrbRatingItemImage(int largeResourceId, int smallResourceId, ImageView image_item){
		int intWidth = displayMetrics.widthPixels;
		int intHeight = displayMetrics.heightPixels;

		// Example: a 480 x 800 screen gets the small image, because 480 is not greater than 480.
		if(intWidth>480 && intHeight>480){
			image_item.setImageResource(largeResourceId);
		}else{
			image_item.setImageResource(smallResourceId);
		}
	}
}
