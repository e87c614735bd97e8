/*
 * Builds and caches the sdkInfo header value, which identifies the store, the app code and the SDK
 * type, and attaches it to HTTP requests or to a header map for web views. initailize stores the
 * app code and SDK type and clears the cache, so the next getSDKInfoHeader call rebuilds the value
 * from the new fields.
 */
package com.nhn.mgc.cpa;

import android.text.TextUtils;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.apache.http.client.methods.HttpRequestBase;

public class CPASDKInfo {

	public static final String SDK_INFO_HEADER_KEY = "sdkInfo";
	private static final String STORE_NAME = "NAVER";
	private static final String SDK_VERSION = "1.0";
	private static final String LOG_TAG = "SDKInfo";

	private static String sdkInfoHeader = null;
	private static String appCode = "";
	private static String sdkType = "";

	public static String getSDKInfoHeader() {
		// An empty cached value counts as unbuilt, so a build that failed and returned an empty
		// string is retried on the next call.
		if (TextUtils.isEmpty(sdkInfoHeader)) {
			sdkInfoHeader = makeSDKInfoHeader();
		}

		return sdkInfoHeader;
	}

	public static Map<String, String> getWebViewHeaderMap(String url) {
		Map<String, String> header = new HashMap<String, String>();
		header.put(SDK_INFO_HEADER_KEY, getSDKInfoHeader());

		return header;
	}

	/**
	 * CPASDKInfo init
	 * @param appCode
	 * @param sdkType
	 */
	public static void initailize(String appCode, String sdkType) {
		CPASDKInfo.appCode = appCode;
		CPASDKInfo.sdkType = sdkType;
		sdkInfoHeader = null;
	}

	public static void insertSDKInfoHeader(HttpRequestBase request) {
		request.addHeader(SDK_INFO_HEADER_KEY, getSDKInfoHeader());
	}

	public static String makeSDKInfoHeader() {

		try {
			Map<String, String> sdkInfo = new HashMap<String, String>();
			sdkInfo.put("store", STORE_NAME);
			sdkInfo.put("appCode", appCode);
			sdkInfo.put("sdkType", sdkType);

			StringBuilder builder = new StringBuilder();

			Set<Map.Entry<String, String>> set = sdkInfo.entrySet();
			// Pairs are written back to back as key="value" in HashMap iteration order, which need
			// not match the order of insertion.
			for (Map.Entry<String, String> entry : set) {
				String key = entry.getKey();
				String value = entry.getValue();

				builder.append(key + "=\"" + value + "\"");
			}

			return builder.toString();
		} catch (Exception e) {
			Log.e(LOG_TAG, "make sdk info error. set empty string.", e);
		}

		return "";
	}
}
