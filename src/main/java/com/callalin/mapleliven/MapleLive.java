/*
 * Bridges a store activity and the native engine. The activity forwards lifecycle calls, touches,
 * keys, dialogs and activity results to one instance, whose onCreate sets up the display size, the
 * GL view, the frame thread and the SDKs. The engine calls back through static methods that depend
 * on mActivity, which the constructor sets; some of these run HTTP fetches on their own threads
 * and report through Natives. The order of calls matters: the constructor runs before any static
 * call, onCreate before input, NPAinit before the account methods, and after kill the next
 * onCreate recreates the engine.
 */
package com.callalin.mapleliven;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.util.Locale;
import java.util.regex.Pattern;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.callalin.mapleliven.views.DebugView;
import com.callalin.mapleliven.views.ViewController;
import com.callalin.ngsa.Ngsa;
import com.callalin.skyproject.fw.CMAudioManager;
import com.callalin.skyproject.fw.CMFile;
import com.callalin.skyproject.fw.CMHttpUrlConnection;
import com.callalin.skyproject.fw.CMIME;
import com.callalin.skyproject.fw.CMResReader;
import com.callalin.skyproject.fw.CMThread;
import com.callalin.skyproject.jni.Natives;
import com.callalin.skyproject.opengl.OpenGLSurfaceView;
import com.tapjoy.TJPlacement;
import com.tapjoy.TJPlacementListener;
import com.tapjoy.Tapjoy;
import com.veldetix.sdk.VeldeTix;
import com.veldetix.sdk.etc.AFUrl;

import kr.co.callalin.npaccount.NPAccount;
import kr.co.callalin.npaccount.NPAccount.NPListener;
import kr.co.callalin.npaccount.request.NPRequestType;
import kr.co.callalin.npaccount.resultset.NPAgreeTermsResult;
import kr.co.callalin.npaccount.resultset.NPResult;

/**
 * Runs the game inside a store activity (MapleLiveActivity_G or _T), which forwards its lifecycle,
 * input, dialogs and results here. It builds the engine's view and services and answers the
 * engine's static requests.
 */
public class MapleLive {
	/**
	 * Set by the constructor; the static helpers cast it to MapleLiveStoreInfo and
	 * TJPlacementListener, so the activity must implement both.
	 */
	public static Activity mActivity;
	public static CMAudioManager m_AudioMgr;
	public static CMFile m_File;
	public static float scaleDensity;
	public static int m_ScreenWidth;
	public static int m_ScreenHeight;
	/** Store page from the game's data; empty means each store activity builds its own link. */
	public static String marketLinkStr = "";
	public static String m_DeviceModel;
	/** Device models whose sound effects play through one MediaPlayer clip each instead of a SoundPool. */
	public static String[] m_SoundDiffModel = new String[0];
	public static String PurchasePID;
	public static String MapleC2DMRegistrationID;

	public NPAccount account;
	public DebugView mDebugView;

	/**
	 * Read by the engine through GetPauseState; onResume and onPause keep it in step with the
	 * frame thread.
	 */
	private static boolean mPaused = false;
	/** Set once the game has ended in this process: a new start brings the engine back. */
	private static boolean mEnded = false;
	/**
	 * Shared by every instance and thread: the engine's picture and HTTP requests all go through
	 * this one connection.
	 */
	private static final CMHttpUrlConnection mHttp = new CMHttpUrlConnection();

	private final Activity mAct;
	private OpenGLSurfaceView mGLView;
	private Ngsa mNgsa;
	/** Keys whose down went to the engine: their up goes there too. */
	private final java.util.Set<Integer> mEngineKeys = new java.util.HashSet<Integer>();

	public MapleLive(Activity activity) {
		mAct = activity;
		// Static, so the engine's static callbacks can reach the activity; a newer instance
		// replaces the older one here.
		mActivity = activity;
	}

