/*
 * request() builds each call and attaches the current session; send() runs it on a new thread and
 * posts the result to the main-thread handler. Sign-in answers pass through signIn, which stores
 * session and lastLoginResult; logout and unregister clear both through endingSession. Screens
 * started for a result park their listener in a field that onActivityResult takes and clears, so
 * the game's activity must forward its results here. The no-argument getInstance returns null
 * until getInstance(Context) has run.
 */
package kr.co.callalin.npaccount;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.plus.Plus;
import com.google.gson.Gson;

import kr.co.callalin.npaccount.listener.NPRuntimePermissionListener;
import kr.co.callalin.npaccount.request.NPRequest;
import kr.co.callalin.npaccount.request.NPRequestType;
import kr.co.callalin.npaccount.resultset.NPAgreeTermsResult;
import kr.co.callalin.npaccount.resultset.NPBanner;
import kr.co.callalin.npaccount.resultset.NPEncryptForJoinResult;
import kr.co.callalin.npaccount.resultset.NPGetBannerListResult;
import kr.co.callalin.npaccount.resultset.NPGetInitDataResult;
import kr.co.callalin.npaccount.resultset.NPGetNexonSNResult;
import kr.co.callalin.npaccount.resultset.NPGetSvcInfoForCSResult;
import kr.co.callalin.npaccount.resultset.NPLoginResult;
import kr.co.callalin.npaccount.resultset.NPPutCouponResult;
import kr.co.callalin.npaccount.resultset.NPResult;
import kr.co.callalin.npaccount.resultset.NPTerm;

/**
 * The account SDK: one per process, made when the game has its storage permission. It signs the
 * player in, keeps the account session and opens the account screens; every server call goes to the
 * account server named by the npaccount_api_base setting and answers its listener on the main thread.
 */
public class NPAccount {
	/**
	 * One callback for every server call. errorCode 0 means success, and callers cast the result
	 * to the concrete class they asked for.
	 */
	public interface NPListener {
		void onResult(NPResult result);
	}

	/**
	 * Stored by showBanner. Clicks and dismissals reported through clickBanner and
	 * dismissBannerActivity also reach it.
	 */
	public interface NPBannerListener {
		void onBannerClick(Activity activity, String url);
		void onDismissBanner();
		void onFailed(NPResult result);
	}

	/**
	 * Stored by showEndingBanner and driven by clickEndingBanner according to the click type.
	 */
	public interface NPEndingBannerListener {
		void onBannerClick(Activity activity, String url);
		void onDismissBanner();
		void onExit(Activity activity);
		void onFailed(NPResult result);
	}

	/** Request codes of the account screens the game's activity starts. */
	public static final int REQUEST_LOGIN = 38930;
	/**
	 * onActivityResult answers this code with lastLoginResult and the listener passed to it, not a
	 * parked one.
	 */
	public static final int REQUEST_LOGIN_NXCOM = 38931;
	public static final int REQUEST_RECOVER = 38933;
	public static final int REQUEST_TERMS = 38936;
	/**
	 * Board ids sent as the notice screen's boardID extra, choosing which board it shows.
	 */
	public static final String NOTICE_BOARD_ID = "notice";
	public static final String FAQ_BOARD_ID = "faq";

	private static NPAccount instance;

	/**
	 * The application context, so the singleton holds no activity.
	 */
	private final Context context;
	private final NPCommonPrefCtl prefs;
	private final Handler handler = new Handler(Looper.getMainLooper());
	/**
	 * Read once at construction, so a later resource change is not seen by this instance.
	 */
	private final String apiBase;
	private final String memberBase;
	/**
	 * Starts as the resource value and may be replaced by init's answer.
	 */
	public String serviceID;
	public NPListener couponListener;
	/** The session of the signed-in player, null when signed out. */
	public String session;
	/**
	 * The last sign-in result, successful or not; loginInfo and the screen results read it.
	 */
	private NPResult lastLoginResult;
	/**
	 * The last successful terms agreement, handed to the terms listener when that screen returns
	 * OK.
	 */
	private NPAgreeTermsResult lastAgreeResult;
	/**
	 * Parked listeners of screens started for a result; each is taken and set to null once its
	 * result arrives.
	 */
	private NPListener loginListener, recoverListener, termsListener;
	private NPBannerListener bannerListener;
	private NPEndingBannerListener endingBannerListener;
	/**
	 * Listeners waiting for permission answers, keyed by request code; a second request with the
	 * same code replaces the first.
	 */
	private final Map<Integer, NPRuntimePermissionListener> permissionListeners = new HashMap<Integer, NPRuntimePermissionListener>();

