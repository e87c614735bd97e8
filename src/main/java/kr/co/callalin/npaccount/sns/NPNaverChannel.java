/*
 * Wraps the Naver OAuthLogin client as one shared instance for login, logout, token delete,
 * refresh and token read. The four client values come from the app manifest's meta-data. The
 * OAuthLogin object is set up once with them, and a single NaverLoginHandler bound to this
 * instance receives the login outcome. Login stores the activity and listener in fields, so later
 * results and getAccessToken depend on the last call that set them.
 */
package kr.co.callalin.npaccount.sns;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.nhn.android.naverlogin.OAuthLogin;
import com.nhn.android.naverlogin.OAuthLoginHandler;

import kr.co.callalin.npaccount.NPAccount.NPListener;
import kr.co.callalin.npaccount.NPResource.NPRES;
import kr.co.callalin.npaccount.request.NPRequestType;
import kr.co.callalin.npaccount.resultset.NPResult;

public class NPNaverChannel{
	/**
	 * Set by loadClientInfo. Each of the four stays null when its meta-data key is absent.
	 */
	private String clientId = null;
	private String clientSecret = null;
	private String clientName = null;
	private String callbackUrl = null;
	
	/**
	 * Set up once by initOAuthLogin. Logout, delete, refresh and getAccessToken use it after that.
	 */
	OAuthLogin oauthLogin;
    NPListener listener;
	
	Context context;
	/**
	 * Created lazily by getInstance and shared by all callers.
	 */
	private static NPNaverChannel instance = null;
	
	private OAuthLoginHandler handler = null;
	
	/**
	 * Created only once and bound to this instance, so every login reuses the same handler.
	 */
	private void initHandler() {
		if (handler == null) {
			handler = new NaverLoginHandler(this);
		}
	}
	
	private void loadClientInfo(Context activity) {
		ApplicationInfo ai = null; 
		try {
			ai = activity.getPackageManager().getApplicationInfo(activity.getPackageName(),	PackageManager.GET_META_DATA);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			// If the package info cannot be read, the fields keep their previous values.
			return;
		} 
		// Manifest without meta-data: the fields keep their previous values, which are null on
		// first use.
		if (ai.metaData == null)
			return;
		
		// A missing key leaves its field null. naverChannelLogin then reports
		// CODE_NAVERCHN_NOT_EXIST_CLIENT_INFO_ERR instead of starting the login.
		clientId = ai.metaData.getString("NAVER_OAUTH_CLIENT_ID");
		clientSecret = ai.metaData.getString("NAVER_OAUTH_CLIENT_SECRET");
		clientName = ai.metaData.getString("NAVER_OAUTH_CLIENT_NAME");
		callbackUrl = ai.metaData.getString("NAVER_OAUTH_CALLBACK_URL");
	}
	
	private void initOAuthLogin(Context context) {		
		// OAuthLogin is initialised only once, with the client values read from the manifest
		// (also when logout, delete or refresh comes before any login).
		if( oauthLogin == null )
		{
			loadClientInfo(context);
			oauthLogin = OAuthLogin.getInstance();
			oauthLogin.init(context, clientId, clientSecret, clientName, callbackUrl);
			oauthLogin.setMarketLinkWorking(false);
		}
	}
	
	/**
	 * Only the first call that finds instance null creates it. The check is repeated inside the
	 * lock so that two callers racing past the outer check create at most one.
	 */
	public static final NPNaverChannel getInstance()
    {
        if(instance == null)
        {
            synchronized (NPNaverChannel.class) {
                if (instance == null) {
                    instance = new NPNaverChannel();
                }
            }
        }
        
        return instance;
    }
		
	/**
	 * Stores the activity as the context that getAccessToken later uses. It then reloads the
	 * client values, sets up OAuthLogin on first use, and creates the handler.
	 */
	public void init(Activity activity) {
		context = activity;
		
		loadClientInfo(activity);
		initOAuthLogin(activity);
		initHandler();
	}
	
	/**
	 * The listener is stored in a field so the shared handler can report to it after the login
	 * activity finishes.
	 */
	public void naverChannelLogin(Activity activity, NPListener _listener) {
		context = activity;
		listener = _listener;
        
		init(activity);
		
		// The login activity starts only when all four client values were found.
		if(clientId!= null && clientSecret!= null && clientName != null && callbackUrl != null) {
		    oauthLogin.startOauthLoginActivity(activity, handler);
		}
		else
		{
		    // The detail lists all four values, so the one that is null shows up in the result.
		    _listener.onResult(new NPResult(NPResult.CODE_NAVERCHN_NOT_EXIST_CLIENT_INFO_ERR, NPRES.npres_need_naver_client_info.getText(),"clientID = " + clientId + " clientSecret =" + clientSecret + " clientName = "+clientName + " callbackURL = "+callbackUrl));
		}
	}
	
	
	/**
	 * Does not update the context field; the given context is used only for this call.
	 */
	public void naverChannelLogout(Context context){
		initOAuthLogin(context);
		oauthLogin.logout(context);
	}
	
	/**
	 * Deletion runs in DeleteTokenTask, created with this instance. This method returns without
	 * waiting for it.
	 */
	public void naverChannelDeleteToken(Context context){
		initOAuthLogin(context);
		new DeleteTokenTask(this).execute();
	}
	
	/**
	 * Calls refreshAccessToken directly and reports to the listener before returning. Success is
	 * reported as errorCode 0 with empty text.
	 */
	public void naverChannelRefreshToken(Context context, NPListener _listener){
		initOAuthLogin(context);
		
		// A null result means failure and is tagged with the GetUserInfo code.
		if (oauthLogin.refreshAccessToken(context) == null )
		{
			NPResult re = new NPResult(NPResult.CODE_NAVERCHN_REFRESH_TOKEN_FAILED, NPRES.npres_naverchn_refresh_token_failed.getText(), oauthLogin.getLastErrorCode(context) + " " + oauthLogin.getLastErrorDesc(context));
			re.requestTag = NPRequestType.GetUserInfo.getCode();
			_listener.onResult(re);
		}
		else
		{
			_listener.onResult(new NPResult(0, ""));
		}
	}
	
	/**
	 * Uses the context stored by init or naverChannelLogin, so one of those must run before this.
	 */
	public String getAccessToken(){
		return oauthLogin.getAccessToken(context);
	}	
}
