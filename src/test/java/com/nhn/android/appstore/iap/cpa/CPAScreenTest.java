package com.nhn.android.appstore.iap.cpa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;

import com.nhn.mgc.cpa.CPACommonEventListener;
import com.nhn.mgc.cpa.common.result.CPAErrorResult;

@RunWith(RobolectricTestRunner.class)
public class CPAScreenTest {
	final List<String> heard = new ArrayList<String>();
	final CPACommonEventListener listener = new CPACommonEventListener() {
		public void onSuccess(Bundle result) {
			heard.add("success " + result.getString("cpaResult"));
		}

		public void onError(CPAErrorResult error) {
			heard.add("error " + error.getCode());
		}
	};
	Activity host;

	@Before
	public void host() {
		host = Robolectric.buildActivity(Activity.class).setup().get();
	}

	private NIAPCPAActivity start(String appCode) {
		NIAPCPAManager.getInstance().provideCPAGoalBenefit(host, appCode, listener);
		// The manager only asks to start the screen. getNextStartedActivity also removes that
		// intent from the host's queue, so each call to start sees only its own intent.
		Intent intent = shadowOf(host).getNextStartedActivity();
		return Robolectric.buildActivity(NIAPCPAActivity.class, intent).setup().get();
	}

	private static WebView findWebView(Activity cpa) {
		android.view.ViewGroup content = cpa.findViewById(android.R.id.content);
		// Assumes the WebView is the first child of the content root; the cast fails if anything
		// else is placed first.
		return (WebView) content.getChildAt(0);
	}

	@Test
	public void goalPageOpensWithTheSdkHeaderAndTheBenefitEndsIt() {
		NIAPCPAActivity cpa = start("APP1");
		WebView web = findWebView(cpa);
		assertEquals("https://nid.naver.com/nidlogin.login?svctype=262144&url=http://localhost:18080/cpa-web/cpa/CPARequestForGoal.nhn",
				shadowOf(web).getLastLoadedUrl());
		assertTrue(shadowOf(web).getLastAdditionalHttpHeaders().get("sdkInfo").contains("appCode=\"APP1\""));

		assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web,
				"mgcweb2app://giveCPARequestForGoal?statusCode=0&cpaId=7&cpaType=MILEAGE&givenAmount=500"));
		// A statusCode of 0 with cpaType MILEAGE makes cpaResult the fixed mileage message rather
		// than the raw amount of 500.
		assertEquals("success 축하합니다. 마일리지가 지급되었습니다.", heard.get(0));
		assertTrue(cpa.isFinishing());

		// a second promotion sends its own app code
		NIAPCPAActivity other = start("APP2");
		assertTrue(shadowOf(findWebView(other)).getLastAdditionalHttpHeaders().get("sdkInfo").contains("appCode=\"APP2\""));
	}

	@Test
	public void errorsAndMissingPartsAreReportedNotThrown() {
		NIAPCPAActivity cpa = start("APP1");
		WebView web = findWebView(cpa);
		// A nonzero statusCode reaches onError with that number as the code, 106 here, and nothing
		// is thrown.
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "mgcweb2app://giveCPARequestForGoal?statusCode=106");
		assertEquals("error 106", heard.get(0));

		NIAPCPAActivity noType = start("APP1");
		WebView web2 = findWebView(noType);
		shadowOf(web2).getWebViewClient().shouldOverrideUrlLoading(web2, "mgcweb2app://giveCPARequestForGoal?statusCode=0");
		// Without a cpaType the success still arrives, and cpaResult is an empty string, not null,
		// which would read "success null".
		assertEquals("success ", heard.get(1));

		// a CPA link is reloaded with the headers
		assertTrue(shadowOf(web2).getWebViewClient().shouldOverrideUrlLoading(web2, "http://localhost:18080/cpa-web/cpa/CPARequestForLogin.nhn"));
		assertEquals("http://localhost:18080/cpa-web/cpa/CPARequestForLogin.nhn", shadowOf(web2).getLastLoadedUrl());

		// started without a listener, the screen closes
		NIAPCPAActivity bare = Robolectric.buildActivity(NIAPCPAActivity.class, new Intent(RuntimeEnvironment.getApplication(), NIAPCPAActivity.class)).setup().get();
		assertTrue(bare.isFinishing());
	}
}