	private NPAccount(Context context) {
		this.context = context.getApplicationContext();
		// Preferences scoped by package name hold the device id, the service client id, the ending
		// banner and the customer-service data.
		this.prefs = NPCommonPrefCtl.getInstance(this.context, this.context.getPackageName());
		this.apiBase = setting("npaccount_api_base");
		this.memberBase = setting("npaccount_member_base");
		this.serviceID = setting("npaccount_service_id");
	}

	public static synchronized NPAccount getInstance(Context context) {
		// Later calls ignore their context and return this first instance.
		if (instance == null) {
			instance = new NPAccount(context);
		}
		return instance;
	}

	public static NPAccount getInstance() {
		return instance;
	}

	String setting(String name) {
		// Looks the string resource up by name at run time. A missing name gives identifier 0, and
		// getString then throws Resources.NotFoundException.
		return context.getString(context.getResources().getIdentifier(name, "string", context.getPackageName()));
	}

	/** The address of a server page: the account and member servers' own hosts stand for the configured ones. */
	public String serverUrl(String url) {
		return url.replaceFirst("^https://api\\.example", apiBase).replaceFirst("^https://member\\.portal\\.example", memberBase);
	}

	/** Sends a request off the main thread; its listener hears the result on the main thread. */
	public void sendRequest(NPRequest request) {
		send(request, request.getListener());
	}

	private void send(final NPRequest request, final NPListener listener) {
		new Thread(new Runnable() {
			public void run() {
				// The result is produced on this worker thread and then posted to the main thread;
				// a null listener drops it there.
				final NPResult result = request.execute(apiBase);
				handler.post(new Runnable() {
					public void run() {
						if (listener != null) listener.onResult(result);
					}
				});
			}
		}, "npaccountRequest").start();
	}

	private NPRequest request(NPRequestType type, NPListener listener, Class<? extends NPResult> resultClass) {
		NPRequest r = new NPRequest(type, listener, resultClass);
		// Every request carries npSession once a sign-in has succeeded; before that, or after a
		// successful logout, the field is left out.
		if (session != null) r.put("npSession", session);
		return r;
	}

	/** Fetches the start-up data: the ending banner and the customer-service page, kept in the common preferences. */
	public void init() {
		// The two init calls run on separate threads, so they may answer in either order.
		sendRequest(request(NPRequestType.GetInitData, new NPListener() {
			public void onResult(NPResult result) {
				if (result.errorCode == 0) {
					NPGetInitDataResult init = (NPGetInitDataResult) result;
					// A serviceID sent by the server overrides the resource value; null keeps the
					// old one.
					if (init.result.serviceID != null) serviceID = init.result.serviceID;
					if (init.result.serviceClientId != null) prefs.setServiceClientId(init.result.serviceClientId);
					// The whole init result is stored as the ending banner and later passed to its
					// screen as JSON.
					prefs.setEndingBanner(new Gson().toJson(init.result));
				}
			}
		}, NPGetInitDataResult.class));
		sendRequest(request(NPRequestType.GetSvcInfoForCS, new NPListener() {
			public void onResult(NPResult result) {
				// A failure leaves the previously stored customer-service data as it was.
				if (result.errorCode == 0) prefs.setCustomerService(new Gson().toJson(((NPGetSvcInfoForCSResult) result).result));
			}
		}, NPGetSvcInfoForCSResult.class));
	}

	// Sign-in

	/** Shows the sign-in choices; the listener gets the sign-in result, or CODE_LOGIN_USER_CANCELED. */
	public void login(Activity activity, NPListener listener) {
		// Replaces any earlier pending login listener, so only the latest caller hears the
		// screen's result.
		loginListener = listener;
		Intent intent = new Intent(activity, com.callalin.npaccount.NPLoginSelectActivity.class);
		intent.putExtra("useNexonCom", true).putExtra("useFacebook", true).putExtra("useGPlus", true).putExtra("useGuest", true);
		activity.startActivityForResult(intent, REQUEST_LOGIN);
	}

