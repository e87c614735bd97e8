/*
 * Requests an ad by POSTing a form-encoded set of device, app and push fields, then builds a new
 * AdInfo from the JSON reply, which getAdInfo returns. onSetBody must run before onResponse,
 * because it records whether a pending push token was sent, and that token is cleared in
 * AFPushManager only after a reply without error. Gson maps the reply onto ImpressionJson, whose
 * field names match the JSON keys. A server error, an unsupported reward logic, or a web view
 * missing its required marker all end in AFException.
 */
package com.veldetix.sdk.packet;

import com.veldetix.ads.AdInfo;
import com.veldetix.ads.AdInfo.REWARD_LOGIC_TYPE;
import com.veldetix.ads.DeviceInfo;
import com.veldetix.sdk.AFException;
import com.veldetix.sdk.etc.AFConfig;
import com.veldetix.sdk.etc.AFExceptionCode;
import com.veldetix.sdk.etc.AFGlobal.DEFAULT_VIEW_TYPE;
import com.veldetix.sdk.etc.AFGlobal.OS_TYPE;
import com.veldetix.sdk.etc.AFGlobal;
import com.veldetix.sdk.etc.AFUrl;
import com.veldetix.sdk.push.AFPushManager;
import com.veldetix.sdk.reward.AFRewardManager;
import com.veldetix.sdk.util.AFLogger;
import com.veldetix.sdk.util.converter.DefaultToUtf8;
import com.google.gson.Gson;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.ProtocolException;
import java.util.List;

public class AFImpressionPacket extends AFHttpUrlConnectionPacket {
	/*****************************
	 * [Attributes - AdSource]
	 *****************************/
	private int eventIndex = AFGlobal.INVALID_EVENT_INDEX;
	/**
	 * Set in onSetBody when a push token was added to the body; onResponse reads it to decide
	 * whether to clear that token.
	 */
	private boolean pushTokenRequested = false;
	/**
	 * Sent as cached_flag. It also lets an unparsable reply return quietly, with adInfo left null,
	 * instead of throwing.
	 */
	private boolean isCache = false;
	
	
	/*****************************
	 * [Attributes - AdResult]
	 *****************************/
	private AdInfo adInfo = null; 
	
	
	/*****************************
	 * [Constructors]
	 ***************************** 
	 * @param eventIndex 이벤트 인덱스 값
	 * @param isCache 캐시용 요청 여부
	 */
	public AFImpressionPacket(int eventIndex, boolean isCache) {
		super(AFHttpMethodType.POST, AFUrl.REQUEST.toString());
		this.eventIndex = eventIndex;
		this.isCache = isCache;
	} // AFImpressionPacket(int, boolean)
	
	
	/*****************************
	 * [Get / Set]
	 *****************************/
	public AdInfo getAdInfo() { return this.adInfo; }
	public int getEventIndex() { return this.eventIndex; }
	public boolean isCache() { return this.isCache; }
	
	
	/*****************************
	 * [Query String]
	 *****************************/
	@Override // URL에 포함될 쿼리 (override)
	public String getQueryString() {
		// Returns null because every field travels in the POST body, not in the URL.
		return null;
	} // getQueryString()

	@Override
	public void onSetHeader(HttpURLConnection con) throws ProtocolException { 
		setGeneralHeader(con);
	} // onSetHeader(HttpURLConnection)
	

