package com.veldetix.sdk.packet;

import com.veldetix.sdk.AFException;
import com.veldetix.sdk.etc.AFExceptionCode;
import com.veldetix.sdk.etc.AFGlobal;
import com.veldetix.sdk.etc.AFUrl;
import com.veldetix.sdk.util.AFLogger;
import com.veldetix.sdk.util.converter.DefaultToUtf8;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.ProtocolException;

/**
 * 광고 Display 패킷.
 */
public class AFDisplayPacket extends AFHttpUrlConnectionPacket {
	private String accessToken = null;
	private long impressionRequestTime = 0;
	private long imageDownloadTime = 0;

	/**
	 * Impression Displayed 패킷 생성자.
	 * @param accessToken 액세스 토큰
	 * @param betAdzSeq 광고 시퀀스
	 * @param impressionRequestTime 노출 요청 시간
	 * @param imageDownloadTime 이미지 다운로드 시간
	 */
	public AFDisplayPacket(final String accessToken, final String betAdzSeq, final long impressionRequestTime, final long imageDownloadTime) {
		// PUT request, so the parameters are sent as a form-style body instead of a query string.
		super(AFHttpMethodType.PUT, AFUrl.IMPRESSION.toString() + "/" + betAdzSeq);
		this.accessToken = accessToken;
		this.impressionRequestTime = impressionRequestTime;
		this.imageDownloadTime = imageDownloadTime;
	}

	/**
	 * 파라메터는 HTTP Body 로 전송하므로 URL 쿼리 스트링 없음.
	 * @return null
	 */
	public String getQueryString() {
		// Returning null keeps the request thread from appending "?" to the URL.
		return null;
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
	public void onSetBody(OutputStream os) throws IOException {
		// The request thread calls this only if the connection has output enabled after
		// onSetHeader.
		DataOutputStream dos = new DataOutputStream(os);
		AFHttpPacketQueryString qs = new AFHttpPacketQueryString(this);
		qs.put("access_token", accessToken);
		qs.put("req_time", impressionRequestTime);
		qs.put("image_time", imageDownloadTime);
		qs.put("sdk_version", DefaultToUtf8.encode(AFGlobal.SDK_VERSION));

		AFLogger.d(this, "[QueryString]\n" + qs.toString());

		// writeBytes keeps only the low eight bits of each char, so the formatted body must
		// already be ASCII.
		dos.writeBytes(qs.formatQuery());
		dos.flush();
		// Closing ends the request body. The request thread reads the response afterwards.
		dos.close();
	}

	/**
	 * 응답 수신.
	 * @param is 응답 메시지 스트림
	 */
	public void onResponse(InputStream is) throws AFException, IOException {
		byte[] responseBytes = readBytes(is);
		if (responseBytes == null) {
			throw new AFException(AFExceptionCode.INVALID_ADREQEST_DISPLAYED);
		}
	}
}