	/**
	 * Signs in with a provider (101 Facebook, 103 Google+, 9999 guest). Google+ signs in with the device's
	 * Google account, and answers CODE_GPLUSLOGIN_FAIL without one; for the others this device stands for
	 * the provider's token (there is no Facebook SDK in this build).
	 */
	public void login(Activity activity, int loginType, final NPListener listener) {
		// The login type maps to a request-type code. The last NPRequestType with that code wins;
		// when none matches, for example for an unknown loginType, LoginWithGuest stays.
		final int tag = NPRequestType.getCodeFromLoginType(loginType);
		NPRequestType type = NPRequestType.LoginWithGuest;
		for (NPRequestType t : NPRequestType.values()) {
			if (t.getCode() == tag) type = t;
		}
		final NPRequest request = request(type, listener, NPLoginResult.class).put("loginType", loginType);
		// Types other than 103 never build the Google API client; the request goes straight to
		// signIn.
		if (loginType != 103) {
			signIn(request.put("deviceID", prefs.getAndroidID()));
			return;
		}
		// A one-element array, so the anonymous callbacks can reach the client built in the same
		// expression.
		final GoogleApiClient[] google = new GoogleApiClient[1];
		google[0] = new GoogleApiClient.Builder(activity).addApi(Plus.API, null).addScope(Plus.SCOPE_PLUS_LOGIN)
				.addConnectionCallbacks(new GoogleApiClient.ConnectionCallbacks() {
					public void onConnected(Bundle connectionHint) {
						// The account name goes into the same request, which still carries the
						// caller's listener for signIn.
						signIn(request.put("account", Plus.AccountApi.getAccountName(google[0])));
					}

					public void onConnectionSuspended(int cause) {
					}
				}).addOnConnectionFailedListener(new GoogleApiClient.OnConnectionFailedListener() {
					public void onConnectionFailed(ConnectionResult result) {
						// A failed connection answers the listener directly without reaching
						// signIn, so session and lastLoginResult stay as they were; requestTag
						// carries the login code.
						NPResult failed = new NPResult(NPResult.CODE_GPLUSLOGIN_FAIL, "Google+ sign-in failed");
						failed.requestTag = tag;
						listener.onResult(failed);
					}
				}).build();
		google[0].connect();
	}

	/** Signs in with an ID and password, which is remembered for the next time. */
	public void NXLogin(Activity activity, String id, String pw, NPListener listener) {
		// The ID is saved before the server answers, so even a failed sign-in is remembered;
		// commit writes it synchronously.
		context.getSharedPreferences("NPAccount", Context.MODE_PRIVATE).edit().putString("lastNexonComID", id).commit();
		signIn(request(NPRequestType.LoginWithNX, listener, NPLoginResult.class).put("loginType", 1).put("id", id).put("pw", pw));
	}

	public String getLastNexonComID() {
		return context.getSharedPreferences("NPAccount", Context.MODE_PRIVATE).getString("lastNexonComID", "");
	}

	/** The serial number of the account with this ID and password. */
	public void getNexonSN(String id, String pw, NPListener listener) {
		sendRequest(request(NPRequestType.GetNexonSN, listener, NPGetNexonSNResult.class).put("id", id).put("pw", pw));
	}

	/** The real-name check the server asked for: its sealed request, then the check's page. */
	public void requestRealNameAuth(final Activity activity, final int requestCode) {
		// Uses the remembered ID. On error nothing happens and no screen opens.
		sendRequest(request(NPRequestType.EncryptForNXKRealNameAuthentication, new NPListener() {
			public void onResult(NPResult result) {
				if (result.errorCode == 0) {
					// The sealed data goes in the appcrypt extra, and the screen's result returns
					// to the activity under requestCode.
					activity.startActivityForResult(new Intent(activity, com.callalin.npaccount.NXUserAuthWebActivity.class)
							.putExtra("appcrypt", ((NPEncryptForJoinResult) result).result.encryptData), requestCode);
				}
			}
		}, NPEncryptForJoinResult.class).put("id", getLastNexonComID()));
	}

	/** The e-mail join page. */
	public void goNXEmailJoin(Activity activity, ProgressDialog progressDialog) {
		activity.startActivity(new Intent(activity, com.callalin.npaccount.NXJoinWebActivity.class));
	}

