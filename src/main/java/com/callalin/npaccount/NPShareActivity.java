/*
 * Offers share targets and passes the subject, text and url extras of its own starting intent to
 * the chosen app. It then finishes with RESULT_OK and a shareAppNo extra naming the target. App
 * targets go through share, which sends ACTION_SEND text to one package or opens that package's
 * store page if nothing handles it. SMS and email use ACTION_SENDTO instead. The screen returns
 * its result whether or not any app was found.
 */
package com.callalin.npaccount;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import kr.co.callalin.util.NXUtil;

public class NPShareActivity extends Activity {
	/**
	 * Package names passed to share; SMS and EMAIL are labels only, since the SMS and Email
	 * buttons use their own methods and never call share with them.
	 */
	public static final String COM_NHN_ANDROID_BAND = "com.nhn.android.band";
	public static final String COM_TWITTER_ANDROID = "com.twitter.android";
	public static final String COM_KAKAO_STORY = "com.kakao.story";
	public static final String COM_KAKAO_TALK = "com.kakao.talk";
	public static final String COM_FACEBOOK_KATANA = "com.facebook.katana";
	public static final String JP_NAVER_LINE_ANDROID = "jp.naver.line.android";
	public static final String SMS = "sms";
	public static final String EMAIL = "email";
	
	/**
	 * Codes returned in the shareAppNo result extra; share falls back to 0, the same value as
	 * SHARE_BAND, for a package not in the list.
	 */
	public static final int SHARE_BAND = 0;
	public static final int SHARE_LINE = 1;
	public static final int SHARE_TWITTER = 2;
	public static final int SHARE_FACEBOOK = 3;
	public static final int SHARE_KAKAOSTORY = 4;
	public static final int SHARE_KAKAOTALK = 5;
	public static final int SHARE_SMS = 6;
	public static final int SHARE_EMAIL = 7;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.npshare);
	}

	public void Close(View view) {
		finish();
	}

	public void FB(View view) {
		share(COM_FACEBOOK_KATANA);
	}

	public void Line(View view) {
		share(JP_NAVER_LINE_ANDROID);
	}

	public void Band(View view) {
		share(COM_NHN_ANDROID_BAND);
	}

	public void Twitter(View view) {
		share(COM_TWITTER_ANDROID);

	}

	public void KakaoStory(View view) {
		share(COM_KAKAO_STORY);
	}

	public void Kakao(View view) {
		share(COM_KAKAO_TALK);
	}

	public void SMS(View view) {
		Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"));
		// The message is the subject in square brackets, a newline, then the text: subject Hi and
		// text Go give [Hi] with Go on the next line; a missing extra shows as the word null.
		intent.putExtra("sms_body", "[" + getIntent().getStringExtra(Intent.EXTRA_SUBJECT) + "]\n"
				+ getIntent().getStringExtra(Intent.EXTRA_TEXT));
		try {
			startActivity(intent);
		} catch (ActivityNotFoundException e) {
			// no messaging app here: the screen still closes with its result
		}

		Intent result = new Intent();
		result.putExtra("shareAppNo", SHARE_SMS);
		setResult(RESULT_OK, result);
		finish();
	}
	
	public void Email(View view){
		Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
		// Only the bracketed subject and the text are sent; the url extra that share appends is
		// left out here, as it is for SMS.
		intent.putExtra(Intent.EXTRA_TEXT, "[" + getIntent().getStringExtra(Intent.EXTRA_SUBJECT) + "]\n"
				+ getIntent().getStringExtra(Intent.EXTRA_TEXT));		
		try {
			startActivity(intent);
		} catch (ActivityNotFoundException e) {
			// no mail app here: the screen still closes with its result
		}
		
		Intent result = new Intent();
		result.putExtra("shareAppNo", SHARE_EMAIL);
		setResult(RESULT_OK, result);
		finish();
	}

	public void share(String packageName) {
		Intent sendIntent = new Intent(Intent.ACTION_SEND);
		sendIntent.setType("text/plain");
		// Unlike SMS and email, the url extra is appended on a third line.
		sendIntent.putExtra(Intent.EXTRA_TEXT, "[" + getIntent().getStringExtra(Intent.EXTRA_SUBJECT) + "]\n"
				+ getIntent().getStringExtra(Intent.EXTRA_TEXT) + "\n" + getIntent().getStringExtra("url"));
		// setPackage limits the send to that one app, so isIntentAvailable decides between sending
		// and the store fallback.
		sendIntent.setPackage(packageName);
		if (NXUtil.isIntentAvailable(NPShareActivity.this, sendIntent)) {

			startActivity(sendIntent);
		} else {		
			// Opens the package's store details page with SINGLE_TOP added; if no store app exists
			// the exception is ignored and the result is still returned.
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
			intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			try {
				startActivity(intent);
			} catch (ActivityNotFoundException e) {
				// no store app here either
			}
		}
		// Maps the package name back to its code; any other name keeps 0.
		int shareAppNo = 0;
		Intent result = new Intent();
		if (packageName.equals(COM_FACEBOOK_KATANA)) {
			shareAppNo = SHARE_FACEBOOK;
		} else if (packageName.equals(COM_KAKAO_STORY)) {
			shareAppNo = SHARE_KAKAOSTORY;
		} else if (packageName.equals(COM_KAKAO_TALK)) {
			shareAppNo = SHARE_KAKAOTALK;
		} else if (packageName.equals(COM_NHN_ANDROID_BAND)) {
			shareAppNo = SHARE_BAND;
		} else if (packageName.equals(COM_TWITTER_ANDROID)) {
			shareAppNo = SHARE_TWITTER;
		} else if (packageName.equals(JP_NAVER_LINE_ANDROID)) {
			shareAppNo = SHARE_LINE;
		} else if(packageName.equals(SMS)){
			shareAppNo = SHARE_SMS;
		} else if(packageName.equals(EMAIL)){
			shareAppNo = SHARE_EMAIL;
		}
		
		result.putExtra("shareAppNo", shareAppNo);
		setResult(RESULT_OK, result);
		finish();
	}
}
