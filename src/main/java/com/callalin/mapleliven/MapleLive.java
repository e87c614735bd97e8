package com.callalin.mapleliven;

import java.security.MessageDigest;
import java.util.Locale;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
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
import com.callalin.skyproject.fw.CMIME;
import com.callalin.skyproject.fw.CMResReader;
import com.callalin.skyproject.fw.CMThread;
import com.callalin.skyproject.jni.Natives;
import com.callalin.skyproject.opengl.OpenGLSurfaceView;

import kr.co.callalin.npaccount.NPAccount;

/**
 * Runs the game inside a store activity (MapleLiveActivity_G or _T), which forwards its lifecycle,
 * input, dialogs and results here. It builds the engine's view and services and answers the
 * engine's static requests.
 */
public class MapleLive {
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

	private static boolean mPaused = false;

	private final Activity mAct;
	private OpenGLSurfaceView mGLView;
	private Ngsa mNgsa;

	public MapleLive(Activity activity) {
		mAct = activity;
		mActivity = activity;
	}

	public void onCreate(Bundle savedInstanceState) {
		DisplayMetrics dm = new DisplayMetrics();
		mAct.getWindowManager().getDefaultDisplay().getMetrics(dm);
		// the game runs in landscape: the long side is the width
		m_ScreenWidth = Math.max(dm.widthPixels, dm.heightPixels);
		m_ScreenHeight = Math.min(dm.widthPixels, dm.heightPixels);
		scaleDensity = dm.density;

		CMResReader.GetInstens().init(mAct);
		CMFile.GetInstens().init(mAct);
		m_File = CMFile.GetInstens();
		m_DeviceModel = Build.MODEL;
		m_AudioMgr = CMAudioManager.getInstance(mAct);

		String pkg = mAct.getPackageName();
		mAct.setContentView(mAct.getResources().getIdentifier("main", "layout", pkg));
		FrameLayout frame = (FrameLayout) mAct.findViewById(mAct.getResources().getIdentifier("mainLayout", "id", pkg));
		mGLView = new OpenGLSurfaceView(mAct);
		frame.addView(mGLView, 0, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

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

		CMThread thread = CMThread.GetInstens();
		thread.init(mAct, mGLView);
		if (thread.getState() == Thread.State.NEW) {
			thread.start();
		}

		Natives.SetDeviceInfo(new String[] { Build.MODEL, Build.VERSION.RELEASE, Locale.getDefault().toString() });
		Natives.SetConnectInfo(mAct.getString(mAct.getResources().getIdentifier("game_server_host", "string", pkg)),
				mAct.getResources().getInteger(mAct.getResources().getIdentifier("game_server_port", "integer", pkg)));

		if (Natives.GetIsDebugInfo()) {
			mDebugView = new DebugView(mAct, m_ScreenWidth, m_ScreenHeight);
			frame.addView(mDebugView);
		}

		mNgsa = new Ngsa();
		mNgsa.start(mAct);
		mNgsa.setupCallback();
	}

	/** Runs once the storage permission is granted: the account SDK and the engine's storage start here. */
	public void NPAinit() {
		account = NPAccount.getInstance(mAct);
		Natives.SetAndroidPermission(true);
	}

	public void onRestart() {
	}

	public void onStart() {
	}

	public void onResume() {
		mPaused = false;
		CMThread.GetInstens().resumeThread();
	}

	public void onPause() {
		mPaused = true;
		CMThread.GetInstens().pauseThread();
	}

	public void onStop() {
	}

	/** The activity is finishing: the engine stops for good (the process stays). */
	public void kill() {
		CMThread.isRun = false;
		Natives.StopRender();
		Natives.stopNative();
		if (m_AudioMgr != null) {
			m_AudioMgr.releaseSounds();
		}
		CMFile.GetInstens().finish();
	}

	public void onDestroy() {
	}

	public void killNGSA() {
		if (mNgsa != null) {
			mNgsa.stop();
			mNgsa = null;
		}
	}

	/** Touches go to the engine in the game's 1280x720 space, unless a Java overlay is up. */
	public boolean onTouchEvent(MotionEvent event) {
		if (ViewController.GetInstens().isView()) {
			return false;
		}
		int type;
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
		Natives.OnEvent(type, ViewController.DPFrom240DPByGameSize((int) event.getX(index), false),
				ViewController.DPFrom240DPByGameSize((int) event.getY(index), true), event.getPointerId(index));
	}

	/** True when the key is used up. Volume keys stay with the system. */
	public boolean dispatchKeyEvent(KeyEvent event) {
		int code = event.getKeyCode();
		if (code == KeyEvent.KEYCODE_VOLUME_UP || code == KeyEvent.KEYCODE_VOLUME_DOWN || code == KeyEvent.KEYCODE_VOLUME_MUTE) {
			return false;
		}
		if (ViewController.GetInstens().isView()) {
			return ViewController.GetInstens().dispatchKeyEvent(event);
		}
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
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
		ViewController.GetInstens().onActivityResult(requestCode, resultCode, data);
	}

	/** The anti-cheat library found a hack or a debugger: the engine is told and the game ends. */
	public void onNgsaEvent(int event) {
		if (event == Ngsa.Listener.hackdetected || event == Ngsa.Listener.dbgdetected) {
			Natives.GotHack();
			mAct.finish();
		}
	}

	// Account screens: filled by the account SDK (NPAccount).
	public void OpenNPALoginView(boolean isGuest) {
	}

	public void OpenNPALogOutView() {
	}

	public void OpenNpaShareView() {
	}

	public void OpenNPACoupon() {
	}

	public void OpenNpaStartBannerView() {
	}

	public void OpenNpaEndBannerView() {
	}

	public void OpenNpaNoticeView() {
	}

	public void OpenNPAFAQ() {
	}

	public void OpenNPACustomerService() {
	}

	public void OpenNPAPushSetting(boolean isPush) {
	}

	public void NPAUnregisterServer() {
	}

	public void NPARecoverUser() {
	}

	public void OpenNPAShowTerms() {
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
		Natives.SetkakaoFriendList(false, new java.util.ArrayList<AppFriendInfo>(), new java.util.ArrayList<AppFriendInfo>());
	}

	public void sendInviteLinkMessage(String id) {
		Natives.SetKakaoInviteResult(false, -1);
	}

	// The engine's services: filled by the HTTP, DB, CDN and Tapjoy services.
	public void Connect(String url) {
	}

	public static String GetStoreInfo() {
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

	public static void GetVersionInfoToCDN() {
	}

	public static void callHttpCheatThread() {
	}

	public static void callAdenAppHttpThread() {
	}

	public static void ConnectHttpUrl(String url) {
	}

	public static int GetHttpRequestState() {
		return 0;
	}

	public static byte[] GetHttpRequestRcvBuf() {
		return null;
	}

	public static int GetHTTPRequestRecBufSize() {
		return 0;
	}

	public static void FileSaveDB(String name, byte[] data) {
	}

	public static int FileExistsDB(String name) {
		return 0;
	}

	public static byte[] FileLoadDB(String name) {
		return null;
	}

	public static int isNickNameRegularExpressionSearch(String nickname) {
		return 0;
	}

	public static void SetUserID() {
	}

	public static void TPTFunnel(String name) {
	}

	public static void TPTPlacement(String name) {
	}

	public static void TPTCustomEvent(String category, String name, String p1, String p2, long value) {
	}

	public static void SetUserLevel(int level) {
	}

	public static void SetUserFriendCount(int count) {
	}

	public static void SetUserCohotvariable(String name, int value) {
	}

	public static void TrackPurchase(String productName, String transactionId, double salesPrice) {
	}
}
