/*
 * Registers the device's push id with the server. It sends a POST carrying the API key, device and
 * OS fields, the market app id and the push registration id, and the JSON reply becomes an
 * AFPushRegistrationResult. onSetBody writes the form body and onResponse reads the reply.
 * onResponse throws AFException for an empty stream, an unparsable reply or a server-reported
 * error. On success, the result holds a status and a retry interval for the caller.
 */
package com.veldetix.sdk.packet;

import com.veldetix.ads.AFUserProfile;
import com.veldetix.ads.DeviceInfo;
import com.veldetix.sdk.AFException;
import com.veldetix.sdk.etc.AFConfig;
import com.veldetix.sdk.etc.AFExceptionCode;
import com.veldetix.sdk.etc.AFGlobal.OS_TYPE;
import com.veldetix.sdk.etc.AFGlobal;
import com.veldetix.sdk.etc.AFUrl;
import com.veldetix.sdk.push.AFPushManager;
import com.veldetix.sdk.push.AFPushRegistrationResult;
import com.veldetix.sdk.push.AFPushRegistrationResult.PUSH_REG_STATUS;
import com.veldetix.sdk.util.AFLogger;
import com.veldetix.sdk.util.converter.DefaultToUtf8;
import com.google.gson.Gson;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.ProtocolException;

public class AFPushRegistrationPacket extends AFHttpUrlConnectionPacket {
	/*****************************
	 * [Attributes - AFPushManager]
	 *****************************/
	private AFPushRegistrationResult pushResult = null;
	
	
	/*****************************
	 * [Constructors]
	 *****************************/
	public AFPushRegistrationPacket() {
		super(AFHttpMethodType.POST, AFUrl.PUSH_REGISTRATION.toString());
	} // AFPushRegistrationPacket()
	
	
	/*****************************
	 * [Get / Set]
	 *****************************/
	public AFPushRegistrationResult getAFPushRegistrationResult() {
		// Created lazily so callers never receive null. Before a successful onResponse this is an
		// empty result, which onResponse replaces with a new object rather than filling in.
		if(this.pushResult == null) {
			this.pushResult = new AFPushRegistrationResult();
		} // if
		
		return this.pushResult;
	} // getAFPushRegistrationResult()
	
	
	@Override // URL에 포함될 쿼리 스트링
	public String getQueryString() {
		// Returns null because all fields go in the POST body.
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
		// Closing dos at the end also closes the connection's output stream.
		DataOutputStream dos = new DataOutputStream(os);
        DeviceInfo dv = DeviceInfo.sharedDevcie();
        AFHttpPacketQueryString query = new AFHttpPacketQueryString(this);
        
        // Put to Query String
        query.put("api_key", DefaultToUtf8.encode(AFConfig.getApiKey()));
        query.put("device_id", DefaultToUtf8.encode(dv.uniqueId));
		query.put("sdk_version", DefaultToUtf8.encode(AFGlobal.SDK_VERSION));
		query.put("os_platform", OS_TYPE.ANDROID);
		query.put("os_version", DefaultToUtf8.encode(dv.osVersion));
		query.put("device_market_app_id", DefaultToUtf8.encode(AFUserProfile.getInstance().getDeviceMarketAppId()));
		query.put("push_id", DefaultToUtf8.encode(AFPushManager.getPushRegistrationId()));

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
		// A null from readBytes is treated as a failed registration, before any decoding is
		// attempted.
		if(rtnStringBytes == null) {
			throw new AFException(AFExceptionCode.INVALID_PUSH_REGISTRATION_REQUEST);
		} // if
		
		String rtnString = new String(rtnStringBytes, "UTF-8");
		AFLogger.d(this, "[Response]\n" + rtnString);
		
		// Parsing Result
		RegistrationJson pushJson = (new Gson()).fromJson(rtnString, RegistrationJson.class);
		// Gson returns null for an empty or whitespace-only reply, and that case is treated the
		// same as having no bytes.
		if(pushJson == null) {
			throw new AFException(AFExceptionCode.INVALID_PUSH_REGISTRATION_REQUEST);
		} // if
				
		// Result 가 에러일 경우
		if(pushJson.error != null) {
			throw new AFException(pushJson.error.type, pushJson.error.message);
		} // if
		
		/*****************************
		 * [Success]
		 *****************************/
		this.pushResult = new AFPushRegistrationResult();
		// status is an ordinal; for example, 1 selects the second PUSH_REG_STATUS constant. An
		// index out of range is not caught here and escapes as ArrayIndexOutOfBoundsException.
		this.pushResult.status = PUSH_REG_STATUS.values()[pushJson.registration.status];
		// The retry interval in milliseconds is copied as given; this packet does not schedule
		// anything with it.
		this.pushResult.retryTimerMilliseconds = pushJson.registration.retry_timer_milliseconds;
	} // onResponse(InputStream)
	
	
	/*****************************
	 * [Response Packet Class]
	 *****************************/
	// Push Registration
	class RegistrationJson {
		class Registration {
			String push_id;
			int status;
            int retry_timer_milliseconds;
		} // RegistrationJson.Registration
		
		class Error {
			int type;
			String message;
		} // RegistrationJson.Error
		
		/**
		 * Gson fills these fields from JSON keys of the same name. On success, registration must
		 * be non-null, because onResponse reads it without a check.
		 */
		Registration registration;
		Error error;
	} // RegistrationJson
} // class