	public void onCreate(Bundle savedInstanceState) {
		DisplayMetrics dm = new DisplayMetrics();
		mAct.getWindowManager().getDefaultDisplay().getMetrics(dm);
		// the game runs in landscape: the long side is the width
		m_ScreenWidth = Math.max(dm.widthPixels, dm.heightPixels);
		// A display reported as 1080x1920 gives a width of 1920 and a height of 1080, whichever
		// way the device is held.
		m_ScreenHeight = Math.min(dm.widthPixels, dm.heightPixels);
		scaleDensity = dm.density;

		CMResReader.GetInstens().init(mAct);
		CMFile.GetInstens().init(mAct);
		m_File = CMFile.GetInstens();
		m_DeviceModel = Build.MODEL;
		m_AudioMgr = CMAudioManager.getInstance(mAct);

		String pkg = mAct.getPackageName();
		// Layout and ids are found by name at run time, so the package must contain a "main"
		// layout and a "mainLayout" id; getIdentifier returns 0 for a missing name.
		mAct.setContentView(mAct.getResources().getIdentifier("main", "layout", pkg));
		FrameLayout frame = (FrameLayout) mAct.findViewById(mAct.getResources().getIdentifier("mainLayout", "id", pkg));
		mGLView = new OpenGLSurfaceView(mAct);
		// Index 0 puts the GL view beneath any views the frame already holds or gets later.
		frame.addView(mGLView, 0, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

		// Messages sent from other threads are handled by ViewController on the main thread.
		Handler handler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
			public boolean handleMessage(Message msg) {
				return ViewController.GetInstens().handleMessage(msg);
			}
		});
		ViewController.GetInstens().Init(mAct, mGLView, handler, this);
		ViewController.GetInstens().setParent(frame);
		// the screen stays black until the engine's first loading ends and fades it in
		ViewController.GetInstens().SetOnFade();
		CMIME.GetInstens().setIME();

		// mEnded is static and outlives the activity, so a new activity in the same process
		// recreates the native side before the frame thread resumes.
		if (mEnded) {
			mEnded = false;
			Natives.recreateNative();
		}
		CMThread thread = CMThread.GetInstens();
		thread.init(mAct, mGLView);
		// CMThread is a singleton and a Thread can be started only once; a later onCreate gives
		// the running thread the new view through init and does not start it again.
		if (thread.getState() == Thread.State.NEW) {
			thread.start();
		}

		Natives.SetDeviceInfo(new String[] { Build.MODEL, Build.VERSION.RELEASE, Locale.getDefault().toString() });
		// The server host and port come from the resources "game_server_host" and
		// "game_server_port".
		Natives.SetConnectInfo(mAct.getString(mAct.getResources().getIdentifier("game_server_host", "string", pkg)),
				mAct.getResources().getInteger(mAct.getResources().getIdentifier("game_server_port", "integer", pkg)));

		if (Natives.GetIsDebugInfo()) {
			mDebugView = new DebugView(mAct, m_ScreenWidth, m_ScreenHeight);
			// beside the game's frame, so that the overlay takes no input from the engine
			mAct.addContentView(mDebugView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		}

		mNgsa = new Ngsa();
		// Runs from here until killNGSA stops it.
		mNgsa.start(mAct);
		mNgsa.setupCallback();

		// setting() reads string resources by name, which works here because the constructor has
		// already set mActivity.
		Tapjoy.connect(mAct, setting("tapjoy_sdk_key"));

		// the ad SDK's session with the game
		AFUrl.setBaseUrl(setting("veldetix_base_url"));
		VeldeTix.setApiKey(setting("veldetix_api_key"));
		VeldeTix.getInstance(mAct).startSession();
	}

	/** Runs once the storage permission is granted: the account SDK and the engine's storage start here. */
	public void NPAinit() {
		// Until this runs, account is null: every method that calls into account needs it, and
		// only onActivityResult checks for null.
		account = NPAccount.getInstance(mAct);
		account.init();
		Natives.SetAndroidPermission(true);
	}

	public void onRestart() {
	}

	public void onStart() {
	}

	public void onResume() {
		mPaused = false;
		// The frame thread resumes only after mPaused is cleared, so the engine does not read a
		// stale pause state.
		CMThread.GetInstens().resumeThread();
	}

	public void onPause() {
		mPaused = true;
		CMThread.GetInstens().pauseThread();
	}

	public void onStop() {
	}

