package com.veldetix.sdk.packet;

import com.veldetix.sdk.AFException;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.ProtocolException;

/**
 * 기본 패킷 (HttpURLConnection)
 */
abstract class AFHttpUrlConnectionPacket extends AFHttpPacket {
	
	// 생성자
	public AFHttpUrlConnectionPacket(AFHttpMethodType type, String urlString) {
		super(type, urlString);
	}
	
	
	/**
	 * HttpUrlConnection 타입
	 * @return HttpClientType
	 */
	@Override
	public AFHttpClientType getHttpClientType() {
		return AFHttpClientType.HTTP_URL_CONNECTION;
	}
	
	 // [Override] 헤더 처리
    public abstract void onSetHeader(HttpURLConnection con) throws ProtocolException;
    
    // [Override] 바디 처리 / 데이터 전송
	public abstract void onSetBody(OutputStream os) throws IOException;
	
	// [Override] Response 처리
    public abstract void onResponse(InputStream is) throws AFException, IOException;
	
	 // 기본 헤더 처리 (모든 패킷 공통으로 사용)
    protected void setGeneralHeader(HttpURLConnection con) throws ProtocolException {
        // 기본 설정
    	con.setDefaultUseCaches(true);
        con.setDoInput(true);
        // Output is enabled only for methods other than GET, so GET packets never open a request
        // body while POST and PUT packets do.
        con.setDoOutput(getHttpMethodType() != null && getHttpMethodType() != AFHttpMethodType.GET);
        con.setRequestMethod(getHttpMethodType().toString());
        // getTimeout() is narrowed to int and only the connect timeout is set here; no read
        // timeout is applied.
        con.setConnectTimeout((int)getTimeout());
        
        // 요청 헤더 설정
        con.setRequestProperty("Accept-Encoding", "gzip");
        con.setRequestProperty("User-agent", "VeldeTix Android 2.3.1");
        // Subclasses write their bodies as form-encoded query strings, which this content type
        // declares.
        con.setRequestProperty("Content-Type", "application/x-www-form-urlencoded;charset=utf-8");
    }
}
