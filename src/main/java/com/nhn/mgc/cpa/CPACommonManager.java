/*
 * Turns the outcome of a CPA benefit request into listener callbacks and resolves CPA web URLs.
 * getInstance hands out one shared instance. The login check goes through a static interface that
 * initailize must set before the login-dependent URL methods run, since they call it without a
 * null check. handlingCPABenefitResult reads the benefit details from the response URL query only
 * on status "0"; notifyResult then maps the status code through CPAResultTypeCode to either
 * onSuccess with a message bundle or onError.
 */
package com.nhn.mgc.cpa;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.nhn.mgc.cpa.common.config.CPAConfig;
import com.nhn.mgc.cpa.common.result.CPAErrorResult;
import com.nhn.mgc.cpa.common.result.CPAIssueResult;

public class CPACommonManager {
	private static CPACommonManager cpaCommonManager = null;
	private static CPACommonInterface cpaInterface = null;

	private static final String SUCCESS_CODE = "0";
	private static final String MILEAGE_TYPE = "MILEAGE";
	private static final String COUPON_TYPE = "COUPON";

	public static final String CPA_TYPE_LOGIN = "LOGIN";
	public static final String CPA_TYPE_GOAL = "API";

	public static final String REQUEST_FOR_LOGIN_URL = "https://nid.naver.com/nidlogin.login?svctype=262144&url=";

	public static final String CPA_REQUEST_FOR_GOAL_URL = "/cpa/CPARequestForGoal.nhn";
	private static final String LOGIN_URL_PATH = "/cpa/CPARequestForLogin.nhn";

	public static final String NOT_URL = "";

	/**
	 * parse mileage url result
	 * @param url
	 * @return CPAIssueResult instance
	 */
	private CPAIssueResult parseIssueResult(Uri url) {
		// Each query parameter that is absent comes back as null and is passed on to the result as
		// null.
		String cpaId = url.getQueryParameter("cpaId");
		String appId = url.getQueryParameter("appId");
		String givenAmount = url.getQueryParameter("givenAmount");
		String cpaType = url.getQueryParameter("cpaType");
		String cpaUsageType = url.getQueryParameter("cpaUsageType");
		String cpaTitle = url.getQueryParameter("cpaTitle");
		String cpaSummary = url.getQueryParameter("cpaSummary");

		return new CPAIssueResult(cpaId, appId, givenAmount, cpaType, cpaUsageType, cpaTitle, cpaSummary);
	}

	/**
	 * notify cpa result
	 * @param handleResultCode
	 * @param cpaResult
	 * @param eventListener
	 */
	private void notifyResult(String handleResultCode, CPAIssueResult cpaResult, CPACommonEventListener eventListener) {
		// An empty or null status code reports INVALID_PARAMETER (105) without consulting the code
		// table.
		if (TextUtils.isEmpty(handleResultCode)) {
			eventListener.onError(CPAErrorResult.newInstance(CPAResultTypeCode.INVALID_PARAMETER.getCode(), CPAResultTypeCode.INVALID_PARAMETER.getDescription()));
			return;
		} else {
			// Any code not in the table, for example "42", maps to UNKNOWN_ERROR (999) and goes to
			// onError.
			CPAResultTypeCode codeType = CPAResultTypeCode.getCpaTypeCode(handleResultCode);
			if (codeType == CPAResultTypeCode.SUCCESS) {
				Bundle result = new Bundle();
				// cpaResult is non-null here because SUCCESS matches only "0", the same status for
				// which handlingCPABenefitResult parsed it. The message stays empty for a CPA type
				// other than mileage or coupon, yet onSuccess is still called.
				String notifyMessage = "";

				if (MILEAGE_TYPE.equals(cpaResult.getCpaType())) {
					notifyMessage = "축하합니다. 마일리지가 지급되었습니다."; 
				} else if (COUPON_TYPE.equals(cpaResult.getCpaType())) {
					notifyMessage = "축하합니다. 쿠폰이 지급되었습니다.";
				}
				result.putString("cpaResult", notifyMessage);
				eventListener.onSuccess(result);
			} else {
				eventListener.onError(CPAErrorResult.newInstance(codeType.getCode(), codeType.getDescription()));
			}
		}
	}


	public static CPACommonManager getInstance() {
		// Locking on the class object means the instance is created once, even when several
		// threads call at the same moment.
		synchronized (CPACommonManager.class) {
			if (cpaCommonManager == null) {
				cpaCommonManager = new CPACommonManager();
			}

			return cpaCommonManager;
		}
	}

	/**
	 * initailize CPACommonInterface
	 * @param commonInterface
	 */
	public static void initailize(CPACommonInterface commonInterface) {
		cpaInterface = commonInterface;
	}

	/**
	 * 로그인 유무에 따른 cpaGoal Url 얻기
	 * @return
	 */
	public String getCPAGoalUrlAccordingToLogin() {
		if (cpaInterface.islogin()) {
			return CPA_REQUEST_FOR_GOAL_URL;
		}

		return NOT_URL;
	}

	/**
	 * 로그인 유무에 따른 cpaLogin url 얻기
	 * @return
	 */
	public String getCPALoginUrlAccordingToLogin() {
		if (cpaInterface.islogin()) {
			return LOGIN_URL_PATH;
		}

		return NOT_URL;
	}

	/**
	 * cpaWeb's url result url
	 * @param cpaWebUrl
	 * @return
	 */
	public String getUrlAccordingToCpaWebUrl(String cpaWebUrl) {
		// A null lookup, from a logout URL or from no match, leaves the result as the empty
		// string.
		CPAWebToUrlHost cpaWebToUrlHost = CPAWebToUrlHost.getByCpaWebToUrl(cpaWebUrl);

		String url = "";
		if (cpaWebToUrlHost != null) {
			// The profile entry is an app scheme URL and is returned as it is; every other entry
			// is a path prefixed with the configured web host, so CPA_GOAL gives the host followed
			// by "/cpa/CPARequestForGoal.nhn".
			if (cpaWebToUrlHost == CPAWebToUrlHost.PROFILE_SAVE_FINISH) {
				url = cpaWebToUrlHost.getUrl();
			} else {
				url = CPAConfig.getInstance().getWebHost() + cpaWebToUrlHost.getUrl();
			}
		} 

		return url;
	}

	/**
		  * 마일리지, 쿠폰 지급 정보 확인 및 결과를 전달한다.
		  *
		  * @param responseUrl
		  * @param statusCode
		  * @param eventListener
		  */
	public void handlingCPABenefitResult(Uri responseUrl, String statusCode, CPACommonEventListener eventListener) {
		CPAIssueResult result = null;
		// On any other status the result stays null; notifyResult never reads it then, because
		// only "0" maps to SUCCESS.
		if (TextUtils.equals(statusCode, SUCCESS_CODE)) {
			result = parseIssueResult(responseUrl);	
		}
		notifyResult(statusCode, result, eventListener);
	}

}
