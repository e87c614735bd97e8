/*
 * Lists the SDK's error kinds, each with a numeric code read by getType and a message template
 * that getMessage fills with format arguments; AFException takes both when built from one of these
 * values.
 */
package com.veldetix.sdk.etc;

/**
 * Errors on SDK and messages.
 * */
public enum AFExceptionCode {
	/**
	 * Code -1 is also what AFException(Exception) reports, since that constructor uses this value.
	 */
	UNKNOWN_ERROR (-1, "Unknown Error"),
	NO_APIKEY(1, "No API Key set to VeldeTix"),
	NO_ACTIVITY(2, "No Activity set to VeldeTix"),
	NO_INTERNET_CONNECTION(3, "No Internet Connection"),
	NO_DEVICE_ID(4, ""),
	NO_NETWORK_STATUS(5, ""),
	INVALID_ADREQEST_IMPRESSION(6, "We're sorry, but something went wrong. /impression"),
	INVALID_ADREQEST_IMAGE(7, "We're sorry, but something went wrong. /image"),
	INVALID_ADREQEST_DISPLAYED(8, "We're sorry, but something went wrong. /displayed"),
	INVALID_ADREQEST_CLICKED(9, "We're sorry, but something went wrong. /clicked"),
	AD_TIMEOUT(10, "Request Timed Out (%d msec)"),
	NO_APP_VERSION(11, "No app version in manifest.xml"),
	INVALID_SESSION_REQUEST(12, "We're sorry, but something went wrong. /session"),
	INVALID_ADREQEST_ACTIVE(13, "We're sorry, but something went wrong. /active"),
	AD_IMPRESSION_EXPIRED(14, "This AD is expired"),
	INVALID_PUSH_RUN_REQUEST(15, "We're sorry, but something went wrong. /push_notification"),
	UNKNOWN_REQUEST_TYPE(16, ""),
	UNKNOWN_VIEW_TYPE(17, ""),
	NO_IMAGE_SIZE_TYPE_INDEX(18, "No matched view for ImageSizeIndex=%d"),
	INVALID_ADREQUEST_REWARDED(19, "We're sorry, but something went wrong. /rewarded"),
	INVALID_REWARD_APP_INSTALLED(20, "Advertizing app is already installed in this device"),
	NOT_SUPPORTED_IMPRESSION(21, "Campaign is matched, but this campaign is not allowed to display on this SDK version"),
	INVALID_PUSH_REGISTRATION_REQUEST(22, "We're sorry, but something went wrong. /push_notification/register"),
	
	;
	
	private int code = -1;
	private String message = null;
	
	private AFExceptionCode(int code, String message){
		this.code = code;
		this.message = message;
	}
	
	public String getMessage(Object... args) {
		String str;
		try {
			// If formatting throws, for example on a missing argument or a wrong type for %d, the
			// raw template is returned; e.g. AD_TIMEOUT with 5000 gives Request Timed Out (5000
			// msec).
			str = String.format(message, args);
		} catch (Exception e) {
			str = message;
		}
		return str;
	}

	/**
	 * Returns the numeric code, not the enum ordinal; e.g. NO_APIKEY gives 1.
	 */
	public int getType(){
		return this.code;
	}
	

}