	/** The activity is finishing: the engine stops (the process stays) until the game starts again. */
	public void kill() {
		mEnded = true;
		CMThread thread = CMThread.GetInstens();
		// Both flags are cleared before the notify so that the woken thread sees them. notify
		// needs the thread's monitor, so it runs inside the synchronized block; without it, notify
		// would throw IllegalMonitorStateException.
		CMThread.isRun = false;
		CMThread.isWait = false;
		synchronized (thread) {
			thread.notify(); // a paused frame thread wakes and ends
		}
		Natives.StopRender();
		Natives.stopNative();
		// Null when kill runs before onCreate has set up audio.
		if (m_AudioMgr != null) {
			m_AudioMgr.releaseSounds();
		}
		CMFile.GetInstens().finish();
	}

	public void onDestroy() {
	}

	public void killNGSA() {
		// mNgsa is cleared after stopping, so a second call does nothing.
		if (mNgsa != null) {
			mNgsa.stop();
			mNgsa = null;
		}
	}

	/** Touches go to the engine in the game's 1280x720 space, unless a Java overlay is up. */
	public boolean onTouchEvent(MotionEvent event) {
		// While an overlay is shown, the event is left unconsumed and the engine never sees it.
		if (ViewController.GetInstens().isView()) {
			return false;
		}
		int type;
		// The masked action drops the pointer index; for a pointer's own down or up,
		// getActionIndex says which pointer it was.
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_POINTER_DOWN:
			type = Natives.EV_TOUCH_PRESS;
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_POINTER_UP:
		case MotionEvent.ACTION_CANCEL:
			type = Natives.EV_TOUCH_RELEASE;
			break;
		case MotionEvent.ACTION_MOVE:
			// A move event carries every pointer that is down, so each one is sent with its own
			// id.
			for (int i = 0; i < event.getPointerCount(); i++) {
				sendTouch(Natives.EV_TOUCH_MOVE, event, i);
			}
			return true;
		default:
			return false;
		}
		sendTouch(type, event, event.getActionIndex());
		return true;
	}

	private void sendTouch(int type, MotionEvent event, int index) {
		// The pointer id, not its index, goes to the engine, because an id stays the same for as
		// long as the finger is down. The false and true flags scale x and y respectively.
		Natives.OnEvent(type, ViewController.DPFrom240DPByGameSize((int) event.getX(index), false),
				ViewController.DPFrom240DPByGameSize((int) event.getY(index), true), event.getPointerId(index));
	}

	/** True when the key is used up. Volume keys stay with the system. */
	public boolean dispatchKeyEvent(KeyEvent event) {
		int code = event.getKeyCode();
		if (code == KeyEvent.KEYCODE_VOLUME_UP || code == KeyEvent.KEYCODE_VOLUME_DOWN || code == KeyEvent.KEYCODE_VOLUME_MUTE) {
			return false;
		}
		// a key's up goes where its down went, though an overlay opened or closed in between
		if (event.getAction() == KeyEvent.ACTION_UP ? !mEngineKeys.remove(code) : ViewController.GetInstens().isView()) {
			return ViewController.GetInstens().dispatchKeyEvent(event);
		}
		// Any other action, such as ACTION_MULTIPLE, is consumed without sending anything.
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			mEngineKeys.add(code);
			Natives.OnEvent(Natives.EV_KEYDOWN, 0, 0, code);
		} else if (event.getAction() == KeyEvent.ACTION_UP) {
			Natives.OnEvent(Natives.EV_KEYUP, 0, 0, code);
		}
		return true;
	}

	public Dialog onCreateDialog(int id) {
		return ViewController.GetInstens().onCreateDialog(id);
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Every result goes to ViewController, and also to the account SDK once NPAinit has run.
		ViewController.GetInstens().onActivityResult(requestCode, resultCode, data);
		if (account != null) {
			account.onActivityResult(mAct, requestCode, resultCode, data, null);
		}
	}

	/** The anti-cheat library found a hack or a debugger: the engine is told and the game ends. */
	public void onNgsaEvent(int event) {
		// Any other event code is ignored.
		if (event == Ngsa.Listener.hackdetected || event == Ngsa.Listener.dbgdetected) {
			Natives.GotHack();
			mAct.finish();
		}
	}

	/** What an account call answers goes to the engine: its error code, the request's tag and the session. */
	private final NPListener engineCallback = new NPListener() {
		public void onResult(NPResult result) {
			// requestTag tells the engine which request answered; a null session is sent as "", so
			// the native side never receives null.
			Natives.NPACB(result.errorCode, result.requestTag, account.session == null ? "" : account.session);
		}
	};

	/** The sign-in choices, or straight to a guest sign-in. */
	public void OpenNPALoginView(boolean isGuest) {
		if (isGuest) {
			account.login(mAct, 9999, engineCallback);
		} else {
			account.login(mAct, engineCallback);
		}
	}

	public void OpenNPALogOutView() {
		account.logout(engineCallback);
	}

	public void OpenNpaShareView() {
		account.commonShare(mAct, setting("share_subject"), setting("share_text"), setting("share_url"));
	}

	public void OpenNPACoupon() {
		account.showInputCoupon(mAct, engineCallback);
	}

	/** The start banners; a banner's link opens in the browser, and the engine hears when they are done. */
	public void OpenNpaStartBannerView() {
		account.showBanner(mAct, 1, new NPAccount.NPBannerListener() {
			public void onBannerClick(Activity activity, String url) {
				ViewController.GetInstens().CallWebPage(url);
			}

			public void onDismissBanner() {
				// A dismissal is reported as if a GetBannerList request had answered, so the
				// engine handles it on the same tag as its other account results.
				NPResult done = new NPResult();
				done.requestTag = NPRequestType.GetBannerList.getCode();
				engineCallback.onResult(done);
			}

			public void onFailed(NPResult result) {
				engineCallback.onResult(result);
			}
		});
	}

	/** The ending banner; its end-game button ends the game. */
	public void OpenNpaEndBannerView() {
		account.showEndingBanner(mAct, new NPAccount.NPEndingBannerListener() {
			public void onBannerClick(Activity activity, String url) {
				ViewController.GetInstens().CallWebPage(url);
			}

			// Neither a dismissal nor a failure of the ending banner tells the engine anything;
			// only onExit acts.
			public void onDismissBanner() {
			}

			public void onExit(Activity activity) {
				mAct.finish();
			}

			public void onFailed(NPResult result) {
			}
		});
	}

	public void OpenNpaNoticeView() {
		account.showNotice(mAct);
	}

	public void OpenNPAFAQ() {
		account.showFAQ(mAct);
	}

	public void OpenNPACustomerService() {
		account.showCustomerService(mAct);
	}

	/** Push on or off; the engine hears the setting that holds afterwards. */
	public void OpenNPAPushSetting(final boolean isPush) {
		NPListener callback = new NPListener() {
			public void onResult(NPResult result) {
				// Turning push on and getting errorCode 0 reports true; turning it on and getting
				// any other code reports false, meaning the old setting still holds.
				Natives.NpaPushSettingCB(result.errorCode == 0 ? isPush : !isPush);
			}
		};
		if (isPush) {
			account.registerPush(callback);
		} else {
			account.unregisterPush(callback);
		}
	}

	public void NPAUnregisterServer() {
		account.unregisterService(engineCallback);
	}

	public void NPARecoverUser() {
		account.recoverUser(mAct, engineCallback);
	}

	/** The terms screen; the engine gets the agreed version and its signature, or a refusal. */
	public void OpenNPAShowTerms() {
		account.showTerms(mAct, new NPListener() {
			public void onResult(NPResult result) {
				// The instanceof check guards the cast; a refusal or failure sends version 0 and
				// an empty signature.
				if (result.errorCode == 0 && result instanceof NPAgreeTermsResult) {
					Natives.SetTermsAgree(true, ((NPAgreeTermsResult) result).result.version, ((NPAgreeTermsResult) result).result.signature);
				} else {
					Natives.SetTermsAgree(false, 0, "");
				}
			}
		});
	}

	/** The download page is the store's page for this game. */
	public void OpenDownloadPage() {
		ViewController.GetInstens().callMarketLink();
	}

	// There is no Kakao SDK in this client: every Kakao request answers that it failed.
	public void kakaoLogin() {
		Natives.kakaoLoginResult(false);
	}

	public void kakaoLogout() {
		Natives.kakaoLogoutResult(false);
	}

	public void kakaoUnregister(boolean is_recovery) {
		Natives.kakaoLogoutUnregister(false, is_recovery);
	}

	public void GetFriend() {
		Natives.GetkakaoLocalInfoResult(false);
		// Both friend lists are sent empty.
		Natives.SetkakaoFriendList(false, new java.util.ArrayList<AppFriendInfo>(), new java.util.ArrayList<AppFriendInfo>());
	}

	public void sendInviteLinkMessage(String id) {
		Natives.SetKakaoInviteResult(false, -1);
	}

	/** The engine asks for a picture by URL, over the same connection as its other HTTP requests. */
	public void Connect(String url) {
		ConnectHttpUrl(url);
	}

	public static String GetStoreInfo() {
		// The store activity supplies these values; an activity that does not implement
		// MapleLiveStoreInfo throws ClassCastException here and in the two methods below.
		return ((MapleLiveStoreInfo) mActivity).getStoreInfoString();
	}

	public static int GetAppTypeVersion() {
		return ((MapleLiveStoreInfo) mActivity).getAppTypeVersion();
	}

	public static String getPIDString(int n) {
		return ((MapleLiveStoreInfo) mActivity).getPIDString(n);
	}

	/** Base64 of the SHA-1 of the signing certificate. */
	public static String GetHashKey() {
		try {
			PackageInfo info = mActivity.getPackageManager().getPackageInfo(mActivity.getPackageName(), PackageManager.GET_SIGNATURES);
			// "SHA" is the standard JCA name for SHA-1. Only the first signature is hashed, and
			// NO_WRAP leaves no line break in the result; any failure returns "".
			MessageDigest md = MessageDigest.getInstance("SHA");
			md.update(info.signatures[0].toByteArray());
			return Base64.encodeToString(md.digest(), Base64.NO_WRAP);
		} catch (Exception e) {
			return "";
		}
	}

	public static boolean GetPauseState() {
		return mPaused;
	}

	/** Off the UI thread, asks the CDN for the newest version and tells the engine whether this one is older. */
	public static void GetVersionInfoToCDN() {
		final String url = setting("cdn_version_url");
		new Thread(new Runnable() {
			public void run() {
				// A failed fetch gives null, and a missing package leaves update false, so the
				// engine is always told something.
				String latest = fetch(url);
				boolean update = false;
				try {
					String current = mActivity.getPackageManager().getPackageInfo(mActivity.getPackageName(), 0).versionName;
					// The body is trimmed because a file served this way often ends in a newline.
					// For example, latest "1.10" against current "1.9" compares 10 with 9 and sets
					// update to true.
					update = latest != null && compareVersions(latest.trim(), current) > 0;
				} catch (PackageManager.NameNotFoundException e) {
				}
				Natives.SetCDNGetVersionNeedsUpdate(update);
			}
		}, "cdnVersionThread").start();
	}

	/** Compares dotted version numbers part by part: "1.10" is newer than "1.9". */
	static int compareVersions(String a, String b) {
		// split takes a regex, so the dot is escaped. A missing part counts as 0, so "1.2" and
		// "1.2.0" compare equal, and "2.0" against "1.9" returns 1 at the first part.
		String[] x = a.split("\\."), y = b.split("\\.");
		for (int i = 0; i < Math.max(x.length, y.length); i++) {
			int p = i < x.length ? Integer.parseInt(x[i]) : 0;
			int q = i < y.length ? Integer.parseInt(y[i]) : 0;
			if (p != q) {
				return p < q ? -1 : 1;
			}
		}
		return 0;
	}

	/** Off the UI thread, fetches the names of forbidden processes (one a line) for the engine's cheat check. */
	public static void callHttpCheatThread() {
		final String url = setting("cheat_process_url");
		new Thread(new Runnable() {
			public void run() {
				String list = fetch(url);
				// The engine always gets an array: empty when the fetch fails or the body is
				// blank. The split eats whitespace around each newline, so " a\r\n b \n" becomes
				// ["a", "b"].
				Natives.SetHttpCheatProcess(list == null || list.trim().length() == 0 ? new String[0] : list.trim().split("\\s*\n\\s*"));
			}
		}, "cheatListThread").start();
	}

	/** Fire-and-forget request to the Aden app address; nothing is answered to the engine. */
	public static void callAdenAppHttpThread() {
		final String url = setting("aden_app_url");
		new Thread(new Runnable() {
			public void run() {
				// The body is discarded.
				fetch(url);
			}
		}, "adenAppThread").start();
	}

	private static String setting(String name) {
		// The resource must exist under this name; a missing one makes getString(0) throw
		// Resources.NotFoundException.
		return mActivity.getString(mActivity.getResources().getIdentifier(name, "string", mActivity.getPackageName()));
	}

	/** The body of a GET answered with 200, or null. */
	static String fetch(String url) {
		HttpURLConnection conn = null;
		try {
			// getResponseCode sends the request. A malformed URL throws MalformedURLException,
			// which is an IOException, so it returns null like any failed connection.
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(5000);
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			for (int n; (n = in.read(buf)) != -1;) {
				out.write(buf, 0, n);
			}
			in.close();
			return out.toString("UTF-8");
		} catch (IOException e) {
			return null;
		} finally {
			if (conn != null) {
				// The connection is released on every path, including early returns and
				// exceptions.
				conn.disconnect();
			}
		}
	}

	/** One request at a time: the engine starts it and polls its state and body. */
	public static void ConnectHttpUrl(String url) {
		mHttp.Connect(url);
	}

	public static int GetHttpRequestState() {
		return mHttp.GetRequestState();
	}

	public static byte[] GetHttpRequestRcvBuf() {
		return mHttp.GetRequestBuf();
	}

	public static int GetHTTPRequestRecBufSize() {
		return mHttp.GetHTTPRequestRecBufSize();
	}

	private static SharedPreferences db() {
		// One private preferences file holds every entry the engine saves.
		return mActivity.getSharedPreferences("MapleLiveDB", Context.MODE_PRIVATE);
	}

	/** The engine's key-value store: bytes kept by name across runs. */
	public static void FileSaveDB(String name, byte[] data) {
		// SharedPreferences cannot hold byte arrays, so the bytes are stored as Base64 text;
		// commit writes to disk before returning.
		db().edit().putString(name, Base64.encodeToString(data, Base64.NO_WRAP)).commit();
	}

	public static int FileExistsDB(String name) {
		return db().contains(name) ? 1 : 0;
	}

	public static byte[] FileLoadDB(String name) {
		String value = db().getString(name, null);
		// A name that was never saved gives null.
		return value == null ? null : Base64.decode(value, Base64.NO_WRAP);
	}

	/** 1 when the nickname holds a character other than Hangul syllables, ASCII letters and digits, else 0. */
	public static int isNickNameRegularExpressionSearch(String nickname) {
		// The class covers ASCII letters, digits and the Hangul syllable block U+AC00 to U+D7A3,
		// and find stops at the first character outside it. "Maple1" gives 0, "Maple 1" gives 1
		// because of the space, and an empty nickname gives 0.
		return Pattern.compile("[^a-zA-Z0-9\uAC00-\uD7A3]").matcher(nickname).find() ? 1 : 0;
	}

	// Tapjoy: the player and the game's events.
	public static void SetUserID() {
		// Tapjoy's user id is the name of the engine's current character.
		Tapjoy.setUserID(Natives.GetCurrentCharacterName());
	}

	public static void TPTFunnel(String name) {
		// Sent with category "funnel", no parameters and a value of 0.
		Tapjoy.trackEvent("funnel", name, null, null, 0);
	}

	/** Asks Tapjoy for the placement's content; the store activity hears back as its listener. */
	public static void TPTPlacement(String name) {
		// Each call creates a new placement, and its listener is the activity, which must
		// implement TJPlacementListener.
		new TJPlacement(mActivity, name, (TJPlacementListener) mActivity).requestContent();
	}

	public static void TPTCustomEvent(String category, String name, String p1, String p2, long value) {
		Tapjoy.trackEvent(category, name, p1, p2, value);
	}

	public static void SetUserLevel(int level) {
		Tapjoy.setUserLevel(level);
	}

	public static void SetUserFriendCount(int count) {
		Tapjoy.setUserFriendCount(count);
	}

	public static void SetUserCohotvariable(String name, int value) {
		// Tapjoy's call takes the variable's number first and its value second, so the int goes
		// first and the string second.
		Tapjoy.setUserCohortVariable(value, name);
	}

	public static void TrackPurchase(String productName, String transactionId, double salesPrice) {
		Tapjoy.trackPurchase(productName, transactionId, salesPrice);
	}
}