	@Override // Request 처리 (override)
	public void onSetBody(OutputStream os) throws IOException {
		// Closing this wrapper at the end also closes the connection's output stream, so nothing
		// more can be written after this method.
		DataOutputStream dos = new DataOutputStream(os);
        DeviceInfo dv = DeviceInfo.sharedDevcie();
        AFHttpPacketQueryString query = new AFHttpPacketQueryString(this);
        
        // Put to Query String
        query.put("api_key", DefaultToUtf8.encode(AFConfig.getApiKey()));
        query.put("locale", DefaultToUtf8.encode(dv.locale));
        query.put("device_id", DefaultToUtf8.encode(dv.uniqueId));
        query.put("push_id", DefaultToUtf8.encode(AFPushManager.getPushRegistrationId()));
		// Numbers, booleans and enums such as this one are passed in without DefaultToUtf8.encode,
		// and so are custom_parameters and push_token below.
		query.put("network_status", dv.networkStatus);
		query.put("timezone_name", DefaultToUtf8.encode(dv.timezoneName));
		query.put("timezone_offset", dv.timezoneOffset);
		query.put("local_time", DefaultToUtf8.encode(dv.localTime));
		query.put("sdk_version", DefaultToUtf8.encode(AFGlobal.SDK_VERSION));
		query.put("resolution", DefaultToUtf8.encode(dv.screenSize));
		query.put("orientation", dv.orientation);
		query.put("os_platform", OS_TYPE.ANDROID);
		query.put("os_version", DefaultToUtf8.encode(dv.osVersion));
		query.put("device_model", DefaultToUtf8.encode(dv.model));
		query.put("app_version", DefaultToUtf8.encode(dv.appVersion));
		query.put("paid_flag", dv.isInAppPurchasedUser);
		query.put("paid_count", AFConfig.getInAppPurchaseCount());
		query.put("custom_parameters", dv.getCustomParameterJSONString());
		query.put("event_index", this.eventIndex);
		query.put("cached_flag", isCache());
		
		// The pending push token is added only when present, and onResponse clears it after a
		// successful reply.
		String pushToken = AFPushManager.getPushToken();
		if(pushToken != null) {
			query.put("push_token", pushToken);
			pushTokenRequested = true;
		} // if

		// write string
		AFLogger.d(this, "[QueryString]\n" + query.toString());
		// writeBytes keeps only the low byte of each char, so any character outside that range
		// must already be percent-encoded by this point.
		dos.writeBytes(query.formatQuery());
		dos.flush();
		dos.close();
	} // onSetBody(OutputStream)
	
	
	@Override // Response 처리 (override)
	public void onResponse(InputStream is) throws AFException, IOException {
		// Read String
		byte[] rtnBytes = readBytes(is);
		String rtnString = new String(rtnBytes, "UTF-8");
		AFLogger.d(this, "[Response]\n" + rtnString);
		
		// Parsing Result
		ImpressionJson impressionJson = (new Gson()).fromJson(rtnString, ImpressionJson.class);
		// Gson returns null for an empty reply. A cache request then simply ends, and getAdInfo
		// stays null.
		if(impressionJson == null) {
			if(isCache() == true) { return; }
			throw new AFException(AFExceptionCode.INVALID_ADREQEST_IMPRESSION);
		} // if
		
		// Result 가 에러일 경우
		if(impressionJson.error != null) {
			// The server-reported error's numeric type and message become the AFException.
			throw new AFException(impressionJson.error.type, impressionJson.error.message);
		} // if
		
		
		/*****************************
		 * [Success]
		 *****************************/
		if(pushTokenRequested == true) {
			// The token is cleared only here, after a reply without error, so a failed request
			// keeps it for the next request.
			AFPushManager.setPushToken(null);
		} // if
		
		// Reset
		this.adInfo = new AdInfo();
		// A successful reply must contain auth, ad_impression, frame_data and view_data, because
		// each of them is dereferenced without a null check.
		this.adInfo.impression.accessToken = impressionJson.auth.access_token;
		this.adInfo.impression.adImpressionId = Integer.toString(impressionJson.ad_impression.id);
		this.adInfo.impression.adType = impressionJson.ad_impression.ad_type;
		this.adInfo.impression.clickUrl = impressionJson.ad_impression.click_url;
		this.adInfo.impression.adImagePath = impressionJson.ad_impression.image_url;
		this.adInfo.impression.htmlCode = impressionJson.ad_impression.html_code;
		this.adInfo.impression.installIdentifier = impressionJson.ad_impression.install_identifier;
		this.adInfo.impression.isLogicUsed = impressionJson.ad_impression.logic_flag;
		
		this.adInfo.frame.bar.height = impressionJson.frame_data.bar_height;
		// A leading hash is prefixed; for example, frame_color "ff8800" becomes "#ff8800".
		this.adInfo.frame.frameColor = "#" + impressionJson.frame_data.frame_color;
		this.adInfo.frame.bar.title.visible = impressionJson.frame_data.bar_title_image_flag;
		
		// view_type is an ordinal into DEFAULT_VIEW_TYPE. An index out of range is caught, and the
		// default view type of the new AdInfo is kept.
		try {
			this.adInfo.viewData.viewType = DEFAULT_VIEW_TYPE.values()[impressionJson.view_data.view_type];
		} catch (Exception e) {
			// 기존 값 유지
		} // try ~ catch
		this.adInfo.viewData.autoCloseTimeoutInterval = impressionJson.view_data.auto_close_timer;
		this.adInfo.viewData.isOverridingCloseMode = impressionJson.view_data.override_close_mode_flag;
		this.adInfo.viewData.contentSizeTypeIndex = impressionJson.view_data.content_size_type_index;
		// close_mode is optional; when it is absent, both close flags keep their AdInfo defaults.
		if(impressionJson.view_data.close_mode != null) {
			this.adInfo.viewData.displayCloseButton = impressionJson.view_data.close_mode.display_close_btn_flag;
			this.adInfo.viewData.canCloseWhenClickedBg = impressionJson.view_data.close_mode.bg_flag;
		} // if
		
		// Widened to long here so that the multiplication by 1000 below is done in long
		// arithmetic.
		long expireSeconds = impressionJson.ad_impression.expire_seconds;
		long expireTime = 0;
		
		// An expire_seconds of 0 or less means no expiry. Otherwise, for example, 300 gives the
		// current time plus 300000 ms.
		if(expireSeconds <= 0) { // 0 이하이면 만료기간 없음
			this.adInfo.frame.expireDate = null;
		} else {
			expireTime = expireSeconds * 1000 + (new java.util.Date()).getTime();
			this.adInfo.frame.expireDate = new java.util.Date(expireTime);
		} // if
		
		// Reward 처리
		if(impressionJson.reward_data != null) {
			// Reward logic type 초기화
			this.adInfo.reward.logicType = REWARD_LOGIC_TYPE.LOGIC_NONE;
			// reward_logic_type is an ordinal into REWARD_LOGIC_TYPE, and an out-of-range index
			// leaves LOGIC_NONE. When reward_data is present, the switch accepts only
			// LOGIC_INSTALL_CHECK, so every other value, LOGIC_NONE included, throws
			// NOT_SUPPORTED_IMPRESSION.
			try {
				this.adInfo.reward.logicType = REWARD_LOGIC_TYPE.values()[impressionJson.reward_data.reward_logic_type];
			} catch (Exception e) {
				// Leave as LOGIC_NONE
			} // try ~ catch
			this.adInfo.reward.token = impressionJson.reward_data.token;
			this.adInfo.reward.expireSeconds = impressionJson.reward_data.expire_seconds;
			this.adInfo.reward.items = AFRewardManager.convertJsonToRewardItem(impressionJson.reward_data.in_app_items);
			
			// switch reward logic type
			switch(this.adInfo.reward.logicType) {
				// 인정하지 않는 Logic Type
				default: throw new AFException(AFExceptionCode.NOT_SUPPORTED_IMPRESSION);
				
				// 정상 로직 Type
				case LOGIC_INSTALL_CHECK:
					// do Nothing
					break;
			} // switch (this.adInfo.reward.logicType)
		} // if
		
		/*****************************
		 * [Test Mode]
		 *****************************/
		this.adInfo.setTestModeEnabled(this.adInfo.impression.adImpressionId != null ? this.adInfo.impression.adImpressionId.equals("0") : false);
		
		/*****************************
		 * [Exception Check]
		 *****************************/
		// View가 웹일 경우, HTML 코드에 특별한 문자열이 반드시 포함 되어야만 한다.
		if(this.adInfo.viewData.viewType == DEFAULT_VIEW_TYPE.WEB) {
			// A web ad is rejected, whether or not it is a cache request, unless its HTML contains
			// "action/back". adInfo has already been assigned when this throws.
			if(this.adInfo.impression.htmlCode == null || this.adInfo.impression.htmlCode.contains("action/back") != true) {
				throw new AFException(AFExceptionCode.INVALID_ADREQEST_IMPRESSION);
			} // if
		} // if
	} // onResponse(InputStream)
	
	
	/*****************************
	 * [Response Packet Class]
	 *****************************/
	public class ImpressionJson {
		/**
		 * Gson fills these fields by matching field names to JSON keys. A key missing from the
		 * reply leaves its field null, or 0/false for primitives.
		 */
		Auth auth;
		/**
		 * Non-null only when the server reports a failure; it is checked before any other field is
		 * read.
		 */
		Error error;
		RewardData reward_data;
		FrameData frame_data;
		ViewData view_data;
		AdImpression ad_impression;

		class Auth {
			String access_token;
		}

		class RewardData {
			String token;
			int reward_logic_type;
			int expire_seconds;
			List<RewardItemJson> in_app_items;
		}
		
		class AdImpression {
			int id;
			String ad_type;
			String click_url;
			String image_url;
			String html_code;
			String install_identifier;
			int expire_seconds;
			boolean logic_flag;
		}

		class FrameData {
			int bar_height;
			String frame_color;
			boolean bar_title_image_flag;
		}

		class ViewData {
			int content_size_type_index;
			int view_type;
			boolean override_close_mode_flag;
			int auto_close_timer;
			CloseMode close_mode;

			class CloseMode {
				boolean bg_flag;
				boolean display_close_btn_flag;
			}
		}

		class Error {
			int type;
			String message;
		}
	} // class (Response Packet Class)
	
	
	/*****************************
	 * [Reward Item Packet Class]
	 *****************************/
	// Reward
	public static class RewardItemJson {
		/**
		 * Elements of the in_app_items list, which onResponse hands to
		 * AFRewardManager.convertJsonToRewardItem.
		 */
		public String name;
		public String unique_value;
		public int quantity;
	} // class (Reward Item Packet Class)
} // class
