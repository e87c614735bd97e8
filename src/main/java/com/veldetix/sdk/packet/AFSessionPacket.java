/*
 * Opens an SDK session by POSTing a device and app profile to the session URL and turning the
 * reply into an access token and a session id. onSetBody gathers values from DeviceInfo, AFConfig,
 * AFPushManager and AFGlobal into one query string and writes it as the body. onResponse parses
 * the JSON reply, stores the token and id in adInfo, and saves the device market app id in the
 * user profile when the server sends one. It then calls AFGlobal.onFinishSession, which runs only
 * after a reply with no error.
 */
package com.veldetix.sdk.packet;

import com.veldetix.ads.AFUserProfile;
import com.veldetix.ads.AdInfo;
import com.veldetix.ads.DeviceInfo;
import com.veldetix.sdk.AFException;
import com.veldetix.sdk.etc.AFConfig;
import com.veldetix.sdk.etc.AFExceptionCode;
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

/**
 * Implementation of AFHttpUrlConnectionPacket Class for SESSION Request
 * 
 */
public class AFSessionPacket extends AFHttpUrlConnectionPacket {
	private AdInfo adInfo = null;

	public AFSessionPacket() {
		super(AFHttpMethodType.POST, AFUrl.SESSION.toString());
	}

	/**
	 * Field names mirror the reply's JSON keys, including snake_case, because Gson maps them by
	 * name.
	 */
	class SessionJson {
		Auth auth;
		Session session;
		Error error;

		private SessionJson() {
		}

		class Auth {
			String access_token;
		}

		class Error {
			int type;
			String message;
		}

		class Session {
			int id;
			String device_market_app_id;

			private Session() {
			}
		}
	}

	@Override
	public String getQueryString() {
		return null;
	}

	@Override
	public void onResponse(InputStream inputStream) throws AFException,
			IOException {
		byte[] returnedBytes;

		returnedBytes = readBytes(inputStream);

		String sResult = new String(returnedBytes, "UTF-8");

		AFLogger.d(this, "[Response]\n" + sResult);

		Gson gson = new Gson();

		// An empty reply (null result) and a server error object both end in AFException; the
		// error keeps the server's type and message.
		SessionJson json = gson.fromJson(sResult, SessionJson.class);

		if (json == null) {
			throw new AFException(AFExceptionCode.INVALID_SESSION_REQUEST);
		} else if (json.error != null) {
			throw new AFException(json.error.type, json.error.message);
		}

		adInfo = new AdInfo();
		adInfo.impression.accessToken = json.auth.access_token;
		// The numeric id is stored as text, e.g. 1234 becomes "1234".
		adInfo.sessionId = Integer.toString(json.session.id);

		// Only set when present, so an earlier value survives a reply without it;
		// AFPushManager.requestRegistration needs this id before it sends.
		if (json.session.device_market_app_id != null) {
			AFUserProfile.getInstance().setDeviceMarketAppId(json.session.device_market_app_id);
		}

		// Any exception thrown above skips this call.
		AFGlobal.onFinishSession();
	}

	@Override
	public void onSetBody(OutputStream outputStream) throws IOException {

		DataOutputStream dos = new DataOutputStream(outputStream);

		DeviceInfo deviceInfo = DeviceInfo.sharedDevcie();

		AFHttpPacketQueryString query = new AFHttpPacketQueryString(this);
		query.put("api_key", DefaultToUtf8.encode(AFConfig.getApiKey()));
		query.put("locale", DefaultToUtf8.encode(deviceInfo.locale));
		query.put("device_id", DefaultToUtf8.encode(deviceInfo.uniqueId));
		// network_status, timezone_offset, orientation, os_platform, paid_flag, paid_count and
		// custom_parameters are put without DefaultToUtf8.encode.
		query.put("network_status", deviceInfo.networkStatus);
		// getPushRegistrationId yields the text "null" when no id is known, so the key is always
		// sent.
		query.put("push_id",
				DefaultToUtf8.encode(AFPushManager.getPushRegistrationId()));
		query.put("timezone_name",
				DefaultToUtf8.encode(deviceInfo.timezoneName));
		query.put("timezone_offset", deviceInfo.timezoneOffset);
		query.put("local_time", DefaultToUtf8.encode(deviceInfo.localTime));
		query.put("sdk_version", DefaultToUtf8.encode(AFGlobal.SDK_VERSION));
		query.put("resolution", DefaultToUtf8.encode(deviceInfo.screenSize));
		query.put("orientation", deviceInfo.orientation);
		query.put("os_platform", AFGlobal.OS_TYPE.ANDROID);
		query.put("os_version", DefaultToUtf8.encode(deviceInfo.osVersion));
		query.put("device_model", DefaultToUtf8.encode(deviceInfo.model));
		query.put("app_version", DefaultToUtf8.encode(deviceInfo.appVersion));
		query.put("paid_flag", deviceInfo.isInAppPurchasedUser);
		query.put("paid_count", AFConfig.getInAppPurchaseCount());
		query.put("custom_parameters",
				deviceInfo.getCustomParameterJSONString());
		query.put("referrer", DefaultToUtf8.encode(deviceInfo.referrer));

		AFLogger.d(this, "[QueryString]\n" + query.toString());

		String param = query.formatQuery();
		dos.writeBytes(param);

		dos.flush();
		// Closing here also closes the underlying request stream.
		dos.close();
	}

	@Override
	public void onSetHeader(HttpURLConnection urlConnection)
			throws ProtocolException {
		setGeneralHeader(urlConnection);
	}
}
