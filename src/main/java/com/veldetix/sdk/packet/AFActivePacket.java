package com.veldetix.sdk.packet;

import com.veldetix.ads.AdInfo;
import com.veldetix.ads.DeviceInfo;
import com.veldetix.sdk.AFException;
import com.veldetix.sdk.etc.AFConfig;
import com.veldetix.sdk.etc.AFExceptionCode;
import com.veldetix.sdk.etc.AFGlobal;
import com.veldetix.sdk.etc.AFUrl;
import com.veldetix.sdk.util.AFLogger;
import com.veldetix.sdk.util.converter.DefaultToUtf8;
import com.google.gson.Gson;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.ProtocolException;

/**
 * 광고 Active 패킷.
 */
public class AFActivePacket extends AFHttpUrlConnectionPacket {
	private AdInfo adInfo = null;
	private String accessToken = null;
	private int eventIndex = AFGlobal.INVALID_EVENT_INDEX;

	/**
	 * Impression Active 패킷 생성자.
	 * @param accessToken 액세스 토큰
	 * @param betAdzSeq 광고 시퀀스
	 * @param eventIdx 이벤트 인덱스
	 */
	public AFActivePacket(final String accessToken, final String betAdzSeq, final int eventIdx) {
		// GET request to IMPRESSION/<betAdzSeq>/active. Every parameter travels in the query
		// string built below.
		super(AFHttpMethodType.GET, AFUrl.IMPRESSION.toString() + "/" + betAdzSeq + "/active");
		this.accessToken = accessToken;
		this.eventIndex = eventIdx;
	}

	/**
	 * The server's answer once it has arrived: the new access token and whether the cached ad is
	 * still active; null before that or after a failure.
	 */
	public AdInfo getAdInfo() {
		return adInfo;
	}

	/**
	 * Ad active에 대한 조회 쿼리 스트링 생성.
	 * @return 조회 쿼리 스트링
	 */
	public String getQueryString() {
		// Only values wrapped in DefaultToUtf8.encode are encoded here. The rest go into the URL
		// as they are.
		AFHttpPacketQueryString qs = new AFHttpPacketQueryString(this);
		DeviceInfo deviceInfo = DeviceInfo.sharedDevcie();
		qs.put("access_token", accessToken);
		qs.put("event_index", eventIndex);
		qs.put("locale", DefaultToUtf8.encode(deviceInfo.locale));
		qs.put("network_status", deviceInfo.networkStatus);
		qs.put("timezone_offset", deviceInfo.timezoneOffset);
		qs.put("local_time", DefaultToUtf8.encode(deviceInfo.localTime));
		qs.put("orientation", deviceInfo.orientation);
		qs.put("app_version", DefaultToUtf8.encode(deviceInfo.appVersion));
        qs.put("os_version", deviceInfo.osVersion);
		qs.put("device_model", DefaultToUtf8.encode(deviceInfo.model));
		qs.put("paid_flag", deviceInfo.isInAppPurchasedUser);
		qs.put("paid_count", AFConfig.getInAppPurchaseCount());
		qs.put("custom_parameters", deviceInfo.getCustomParameterJSONString());
		qs.put("sdk_version", DefaultToUtf8.encode(AFGlobal.SDK_VERSION));

		AFLogger.d(this, "[QueryString]\n" + qs.toString());

		return qs.formatQuery();
	}

	/**
	 * HTTP Header 설정.
	 * @param httpUrlConnection HttpURLConnection 객체
	 */
	public void onSetHeader(HttpURLConnection httpUrlConnection) throws ProtocolException {
		setGeneralHeader(httpUrlConnection);
	}

	/**
	 * HTTP Body 설정.
	 * @param os HTTP Body 스트림
	 */
	public void onSetBody(OutputStream os) {
	}

	/**
	 * Ad active 응답 수신.
	 * @param is 응답 메시지 스트림
	 */
	public void onResponse(InputStream is) throws AFException, IOException {
		String response = new String(readBytes(is), "UTF-8");
		AFLogger.d(this, "[Response]\n" + response);

		Gson gson = new Gson();
		// Gson returns null for an empty body, which is reported as INVALID_ADREQEST_ACTIVE.
		// Malformed JSON throws instead, and the request thread handles it.
		ImpressionActiveJson impressionActiveJson = gson.fromJson(response, ImpressionActiveJson.class);
		if (impressionActiveJson == null) {
			throw new AFException(AFExceptionCode.INVALID_ADREQEST_ACTIVE);
		}
		// A server error object takes priority over the payload and is raised with the server's
		// own type and message.
		if (impressionActiveJson.error != null) {
			throw new AFException(impressionActiveJson.error.type, impressionActiveJson.error.message);
		}

		// adInfo is built only on success, so it stays null after any failure above.
		adInfo = new AdInfo();
		// the answer is about a cached ad, so isActive() reads the server's flag
		adInfo.setCached(true);
		adInfo.impression.accessToken = impressionActiveJson.auth.access_token;
		adInfo.setActive(impressionActiveJson.ad_impression.active);
	}
}