	/** Sends a sign-in; a successful one keeps the session for the calls that follow. */
	private void signIn(NPRequest request) {
		// The caller's listener is taken out first, because the request is sent with a wrapping
		// listener instead.
		final NPListener listener = request.getListener();
		send(request, new NPListener() {
			public void onResult(NPResult result) {
				// Only a success changes session. A failure keeps any earlier session but still
				// replaces lastLoginResult, so loginInfo then returns null.
				if (result.errorCode == 0) {
					session = ((NPLoginResult) result).result.npSession;
				}
				lastLoginResult = result;
				if (listener != null) listener.onResult(result);
			}
		});
	}

	/** Results of the account screens, from the game's activity or from the sign-in screen. */
	public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data, NPListener listener) {
		if (requestCode == REQUEST_LOGIN_NXCOM) {
			// A result other than OK is not reported at all.
			if (resultCode == Activity.RESULT_OK && listener != null) listener.onResult(lastLoginResult);
		} else if (requestCode == REQUEST_LOGIN && loginListener != null) {
			// The parked listener is cleared before it is called. A repeated result for the same
			// code is then ignored, and a login started inside the callback can park its own
			// listener.
			NPListener l = loginListener;
			loginListener = null;
			// OK with no sign-in result yet also counts as a cancel, tagged with the Login request
			// code.
			l.onResult(resultCode == Activity.RESULT_OK && lastLoginResult != null ? lastLoginResult : canceled(NPRequestType.Login, NPResult.CODE_LOGIN_USER_CANCELED));
		} else if (requestCode == REQUEST_RECOVER && recoverListener != null) {
			NPListener l = recoverListener;
			recoverListener = null;
			if (resultCode == Activity.RESULT_OK && data != null) {
				// The recovery screen returns id and pw; they go through signIn, so a success
				// stores the session like any other sign-in.
				signIn(request(NPRequestType.RecoverUser, l, NPLoginResult.class).put("id", data.getStringExtra("id")).put("pw", data.getStringExtra("pw")));
			} else {
				l.onResult(canceled(NPRequestType.RecoverUser, NPResult.CODE_RECOVERY_USER_CANCELED));
			}
		} else if (requestCode == REQUEST_TERMS && termsListener != null) {
			NPListener l = termsListener;
			termsListener = null;
			// A cancelled terms screen reuses the login-cancelled code, tagged with the AgreeTerms
			// code.
			l.onResult(resultCode == Activity.RESULT_OK && lastAgreeResult != null ? lastAgreeResult : canceled(NPRequestType.AgreeTerms, NPResult.CODE_LOGIN_USER_CANCELED));
		}
	}

	/**
	 * Builds a local result without a server call; requestTag tells the listener which flow ended.
	 */
	private static NPResult canceled(NPRequestType type, int code) {
		NPResult r = new NPResult(code, "canceled");
		r.requestTag = type.getCode();
		return r;
	}

	/** Asks for permissions for an account screen; the listener hears the answer, at once when all are held. */
	public void requestPermissions(Activity activity, String[] permissions, int requestCode, String explanation, NPRuntimePermissionListener listener) {
		// Checks each permission first; granted keeps each check result in the order of
		// permissions.
		int[] granted = new int[permissions.length];
		boolean all = true;
		for (int i = 0; i < permissions.length; i++) {
			granted[i] = activity.checkSelfPermission(permissions[i]);
			all &= granted[i] == PackageManager.PERMISSION_GRANTED;
		}
		if (all) {
			// When all are held, the listener is answered synchronously and nothing is stored or
			// requested. An empty permissions array also leaves all true.
			listener.onResult(requestCode, permissions, granted);
			return;
		}
		// Stored before asking, so onRequestPermissionsResult can find it under the same code.
		permissionListeners.put(requestCode, listener);
		activity.requestPermissions(permissions, requestCode);
	}

	/** Answers to the account's own permission requests, handed on by the activity that got them. */
	public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
		// remove takes the listener out, so each request code is answered once and an unknown code
		// is ignored.
		NPRuntimePermissionListener listener = permissionListeners.remove(requestCode);
		if (listener != null) listener.onResult(requestCode, permissions, grantResults);
	}

	/** The signed-in player (after a successful sign-in), or null. */
	public NPLoginResult.Result loginInfo() {
		// A failed or cleared sign-in gives null, as does a lastLoginResult that is a plain
		// NPResult.
		return lastLoginResult instanceof NPLoginResult && lastLoginResult.errorCode == 0 ? ((NPLoginResult) lastLoginResult).result : null;
	}

	public int getLoginType() {
		return loginInfo() == null ? 0 : loginInfo().loginType;
	}

	/** Whether this is the global edition (the npaccount_global setting). */
	public boolean isGlobal() {
		// parseBoolean is true only for "true" in any letter case; any other value gives false.
		return Boolean.parseBoolean(setting("npaccount_global"));
	}

	public NPLocale getLocale() {
		return new NPLocale();
	}

	public NPCountry getCountry() {
		return new NPCountry();
	}

	/** The device's language as a locale code, e.g. ko_KR. */
	public static class NPLocale {
		public String getLocaleCode() {
			// Locale.toString joins language and country with an underscore; a locale with no
			// country gives just the language, e.g. ko.
			return java.util.Locale.getDefault().toString();
		}
	}

	/** The device's country code, e.g. KR. */
	public static class NPCountry {
		public String getCountryCode() {
			return java.util.Locale.getDefault().getCountry();
		}
	}

	public void logout(NPListener listener) {
		// The current session is attached when the request is built, before endingSession can
		// clear it.
		sendRequest(request(NPRequestType.Logout, endingSession(listener), NPResult.class));
	}

	public void unregisterService(NPListener listener) {
		sendRequest(request(NPRequestType.UnregisterSVC, endingSession(listener), NPResult.class));
	}

	/** Hands the result on; a successful call has ended the session and the sign-in that made it. */
	private NPListener endingSession(final NPListener listener) {
		return new NPListener() {
			public void onResult(NPResult result) {
				// Session and sign-in are cleared only on success, so a failed logout keeps the
				// player signed in. The listener is then called without a null check, so callers
				// must pass one.
				if (result.errorCode == 0) {
					session = null;
					lastLoginResult = null;
				}
				listener.onResult(result);
			}
		};
	}

	/** The ID form in recovery mode; the listener gets the recovered sign-in, or CODE_RECOVERY_USER_CANCELED. */
	public void recoverUser(Activity activity, NPListener listener) {
		// Parks the listener for onActivityResult, which reads id and pw from the screen's result.
		recoverListener = listener;
		activity.startActivityForResult(new Intent(activity, com.callalin.npaccount.NPLoginActivity.class).putExtra("mode", "recovery"), REQUEST_RECOVER);
	}

	// Terms

	/** The terms screen; the listener gets the agreement (NPAgreeTermsResult) or a cancel. */
	public void showTerms(Activity activity, NPListener listener) {
		termsListener = listener;
		activity.startActivityForResult(new Intent(activity, com.callalin.npaccount.NPTermsActivity.class), REQUEST_TERMS);
	}

	public void agree(Activity activity, List<NPTerm> terms, final NPListener listener) {
		List<Integer> ids = new ArrayList<Integer>();
		// Only each term's termID is sent, in list order.
		for (NPTerm term : terms) ids.add(term.termID);
		sendRequest(request(NPRequestType.AgreeTerms, new NPListener() {
			public void onResult(NPResult result) {
				// A success is also kept for onActivityResult to hand to the terms listener; the
				// listener passed here hears it directly as well.
				if (result.errorCode == 0) lastAgreeResult = (NPAgreeTermsResult) result;
				listener.onResult(result);
			}
		}, NPAgreeTermsResult.class).put("termIDs", ids));
	}

	// Push, coupon

	public void registerPush(NPListener listener) {
		// Registers this device by its Android id; with a session, the request also carries
		// npSession.
		sendRequest(request(NPRequestType.RegisterPush, listener, NPResult.class).put("deviceID", prefs.getAndroidID()));
	}

	public void unregisterPush(NPListener listener) {
		sendRequest(request(NPRequestType.UnregisterPush, listener, NPResult.class).put("deviceID", prefs.getAndroidID()));
	}

	public void showInputCoupon(Activity activity, NPListener listener) {
		// Kept in a public field and not answered here; the coupon screen is started without a
		// request code.
		couponListener = listener;
		activity.startActivity(new Intent(activity, com.callalin.npaccount.NPCouponActivity.class));
	}

	public void putCoupon(String pin, NPListener listener) {
		sendRequest(request(NPRequestType.PutCouponPin, listener, NPPutCouponResult.class).put("couponPin", pin));
	}

	// Boards, customer service, share

	public void showNotice(Activity activity) {
		activity.startActivity(new Intent(activity, com.callalin.npaccount.NPNoticeActivity.class).putExtra("boardID", NOTICE_BOARD_ID));
	}

	public void showFAQ(Activity activity) {
		activity.startActivity(new Intent(activity, com.callalin.npaccount.NPNoticeActivity.class).putExtra("boardID", FAQ_BOARD_ID));
	}

	public void showCustomerService(Activity activity) {
		// Passes whatever the preferences hold now, so before init's answer arrives the screen
		// gets the older data.
		activity.startActivity(new Intent(activity, com.callalin.npaccount.NPCustomerServiceActivity.class).putExtra("customerService", prefs.getCustomerService()));
	}

	public void commonShare(Activity activity, String subject, String text, String url) {
		activity.startActivity(new Intent(activity, com.callalin.npaccount.NPShareActivity.class)
				.putExtra(Intent.EXTRA_SUBJECT, subject).putExtra(Intent.EXTRA_TEXT, text).putExtra("url", url));
	}

	// Banners

	/** The banners of a group one by one; with none to show the listener hears CODE_NOT_REGISTERED_BANNER. */
	public void showBanner(final Activity activity, int groupCode, final NPBannerListener listener) {
		// Stored before the list arrives, so later clicks and dismissals reach this listener even
		// if the request fails.
		bannerListener = listener;
		sendRequest(request(NPRequestType.GetBannerList, new NPListener() {
			public void onResult(NPResult result) {
				if (result.errorCode != 0) {
					listener.onFailed(result);
					return;
				}
				NPGetBannerListResult list = (NPGetBannerListResult) result;
				// A missing result, a missing list and an empty list all count as no banner; the
				// failure keeps the request's tag.
				if (list.result == null || list.result.bannerList == null || list.result.bannerList.isEmpty()) {
					NPResult none = new NPResult(NPResult.CODE_NOT_REGISTERED_BANNER, "no banner registered");
					none.requestTag = result.requestTag;
					listener.onFailed(none);
					return;
				}
				// The screen receives the list as JSON in an extra, not as an object.
				activity.startActivity(new Intent(activity, com.callalin.npaccount.NPFullBannerActivity.class)
						.putExtra("NPGetBannerListResultSet", new Gson().toJson(list.result)));
			}
		}, NPGetBannerListResult.class).put("groupCode", groupCode));
	}

	/** A click on a banner's picture or button: counted, then handed to the banner listener. */
	public void clickBanner(Activity activity, NPBanner banner, String url) {
		// The click count is sent with no listener, so its result is dropped; the banner listener
		// is told at once without waiting.
		sendRequest(request(NPRequestType.IncrBannerClickCount, null, NPResult.class).put("sn", banner.sn));
		if (bannerListener != null) bannerListener.onBannerClick(activity, url);
	}

	public void dismissBannerActivity(Activity activity) {
		activity.finish();
		if (bannerListener != null) bannerListener.onDismissBanner();
	}

	public void showEndingBanner(Activity activity, NPEndingBannerListener listener) {
		endingBannerListener = listener;
		// Shows the banner stored by init; nothing is fetched here.
		activity.startActivity(new Intent(activity, com.callalin.npaccount.NPEndingBannerActivity.class).putExtra("endingBanner", prefs.getEndingBanner()));
	}

	/**
	 * type 0 the picture, 1 the button (each counted; land type 0 opens its URL, 2 does nothing,
	 * others close the banner for the listener), 2 ends the game, 3 dismisses it.
	 */
	public void clickEndingBanner(Activity activity, NPBanner banner, int type) {
		// Read once, so every branch uses the listener stored by the last showEndingBanner call.
		NPEndingBannerListener listener = endingBannerListener;
		if (type == 0 || type == 1) {
			sendRequest(request(NPRequestType.IncrBannerClickCount, null, NPResult.class).put("sn", banner.sn));
			// Type 0 takes the picture's land type and URL, type 1 the button's. For example, type
			// 1 with landType 1 finishes the screen and reports the URL, while landType 0 opens
			// the URL and keeps the screen.
			int landType = type == 0 ? banner.imgLandType : banner.landType;
			String url = type == 0 ? banner.imgLandURL : banner.landURL;
			if (landType == 0) {
				activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
			} else if (landType != 2) {
				activity.finish();
				if (listener != null) listener.onBannerClick(activity, url);
			}
		} else if (type == 2) {
			activity.finish();
			if (listener != null) listener.onExit(activity);
		} else if (listener != null) {
			listener.onDismissBanner();
		}
	}
}
