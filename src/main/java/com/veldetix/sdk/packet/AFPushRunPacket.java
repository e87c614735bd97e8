/*
 * Reports a push notification to the server with a PUT to the PUSH_RUN URL, extended by the
 * notification's id. The form body carries device fields plus the whole push token serialized as
 * JSON. The reply content is not parsed; only a null read from the stream counts as failure.
 */
package com.veldetix.sdk.packet;

import com.veldetix.ads.DeviceInfo;
import com.veldetix.sdk.AFException;
import com.veldetix.sdk.etc.AFConfig;
import com.veldetix.sdk.etc.AFExceptionCode;
import com.veldetix.sdk.etc.AFGlobal.OS_TYPE;
import com.veldetix.sdk.etc.AFGlobal;
import com.veldetix.sdk.etc.AFUrl;
import com.veldetix.sdk.push.AFPushManager;
import com.veldetix.sdk.util.AFLogger;
import com.veldetix.sdk.util.converter.DefaultToUtf8;
import com.google.gson.Gson;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.ProtocolException;

public class AFPushRunPacket extends AFHttpUrlConnectionPacket {
	/*****************************
	 * [Attributes]
	 *****************************/
	private AFPushManager.AFPushToken pushToken = null;
	
	
	/*****************************
	 * [Constructors]
	 *****************************/
	public AFPushRunPacket(AFPushManager.AFPushToken pushToken) {
		// The token's id becomes the last path segment; for example, push_notification_id 42 gives
		// the PUSH_RUN URL followed by "/42". A null token fails here with NullPointerException.
		super(AFHttpMethodType.PUT, AFUrl.PUSH_RUN.toString() + "/" + pushToken.push_notification_id);
		this.pushToken = pushToken;
	} // AFPushRunPacket(AFPushToken)
	
	
	@Override // URL에 포함될 쿼리 스트링
	public String getQueryString() {
		return null;
	} // getQueryString()
	
	
	/*****************************
	 * [Header / Response]
	 *****************************/
	@Override
	public void onSetHeader(HttpURLConnection con) throws ProtocolException { 
		setGeneralHeader(con);
	} // onSetHeader(HttpURLConnection)
	

	@Override
	public void onSetBody(OutputStream os) throws IOException {
		DataOutputStream dos = new DataOutputStream(os);
        DeviceInfo dv = DeviceInfo.sharedDevcie();
        AFHttpPacketQueryString query = new AFHttpPacketQueryString(this);
        
        // Put to Query String
        query.put("api_key", DefaultToUtf8.encode(AFConfig.getApiKey()));
        // Sent as the enum's ordinal number, whereas the impression and registration packets pass
        // OS_TYPE.ANDROID itself.
        query.put("os_platform", OS_TYPE.ANDROID.ordinal());
        query.put("locale", DefaultToUtf8.encode(dv.locale));
        query.put("device_id", DefaultToUtf8.encode(dv.uniqueId));
		query.put("timezone_offset", dv.timezoneOffset);
		query.put("local_time", DefaultToUtf8.encode(dv.localTime));
		query.put("sdk_version", DefaultToUtf8.encode(AFGlobal.SDK_VERSION));
		// The token is serialized to JSON with Gson, and the resulting text is encoded as one form
		// value.
		query.put("push_token", DefaultToUtf8.encode((new Gson()).toJson(this.pushToken)));
		
		// write string
		AFLogger.d(this, "[QueryString]\n" + query.toString());
		dos.writeBytes(query.formatQuery());
		dos.flush();
		dos.close();
	} // onSetBody(OutputStream)
	
	
	@Override
	public void onResponse(InputStream is) throws AFException, IOException {
		// Read Bytes
		byte[] rtnStringBytes = readBytes(is);
		// Any non-null body counts as success, and its contents are discarded.
		if(rtnStringBytes == null) {
			throw new AFException(AFExceptionCode.INVALID_PUSH_RUN_REQUEST);
		} // if
	} // onResponse(InputStream)
} // class
