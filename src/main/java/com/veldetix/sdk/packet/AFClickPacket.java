package com.veldetix.sdk.packet;

import com.veldetix.sdk.AFException;
import com.veldetix.sdk.etc.AFExceptionCode;
import com.veldetix.sdk.etc.AFGlobal;
import com.veldetix.sdk.etc.AFUrl;
import com.veldetix.sdk.util.converter.DefaultToUtf8;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;

/**
 * 광고 Click 패킷.
 */
public class AFClickPacket extends AFHttpUrlConnectionPacket {
	private String accessToken = null;

	/**
	 * Impression Clicked 패킷 생성자.
	 * @param accessToken 액세스 토큰
	 * @param betAdzSeq 광고 시퀀스
	 */
	public AFClickPacket(final String accessToken, final String betAdzSeq) {
		// GET request to IMPRESSION/<betAdzSeq>/clicked. The only parameters are the token and the
		// SDK version.
		super(AFHttpMethodType.GET, AFUrl.IMPRESSION.toString() + "/" + betAdzSeq + "/clicked");
		this.accessToken = accessToken;
	}

	/**
	 * 조회 쿼리 스트링 생성.
	 * @return 조회 쿼리 스트링
	 */
	public String getQueryString() {
		// Unlike the active request, this sends no device fields and no general header.
		AFHttpPacketQueryString qs = new AFHttpPacketQueryString(this);
		qs.put("access_token", accessToken);
		qs.put("sdk_version", DefaultToUtf8.encode(AFGlobal.SDK_VERSION));

		return qs.formatQuery();
	}

	/**
	 * HTTP Header 설정.
	 * @param httpUrlConnection HttpURLConnection 객체
	 */
	public void onSetHeader(HttpURLConnection httpUrlConnection) {
	}

	/**
	 * HTTP Body 설정.
	 * @param os HTTP Body 스트림
	 */
	public void onSetBody(OutputStream os) {
	}

	/**
	 * 응답 수신.
	 * @param is 응답 메시지 스트림
	 */
	public void onResponse(InputStream is) throws AFException, IOException {
		// The body content is ignored. Reading it to the end is all this response needs.
		byte[] responseBytes = readBytes(is);
		if (responseBytes == null) {
			throw new AFException(AFExceptionCode.INVALID_ADREQEST_CLICKED);
		}
	}
}
