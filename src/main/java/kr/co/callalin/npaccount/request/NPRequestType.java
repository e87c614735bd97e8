/*
 * Maps each account request to a numeric code and an endpoint URL, and maps login types to the
 * code of their login request. The code is what callers store in NPResult.requestTag to show which
 * request a result answers. The URL is built once, when the constant is created. Every login
 * constant uses the same "signIn" endpoint, so only the code tells these logins apart.
 */
package kr.co.callalin.npaccount.request;

public enum NPRequestType {
    LoginWithNX(0, "signIn"), GetTerms(1, "getTerms"), AgreeTerms(2, "agreeTerms"), Logout(3, "logoutSVC"), UnregisterSVC(4, "unregisterSVC"),
    GetUserInfo(5, "getUserInfo"), CreateNPToken(6, "createNPToken"), EditUserInfo(7, "editUserInfo"),
    RegisterPush(8, "registerPush"), UnregisterPush(9, "unregisterPush"), GetSvcInfo(10, "getSvcInfo"),
    EncryptForJoinNXKWithGPlus(11, "encryptForJoinNXKWithGPlus"), EncryptForNXKRealNameAuthentication(12, "encryptForNXKRealNameAuthentication"),
    GetFriends(13, "getFriendsOfExtraMembership"), GetBannerList(14, "getBannerList"), GetNexonSN(15, "getNexonSNByNXKLogin"), GetInitData(16, "getInitData"),
    PutCouponPin(17, "putCouponPin"), IncrBannerClickCount(18, "incrBannerClickCount"), GetSvcInfoForCS(19, "getSvcInfoForCS"), 
    RecoverUser(20, "recoverUser"),
    PostFacebook(7100, "postFacebook"), 
    PostImageFacebook(7101, "postImageFacebook"), 
    PostGooglePlus(7200, "postGooglePlus"), 
    PostImageGooglePlus(7201, "postImageGooglePlus"), 
    LinkPaidGoogleAccount(8000, "linkPaidGoogleAccount"), 
    CheckPaidGoogleAccount(8001, "checkPaidGoogleAccount"),
    Login(9000, "signIn"), 
    LoginWithNaverChannel(9995, "signIn"),
    LoginWithKakao(9996, "signIn"),
    LoginWithGPlus(9997, "signIn"), 
    LoginWithFB(9998, "signIn"), 
    LoginWithGuest(9999, "signIn"),
    GetLoginType(10000, "getLoginType"),
    ;
    
    
    
    /**
     * Numeric tag for this request. Most codes follow declaration order from 0 to 20, and the
     * social, paid-account and login groups use separate blocks starting at 7100, 8000 and 9000.
     */
    private int code;
    private String url;
    
    NPRequestType(int code, String url) {
        this.code = code;
        this.url = "https://api.example/sdk/"+url+".nx";
    }
    
    /**
     * Package-private, so only code in the request package can read the endpoint.
     */
    String getUrl() {
        return url;
    }
    
    public int getCode() {
        return code;
    }
    
    /**
     * Turns a stored login type into the matching request code, for example 103 gives
     * LoginWithGPlus's 9997 and 1 gives LoginWithNX's 0.
     */
    public static int getCodeFromLoginType(int loginType) {
        int requestTag;
        switch (loginType) {
        case 1:
            requestTag = LoginWithNX.getCode();
            break;
        case 103:
            requestTag = LoginWithGPlus.getCode();
            break;
        case 101:
            requestTag = LoginWithFB.getCode();
            break;
        case 9001:
            requestTag = LoginWithKakao.getCode();
            break;
        case 9999:
            requestTag = LoginWithGuest.getCode();
            break;
        // Any login type not listed, such as 0 or 102, is treated like 9999 and yields
        // LoginWithGuest's 9999.
        default:
            requestTag = LoginWithGuest.getCode();
            break;
        }
        return requestTag;
    }
    
}
