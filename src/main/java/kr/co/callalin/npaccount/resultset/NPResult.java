/*
 * Carries the outcome of an account request back to an NPListener: a numeric error code, a short
 * text, a longer detail and the request tag. The static constants name the error codes that the
 * SDK sets itself, grouped by source. Callers build a result with one of the constructors and then
 * set requestTag to an NPRequestType code before passing it on.
 */
package kr.co.callalin.npaccount.resultset;

public class NPResult extends NPClassInfo {
	
    // Network Error
    public static final int CODE_INVALID_NETWORK = 10004;
    public static final int CODE_NETWORK_CANCELED = 10007;
    public static final int CODE_NETWORK_TIMEOUT = 10008;
    public static final int CODE_NETWORK_UNAVAILABLE = 10009;
    public static final int CODE_NETWORK_CONNECTION_LOST = 10010;
    
    public static final int CODE_INVALID_ARGS = 10005;
    public static final int CODE_LOGIN_USER_CANCELED = 10006;
    public static final int CODE_ALREADY_LOGIN = 10011;
    public static final int CODE_RECOVERY_USER_WRONG_ID_PW_ERROR = 10012;
    public static final int CODE_RECOVERY_USER_CANCELED = 10013;
    
    /**
     * Three parse error codes, kept apart so the failing parse step can be told from the number
     * alone.
     */
    public static final int CODE_PARSE_ERR1 = 10001;
    public static final int CODE_PARSE_ERR2 = 10002;
    public static final int CODE_PARSE_ERR3 = 10003;
    
    // facebook errors..
    public static final int CODE_FBLOGIN_FAIL = 30001;
    public static final int CODE_FBGRAPHAPI_FAIL = 31201;
    public static final int CODE_FB_INVALID_APPID_OR_HASHKEY = 31202;
    public static final int CODE_FB_UNKNOWN_ERR = 31203;
    public static final int CODE_FACBEBOOK_LOAD_FBSESSION_FAILED_IN_ON_ACT_RESULT = 31204;
    public static final int CODE_FACEBOOK_GET_WRITE_PERM_FAILED = 31205;
    public static final int CODE_FACEBOOK_SESSION_CLOSED_DURING_FEED = 31206;
    
    public static final int CODE_GPLUSLOGIN_FAIL = 20001;
    public static final int CODE_NOT_REGISTERED_BANNER = 40001;
    public static final int CODE_HAVENT_SHOW_BANNER = 40002;
    
    public static final int CODE_FAILED_GET_GOOGLE_ACCOUNT = 40010;
    public static final int CODE_USER_CANCEL_LINK_GOOGLE_ACCOUNT = 40011;
    
    public static final int CODE_NOT_LOGINED_NEXON_COM = 40012;
    /** These are plain ints compared against errorCode. */
    public static final int CODE_NAVERCHN_LOGIN_READ_CLIENT_INFO_ERR = 32001;
    public static final int CODE_NAVERCHN_NOT_EXIST_CLIENT_INFO_ERR = 32002;
    public static final int CODE_NAVERCHN_LOGIN_FAILED = 32003;
    public static final int CODE_NAVERCHN_REFRESH_TOKEN_FAILED = 32004;
    
    /**
     * Unlike most constants here, these two are four-digit values and sit outside the five-digit
     * local blocks.
     */
    public static final int CODE_NEED_AUTH = 2012;
    
    
    public static final int CODE_PUT_COUPON_USER_CANCELED = 10101;

    public static final int CODE_WITHDRAWAL_PROCESSING_BY_THE_USER = 1301;

    /**
     * Holds an NPRequestType code and is left at 0 unless the caller sets it. 0 is also
     * LoginWithNX's code, so an unset tag reads as that request.
     */
    public int requestTag;
    /**
     * 0 means success, and NPNaverChannel reports a successful refresh as NPResult(0, ""). The
     * default constructor therefore yields a success result with empty strings.
     */
    public int errorCode = 0;
    public String errorText = "";
    public String errorDetail = "";

    public NPResult() {
        
    }
    
    /**
     * With no separate detail given, the text is copied into errorDetail, so both fields read the
     * same.
     */
    public NPResult(int code, String text) {
        errorCode = code;
        errorText = text;
        errorDetail = text;
    }
    
    public NPResult(int code, String text, String detail) {
        errorCode = code;
        errorText = text;
        errorDetail = detail;
    }
}
