/*
 * Runs the game's Android overlay UI from one shared object. Most public methods only package
 * their arguments into a Handler message and queue it, and handleMessage, which switches on the
 * same MSG_ codes, later builds, shows, hides or removes the matching views, dialogs and platform
 * calls. Views are inflated by resource name, tagged with a VIEWID_ id and stacked as children of
 * the FrameLayout given to setParent; mActivedView follows the topmost one, and mIsMsg marks a
 * request queued but not yet handled. Init must run before any posting method and setParent before
 * any message that touches mLayout. Chat and channel messages read and write static ChattingView
 * state.
 */
package com.callalin.mapleliven.views;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.VideoView;

import com.callalin.mapleliven.MapleLive;
import com.callalin.mapleliven.MapleLiveStoreInfo;
import com.callalin.mapleliven.gp.Consts.ChatIconType;
import com.callalin.mapleliven.gp.Consts.ChatMessageType;
import com.callalin.mapleliven.gp.CustomKeyboard;
import com.veldetix.sdk.VeldeTix;
import com.callalin.skyproject.fw.CMAudioManager;
import com.callalin.skyproject.fw.CMEditText;
import com.callalin.skyproject.fw.CMIME;
import com.callalin.skyproject.fw.CMIMEArguments;
import com.callalin.skyproject.fw.CMThread;
import com.callalin.skyproject.fw.CMUtil;
import com.callalin.skyproject.jni.Natives;
import com.callalin.skyproject.opengl.OpenGLSurfaceView;

import java.io.InputStream;
import java.net.URL;
import java.util.Locale;

/**
 * Single shared instance reached through GetInstens, so the activity, handler, parent layout and
 * every view field below are common to all callers.
 */
public class ViewController
{

	/**
	 * VIEWID_ values serve three roles: View ids given with setId and found again by getId in
	 * mLayout, dialog ids for Activity.showDialog, and values of mActivedView. They must therefore
	 * stay distinct from one another.
	 */
	public static final int VIEWID_PROGRESSBAR = 1;
	public static final int VIEWID_INFO = 2;
	public static final int VIEWID_FADE = 3;
	public static final int VIEWID_GAMEOVER = 5;
	public static final int VIEWID_NETCON = 6;
	public static final int VIEWID_HELP = 7;
	public static final int VIEWID_DIALOG = 8;
	public static final int VIEWID_MAXDIALOG = 9;
	public static final int VIEWID_UNSUPPROTLANGDIALOG = 10;
	public static final int VIEWID_SELECTCHARACTER = 11;
	public static final int VIEWID_NOTICEWEBVIEW = 13;

	public static final int VIEWID_CHATTING = 14;
	public static final int VIEWID_RELOGIN = 15;
	public static final int VIEWID_SENDRCV = 16;
	public static final int VIEWID_GAMELOADING = 17;
	public static final int VIEWID_NOTICEWEBIMAGENOTI = 18;
	public static final int VIEWID_CHANNEL_LIST = 19;
	public static final int VIEWID_KEYBOARD = 20;
	public static final int VIEWID_VIDEOVIEW = 21;

	/**
	 * Message codes for mHandler. Each must be a distinct compile-time constant because
	 * handleMessage switches on them; the declaration order carries no meaning, e.g.
	 * MSG_CHANGE_CHAT_TYPE is 73 while MSG_LINKTOMARKET is 97.
	 */
	private static final int MSG_PROGRESSSTART = 1;
	private static final int MSG_PROGRESEND = 2;
	private static final int MSG_FADESTART = 3;
	private static final int MSG_FADE = 4;
	private static final int MSG_FADEEND = 5;
	private static final int MSG_INFOSTART = 6;
	private static final int MSG_INFOEND = 7;
	private static final int MSG_NPA_LOGINVIEW = 8;
	private static final int MSG_NPA_LOGOUTVIEW = 9;
	private static final int MSG_NPA_SHAREVIEW = 10;
	private static final int MSG_GAMEOVERPOPUP = 11;
	private static final int MSG_NETWORKCONPOPUPSTART = 12;
	private static final int MSG_NETWORKCONPOPUPEND = 13;
	private static final int MSG_UPDATEDEBUG = 14;
	private static final int MSG_PURCHASESTART = 15;
	private static final int MSG_PURCHASEEND = 16;
	private static final int MSG_HELPSTART = 17;
	private static final int MSG_HELPEND = 18;
	private static final int MSG_SETTEXTFIELD = 19;
	private static final int MSG_SETTEXTFIELDTEXT = 20;
	private static final int MSG_HIDINGTEXTFIELD = 21;
	private static final int MSG_RESIGNTEXTFIELDKEYBOARD = 22;
	private static final int MSG_REMOVETEXTFIELD = 23;
	private static final int MSG_SETTEXTVIEW = 24;
	private static final int MSG_SETTEXTVIEWTEXT = 25;
	private static final int MSG_SETLENGTHVIEWPOS = 26;
	private static final int MSG_HIDINGTEXTVIEW = 27;
	private static final int MSG_RESIGNTEXTVIEWKEYBOARD = 28;
	private static final int MSG_REMOVETEXTVIEW = 29;
	private static final int MSG_CALLWEBPAGE = 30;
	private static final int MSG_CALLDIALOG = 31;
	private static final int MSG_SHOWMAXDIALOG = 34;
	private static final int MSG_REMOVEMAXDIALOG = 35;
	private static final int MSG_SHOWUNSUPPORTLANGDIALOG = 36;
	private static final int MSG_REMOVEUNSUPPORTLANGDIALOG = 37;
	private static final int MSG_SETCLAUSEVIEW = 38;
	private static final int MSG_REMOVECLAUSEVIEW = 39;
	private static final int MSG_ADDWEBVIEW = 41;
	private static final int MSG_ADDWEBIMAGENOTI = 42;
	private static final int MSG_ADDVIDEOVIEW = 44;
	private static final int MSG_ADDCHATTINGVIEW = 49;
	private static final int MSG_HIDECHATTINGVIEW = 52;
	private static final int MSG_RECEIVED_MESSAGE = 53;
	private static final int MSG_CHATINGVIEW_REDUCE = 54;
	private static final int MSG_CHATINGVIEW_INCREASE_LARGE = 55;
	private static final int MSG_CHATINGVIEW_SELECTED_FRIEND = 56;
	private static final int MSG_CHATINGVIEW_GUILD_NAME = 57;
	private static final int MSG_CHATINGVIEW_CHANEL_NAME = 58;
	private static final int MSG_CHATINGVIEW_SPEAKER_COUNT = 59;
	private static final int MSG_CHATINGVIEW_REMOVE_SPEAKER_VIEW = 60;
	private static final int MSG_CHATINGVIEW_CHANNEL_LIST = 61;
	private static final int MSG_CHATINGVIEW_CHANEL_LIST_ADD_VIEW = 70;
	private static final int MSG_ADD_KEYBOARDVIEW = 71;
	private static final int MSG_KAKAO_LOGIN = 82;
	private static final int MSG_KAKAO_LOGOUT = 83;
	private static final int MSG_KAKAO_UNREGISTER = 84;
	private static final int MSG_GET_KAKAO_FRIEND = 85;
	private static final int MSG_KAKAO_INVITE_FRIEND = 86;
	private static final int MSG_GET_URL_IMAGE_DATA = 87;
	private static final int MSG_NPA_UNREGISTER = 88;
	private static final int MSG_NPA_RECOVER = 89;
	private static final int MSG_REMOVE_CHAT_DATA = 90;
	private static final int MSG_CHANGE_CHAT_TYPE = 73;
	private static final int MSG_KEBOARD_SHOW_FORCE = 72;
	private static final int MSG_KEYBOARD_CHANNEL_INSERT = 69;
	private static final int MSG_GAME_LOADING_START = 67;
	private static final int MSG_GAME_LOADING_END = 68;
	private static final int MSG_NETWORKRELOGINPOPUPSTART = 63;
	private static final int MSG_NETWORKRELOGINPOPUPEND = 64;
	private static final int MSG_NETWORKSENDINGPOPUPSTART = 65;
	private static final int MSG_NETWORKSENDINGPOPUPEND = 66;

	// 시작화면 배너
	private static final int MSG_NPA_STARTBANNERVIEW = 75;
	// 마감화면 배너
	private static final int MSG_NPA_ENDBANNERVIEW = 76;
	// 공지사항
	private static final int MSG_NPA_NOTICEVIEW = 77;
	private static final int MSG_NPA_FAQ = 78;
	private static final int MSG_NPA_CUSTOMERCENTER = 79;
	private static final int MSG_NPA_COUPON = 80;
	private static final int MSG_DOWNLOADPAGE = 81;
	
	private static final int MSG_NPA_PUSH_SETTING = 99;
	// veldeTix 이벤트 확인
	private static final int MSG_VELDETIX_EVENT = 74;

	private static final int MSG_ConsumePurchaseSTART = 91;
	private static final int MSG_ConsumePurchaseEND = 92;

	private static final int MSG_AlreadyPurchaseItemsSTART = 93;
	private static final int MSG_AlreadyPurchaseItemsEND = 94;

	private static final int MSG_ConsumePurchasePIDSTART = 95;
	private static final int MSG_ConsumePurchasePIDEND = 96;

	private static final int MSG_LINKTOMARKET = 97;
	
	private static final int MSG_OPEN_TERMS_VIEW = 98;
	
	private static final int MSG_PURCHASEPID_START = 115;
	private static final int MSG_HELPLOADING = 116;
	private static final int MSG_PURCHASEPID_END = 117;
	private static final int MSG_GETVERSININFOTOCDN = 118;
	/**
	 * Milliseconds between fade steps; with FadeView's ten steps a full fade takes about ten times
	 * 50 ms, roughly half a second.
	 */
	private static final int FADE_DELAY = 50;

	/**
	 * Default text for the network-wait ProgressDialog, used whenever mConStr is null.
	 */
	public static final String mNetWaitingStr = "Please Wait...";

	/**
	 * Created on the first GetInstens call; the private constructor keeps it the only instance.
	 */
	private static ViewController mViewController = null;

	private Activity mActivity = null;
	/**
	 * Parent FrameLayout from setParent. Every overlay is added as a direct child, and getView,
	 * isView, isViewOn and UpdateActiveView only look at its direct children.
	 */
	private FrameLayout mLayout = null;
	private MapleLive mGame = null;
	/**
	 * Compared by identity with mLayout's children so isView never counts the game surface as an
	 * overlay.
	 */
	public OpenGLSurfaceView m_GLSurfaceView = null;
	/**
	 * Supplied by Init; every posting method dereferences it, so calling one before Init throws
	 * NullPointerException.
	 */
	public Handler mHandler = null;

	/**
	 * Created on the first MSG_FADESTART and kept as a child of mLayout from then on; later fades
	 * only change its visibility and alpha.
	 */
	private FadeView mFadeView = null;
	/**
	 * mDialog is the network-wait ProgressDialog; mDialogShow stops MSG_NETWORKCONPOPUPSTART from
	 * showing a second one and is cleared only by MSG_NETWORKCONPOPUPEND.
	 */
	private ProgressDialog mDialog = null;
	private boolean mDialogShow = false;
	public ProgressBar mProgressbar = null;
	/**
	 * Title and message for MSG_CALLDIALOG, written by CallDialog on the calling thread and read
	 * when the message is handled, so a second CallDialog before then replaces both.
	 */
	private String mTitle = null;
	private String mMsg = null;
	private String mUrl = null;
	/**
	 * Current and maximum input counts shown as (current/max) in the VIEWID_MAXDIALOG text built
	 * by onCreateDialog.
	 */
	private int mMaxMessageNumber = 0;
	private int mMaxMessageByteNumber = 0;
	/**
	 * Text for the next network-wait popup; null falls back to mNetWaitingStr, and MSG_HELPSTART
	 * resets it to the default text.
	 */
	private String mConStr = null;
	/**
	 * Last nation code passed to the help screen; it starts as an empty string, so the equals call
	 * in MSG_HELPLOADING always has a non-null receiver.
	 */
	private String mHelpNation = "";

	/**
	 * Id of the view or dialog most recently added or shown, and after a removal the id of
	 * mLayout's last child, or 0 when there is none. dispatchKeyEvent, onCreateDialog and several
	 * start/end cases branch on it.
	 */
	private int mActivedView = 0;
	/**
	 * Set by nearly every posting method and cleared near the end of handleMessage; isView and
	 * isViewOn read it together with the child count of mLayout.
	 */
	private boolean mIsMsg = false;
	/**
	 * Assigned when MSG_ADDCHATTINGVIEW creates the chat view; several chat cases store
	 * ChattingView state only when this is non-null.
	 */
	ChattingView chatLayOut;
	/**
	 * Digit image views currently shown for the speaker count, kept so
	 * MSG_CHATINGVIEW_REMOVE_SPEAKER_VIEW detaches exactly those views.
	 */
	private ImageView []speakerImageViewArray = null;

	TextView mTextView = null;
	TextView mTextView2 = null;
	ScrollView mScrollView = null;
	/**
	 * Loading dialog shared by the web view and the video view; both null it after dismissing, so
	 * the next page or movie builds a fresh one.
	 */
	ProgressDialog mProgressDialog = null;

	/**
	 * Set by MSG_ADDWEBVIEW and cleared by closeWebview, which returns early unless all four of
	 * these fields are non-null.
	 */
	WebView mWebView = null;
	Button mWebViewBackBtn = null;
	Button mWebViewCloseBtn = null;
	TextView mWebViewTextView = null;

	// png
	ImageButton mWebImageNotiBtn = null;
	ImageView mWebImageNoti = null;
	/**
	 * Bitmap fetched by checkAddWebImageNoti and shown by MSG_ADDWEBIMAGENOTI; it is recycled
	 * before each new fetch and in closeWebNotiImage.
	 */
	Bitmap mWebImageBmp = null;

	// video
	VideoView mVideoView = null;
	Button mVideoViewSkipBtn = null;
	/**
	 * Playback state read through GetVideoViewState: 0 while loading, 1 once prepared and started,
	 * 2 after completion or skip, -1 after a player error.
	 */
	private static int mVideoViewState = 0;

	LinearLayout btnLayout = null;
	ImageButton mReBtn = null;
	ImageButton mCloseBtn = null;
	TextView tipTxt = null;
	Button tipBtn0 = null;
	Button tipBtn1 = null;
	/**
	 * Tip source for the loading screen; created by SetOnGameLoading unless tips are hidden, and
	 * dropped by MSG_GAME_LOADING_END.
	 */
	GameTip gametip = null;

	private EditText ed_msg = null;
	private Button btn_send = null;
	CustomKeyboard mCustomKeyboard = null;
	ImageView speakerCount0 = null;
	ImageView speakerCount1 = null;
	ImageView speakerCount2 = null;
	/**
	 * Progress through the hidden two-button sequence tracked by buildTouchListener, from 0 up to
	 * 4.
	 */
	int buildtouch = 0;
	/**
	 * Server-change confirmation dialog, created on the first click and reused with new content on
	 * later clicks; MSG_HIDECHATTINGVIEW hides it when it is showing.
	 */
	Dialog mServerDialog = null;
	/**
	 * Last value from Natives.UseMemory; it starts at 0, so the first nonzero reading causes a
	 * redraw.
	 */
	private int mNativeMem = 0;
	/**
	 * Build-info panel and its text inside the info view; MSG_INFOSTART reassigns them each time
	 * it inflates the view, and buildTouchListener reveals the panel.
	 */
	LinearLayout buildinfol;
	TextView buildinfov;

	private ViewController()
	{

	}

	/**
	 * Returns the one shared instance; all state lives in it, so the activity, handler and parent
	 * set through it are seen by every caller.
	 */
	public static ViewController GetInstens()
	{

		if (mViewController == null)
		{
			mViewController = new ViewController(); // 첫 GetInstance() 호출에서 객체생성
		}

		return mViewController;

	}

	/**
	 * Queues MSG_PROGRESSSTART with the centre point in arg1 and arg2. Unlike most posting methods
	 * it does not drop an earlier pending start, so two quick calls are both handled and the later
	 * position ends up applied.
	 */
	public void SetOnProgressbar(int x, int y)
	{
		mIsMsg = true;
		mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_PROGRESSSTART, x, y), 0);
	}

	/**
	 * Drops any pending end before posting a new one, so repeated calls collapse into one hide;
	 * handling the end also starts the fade steps through SetIngFade.
	 */
	public void SetOffProgressbar()
	{
		mIsMsg = true;
		mHandler.removeMessages(MSG_PROGRESEND);
		mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_PROGRESEND), 0);
	}

	/**
	 * Queues the info screen; nothing pending is removed here, so several calls before handling
	 * each queue another MSG_INFOSTART.
	 */
	public void SetOnInfo(String nation)
	{
		mIsMsg = true;
		mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_INFOSTART, nation), 0);
	}

	/**
	 * Clearing pending ends first matters because the close image calls this for every touch event
	 * of one gesture, which still leaves at most one MSG_INFOEND queued.
	 */
	public void SetOffInfo()
	{
		mIsMsg = true;
		mHandler.removeMessages(MSG_INFOEND);
		mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_INFOEND), 0);
	}

	/**
	 * Most posting methods follow this pattern: mark a request pending, remove any queued message
	 * with the same code, then queue a new one with zero delay. Only the latest request of a kind
	 * survives, and it runs after messages already in the queue.
	 */
	public void GetUrlImageData(String url)
	{
		mIsMsg = true;
		mHandler.removeMessages(MSG_GET_URL_IMAGE_DATA);
		mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_GET_URL_IMAGE_DATA, url), 0);
	}

	/**
	 * Handled by mGame.GetFriend on the handler side.
	 */
	public void GetKakaoFriendList()
	{
		mIsMsg = true;
		mHandler.removeMessages(MSG_GET_KAKAO_FRIEND);
		mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_GET_KAKAO_FRIEND), 0);
	}

	/**
	 * The friend id rides in msg.obj and is passed unchanged to mGame.sendInviteLinkMessage.
	 */
	public void GetKakaoInvite(String friendId)
	{
		mIsMsg = true;
		mHandler.removeMessages(MSG_KAKAO_INVITE_FRIEND);
		mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_KAKAO_INVITE_FRIEND, friendId), 0);
	}

	/**
	 * Handled by mGame.kakaoLogin on the handler side; kakaoLogout and kakaoUnregister below
	 * follow the same path.
	 */
	public void kakaoLogin()
	{
		mIsMsg = true;
		mHandler.removeMessages(MSG_KAKAO_LOGIN);
		mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_KAKAO_LOGIN), 0);
	}

	public void kakaoLogout()
	{
		mIsMsg = true;
		mHandler.removeMessages(MSG_KAKAO_LOGOUT);
		mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_KAKAO_LOGOUT), 0);
	}

	/**
	 * The flag is autoboxed into msg.obj and unboxed again with a Boolean cast when the message is
	 * handled.
	 */
	public void kakaoUnregister(boolean is_recovery)
	{
		mIsMsg = true;
		mHandler.removeMessages(MSG_KAKAO_UNREGISTER);
		mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_KAKAO_UNREGISTER, is_recovery), 0);
	}

	/**
	 * NPAUnregister and NPARecover below map to mGame.NPAUnregisterServer and
	 * mGame.NPARecoverUser.
	 */
	public void NPAUnregister()
	{
		mIsMsg = true;
		mHandler.removeMessages(MSG_NPA_UNREGISTER);
		mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_NPA_UNREGISTER), 0);
	}

	public void NPARecover()
	{
		mIsMsg = true;
		mHandler.removeMessages(MSG_NPA_RECOVER);
		mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_NPA_RECOVER), 0);
	}

	/**
	 * Handled by mGame.OpenNPAShowTerms.
	 */
	public void OpenTermsView()
	{
		mIsMsg = true;
		mHandler.removeMessages(MSG_OPEN_TERMS_VIEW);
		mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_OPEN_TERMS_VIEW), 0);
	}
	
	/**
	 * isGuest travels boxed in msg.obj and is passed to mGame.OpenNPALoginView.
	 */
	public void SetOnNPALoginView(boolean isGuest)
	{
		mIsMsg = true;
		mHandler.removeMessages(MSG_NPA_LOGINVIEW);
		mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_NPA_LOGINVIEW, isGuest), 0);
	}

	public void SetOnNPALogOutView()
	{
		mIsMsg = true;
		mHandler.removeMessages(MSG_NPA_LOGOUTVIEW);
		mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_NPA_LOGOUTVIEW), 0);
	}

	public void SetOnNPAShareView()
	{
		mIsMsg = true;
		mHandler.removeMessages(MSG_NPA_SHAREVIEW);
		mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_NPA_SHAREVIEW), 0);
	}

	/**
	 * The banner, notice, FAQ, customer-center, coupon and download posters below each map to one
	 * mGame method in handleMessage.
	 */
	public void SetOnNPAStartBannerView()
	{
		mIsMsg = true;
		mHandler.removeMessages(MSG_NPA_STARTBANNERVIEW);
		mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_NPA_STARTBANNERVIEW), 0);
	}

	public void SetOnNPAEndBannerView()
	{
		mIsMsg = true;
		mHandler.removeMessages(MSG_NPA_ENDBANNERVIEW);
		mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_NPA_ENDBANNERVIEW), 0);
	}

	public void SetOnNPANoticeView()
	{
		mIsMsg = true;
		mHandler.removeMessages(MSG_NPA_NOTICEVIEW);
		mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_NPA_NOTICEVIEW), 0);
	}

	public void SetOnNPAFAQView()
	{
		mIsMsg = true;
		mHandler.removeMessages(MSG_NPA_FAQ);
		mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_NPA_FAQ), 0);
	}

	public void SetOnNPACustomerCenter()
	{
		mIsMsg = true;
		mHandler.removeMessages(MSG_NPA_CUSTOMERCENTER);
		mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_NPA_CUSTOMERCENTER), 0);
	}

	public void SetOnNPACoupon()
	{
		mIsMsg = true;
		mHandler.removeMessages(MSG_NPA_COUPON);
		mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_NPA_COUPON), 0);
	}
	
	public void OpenDownloadPage()
	{
		mIsMsg = true;
		mHandler.removeMessages(MSG_DOWNLOADPAGE);
		mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_DOWNLOADPAGE), 0);
	}

	/**
	 * isPush travels boxed in msg.obj to mGame.OpenNPAPushSetting.
	 */
	public void SetOnNPAPushSettingView(boolean isPush)
	{
		mIsMsg = true;
		mHandler.removeMessages(MSG_NPA_PUSH_SETTING);
		mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_NPA_PUSH_SETTING, isPush), 0);
	}
	
	/**
	 * Handled by the static MapleLive.GetVersionInfoToCDN on the handler side.
	 */
	public void GetVersionInfoToCDN()
	{
		mIsMsg = true;
		mHandler.removeMessages(MSG_GETVERSININFOTOCDN);
		mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_GETVERSININFOTOCDN), 0);
	}
	
	/**
	 * Starts a fade: the handler makes the black FadeView fully opaque and brings it to the front.
	 * The lightening steps come from SetIngFade, not from this call.
	 */
	public void SetOnFade()
	{
		mIsMsg = true;
		mHandler.removeMessages(MSG_FADESTART);
		mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_FADESTART), 0);
	}

	/**
	 * Removing MSG_FADESTART as well stops a queued start from resetting the view to opaque after
	 * stepping has begun. Each handled MSG_FADE re-posts itself after FADE_DELAY until the view
	 * reports it is done.
	 */
	public void SetIngFade()
	{
		mIsMsg = true;
		mHandler.removeMessages(MSG_FADE);
		mHandler.removeMessages(MSG_FADESTART);
		mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_FADE), FADE_DELAY);
	}

	/**
	 * Cancels any queued step, so no MSG_FADE runs after the view has been hidden.
	 */
	public void SetOffFade()
	{
		mIsMsg = true;
		mHandler.removeMessages(MSG_FADE);
		mHandler.removeMessages(MSG_FADEEND);
		mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_FADEEND), 0);
	}

	/**
	 * The handler sets mActivedView before calling showDialog because onCreateDialog picks the
	 * dialog from mActivedView.
	 */
	public void SetOnGameOverPopup()
	{
		mIsMsg = true;
		mHandler.removeMessages(MSG_GAMEOVERPOPUP);
		mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_GAMEOVERPOPUP), 0);
	}

	/**
	 * mConStr is written here on the calling thread and read when the start is handled, so the
	 * latest text wins; removing both start and end keeps only this request.
	 */
	public void SetOnNetworkConPopup(String text)
	{
		mIsMsg = true;
		mConStr = text;
		mHandler.removeMessages(MSG_NETWORKCONPOPUPEND);
		mHandler.removeMessages(MSG_NETWORKCONPOPUPSTART);
		mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_NETWORKCONPOPUPSTART), 0);
	}

	public void SetOffNetworkConPopup()
	{
		mIsMsg = true;
		mHandler.removeMessages(MSG_NETWORKCONPOPUPSTART);
		mHandler.removeMessages(MSG_NETWORKCONPOPUPEND);
		mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_NETWORKCONPOPUPEND), 0);
	}

	/**
	 * Start and end share one pending slot: each call removes both codes first, so the last of a
	 * quick on/off pair decides what happens.
	 */
	public void SetOnReloginView()
	{
		mIsMsg = true;
		mHandler.removeMessages(MSG_NETWORKRELOGINPOPUPSTART);
		mHandler.removeMessages(MSG_NETWORKRELOGINPOPUPEND);
		mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_NETWORKRELOGINPOPUPSTART), 0);
	}

	public void SetOffReloginView()
	{
		mIsMsg = true;
		mHandler.removeMessages(MSG_NETWORKRELOGINPOPUPSTART);
		mHandler.removeMessages(MSG_NETWORKRELOGINPOPUPEND);
		mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_NETWORKRELOGINPOPUPEND), 0);
	}

	/**
	 * Same last-call-wins pairing as the relogin view, for the sending popup.
	 */
	public void SetOnNetworkSendingPopup()
	{
		mIsMsg = true;
		mHandler.removeMessages(MSG_NETWORKSENDINGPOPUPSTART);
		mHandler.removeMessages(MSG_NETWORKSENDINGPOPUPEND);
		mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_NETWORKSENDINGPOPUPSTART), 0);
	}

	public void SetOffNetworkSendingPopup()
	{
		mIsMsg = true;
		mHandler.removeMessages(MSG_NETWORKSENDINGPOPUPSTART);
		mHandler.removeMessages(MSG_NETWORKSENDINGPOPUPEND);
		mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_NETWORKSENDINGPOPUPEND), 0);
	}

	/**
	 * The GameTip is created here, before the view is built, so the first tip is ready when
	 * MSG_GAME_LOADING_START inflates the layout. With hideTip true no tip source is created,
	 * unless an earlier call already made one.
	 */
	public void SetOnGameLoading(boolean hideTip)
	{
		mIsMsg = true;
		if (hideTip == false && gametip == null)
		{
			gametip = new GameTip();
		}

		mHandler.removeMessages(MSG_GAME_LOADING_START);
		mHandler.removeMessages(MSG_GAME_LOADING_END);
		mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_GAME_LOADING_START), 0);
	}

	/**
	 * Handling the end clears the tip state, removes the loading view and calls
	 * Natives.LoadingViewClosed.
	 */
	public void SetOffGameLoading()
	{
		mIsMsg = true;
		mHandler.removeMessages(MSG_GAME_LOADING_START);
		mHandler.removeMessages(MSG_GAME_LOADING_END);
		mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_GAME_LOADING_END), 0);
	}

	/**
	 * pidindex goes in arg1 and tid in msg.obj for startPurchase on the activity, which must
	 * implement MapleLiveStoreInfo.
	 */
	public void SetOnPurchasePopup(int pidindex, String tid)
	{
		mIsMsg = true;
		mHandler.removeMessages(MSG_PURCHASESTART);
		mHandler.removeMessages(MSG_PURCHASEEND);
		mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_PURCHASESTART, pidindex, 0, tid), 0);
	}

	/**
	 * The product id is parked in the static MapleLive.PurchasePID rather than in the message; the
	 * handler reads it at handling time, so a second call before then replaces both id and tid.
	 */
	public void SetOnPurchasePidPopup(String pidStr, String tid)
	{
		MapleLive.PurchasePID = pidStr;
		mIsMsg = true;
		mHandler.removeMessages(MSG_PURCHASEPID_START);
		mHandler.removeMessages(MSG_PURCHASEPID_END);
		mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_PURCHASEPID_START, tid), 0);
	}

	/**
	 * pidindex goes in arg1 for consumePurchase on the activity; the consume-by-id and
	 * already-purchased variants below follow the same cast.
	 */
	public void SetConsumePurchase(int pidindex)
	{
		mIsMsg = true;
		mHandler.removeMessages(MSG_ConsumePurchaseSTART);
		mHandler.removeMessages(MSG_ConsumePurchaseEND);
		mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_ConsumePurchaseSTART, pidindex, 0), 0);
	}

	public void SetConsumePurchasePID(String pid)
	{
		mIsMsg = true;
		mHandler.removeMessages(MSG_ConsumePurchasePIDSTART);
		mHandler.removeMessages(MSG_ConsumePurchasePIDEND);
		mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_ConsumePurchasePIDSTART, pid), 0);
	}

	public void SetAlreadyPurchaseItems()
	{
		mIsMsg = true;
		mHandler.removeMessages(MSG_AlreadyPurchaseItemsSTART);
		mHandler.removeMessages(MSG_AlreadyPurchaseItemsEND);
		mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_AlreadyPurchaseItemsSTART), 0);
	}

	/**
	 * Shows the network popup with a loading text first. The help message is queued behind it, and
	 * MSG_HELPLOADING then queues MSG_HELPSTART, which dismisses the popup and builds the help
	 * gallery.
	 */
	public void SetOnHelp(String nation)
	{
		mIsMsg = true;
		this.SetOnNetworkConPopup("Loading...");
		mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_HELPLOADING, nation), 0);
	}

	/**
	 * Removing all three help codes cancels a help screen still in its loading steps, so closing
	 * early does not bring it back afterwards.
	 */
	public void SetOffHelp()
	{
		mIsMsg = true;
		mHandler.removeMessages(MSG_HELPLOADING);
		mHandler.removeMessages(MSG_HELPSTART);
		mHandler.removeMessages(MSG_HELPEND);
		mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_HELPEND), 0);
	}

	/**
	 * Coordinates are in the 1280x720 design space; MSG_SETTEXTFIELD scales x and w by screen
	 * width and y and h by screen height before passing them to CMIME.
	 */
	public void setTextField(int x, int y, int w, int h, int padtype, int fontSize, int alignment, boolean fontTransparent, int strLength, boolean isByteCountLength)
	{

		mIsMsg = true;

		CMIMEArguments tmparg = new CMIMEArguments();
		tmparg.setTextField(x, y, w, h, padtype, fontSize, alignment, fontTransparent, strLength, isByteCountLength);
		mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_SETTEXTFIELD, tmparg), 0);

	}

	public void setTextFieldText(String text)
	{
		mIsMsg = true;
		CMIMEArguments tmparg = new CMIMEArguments();
		tmparg.setTextFieldText(text);
		mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_SETTEXTFIELDTEXT, tmparg), 0);
	}

	/**
	 * The touch point is scaled like text field coordinates on the handler side; the log line
	 * appears only when Natives.GetIsCheat() is true.
	 */
	public void textFieldShow(int x, int y)
	{
		mIsMsg = true;
		if (Natives.GetIsCheat())
		{
			Log.v("MapleLive", " textFieldShow() Call ");
		}

		CMIMEArguments tmparg = new CMIMEArguments();
		tmparg.setTouch(x, y);
		mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_KEBOARD_SHOW_FORCE, tmparg), 0);
	}

	public void hidingTextField(boolean val)
	{
		mIsMsg = true;
		CMIMEArguments tmparg = new CMIMEArguments();
		tmparg.hidingTextField(val);
		mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_HIDINGTEXTFIELD, tmparg), 0);
	}

	public void resignTextFieldKeyboard()
	{
		mIsMsg = true;
		mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_RESIGNTEXTFIELDKEYBOARD), 0);
	}

	public void removeTextField()
	{
		mIsMsg = true;
		mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_REMOVETEXTFIELD), 0);
	}

	/**
	 * x, y, w and h are scaled to screen pixels on the handler side, as for setTextField.
	 */
	public void setTextView(int x, int y, int w, int h, int fontSize, int alignment)
	{
		mIsMsg = true;
		CMIMEArguments tmparg = new CMIMEArguments();
		tmparg.setTextView(x, y, w, h, fontSize, alignment);
		mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_SETTEXTVIEW, tmparg), 0);
	}

	public void setTextViewText(String text)
	{
		mIsMsg = true;
		CMIMEArguments tmparg = new CMIMEArguments();
		tmparg.setTextViewText(text);
		mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_SETTEXTVIEWTEXT, tmparg), 0);
	}

	/**
	 * These four values reach CMIME.setLengthViewPos unscaled, unlike the rectangle given to
	 * setTextView.
	 */
	public void setLengthViewPos(int x, int y, int w, int h)
	{
		mIsMsg = true;
		CMIMEArguments tmparg = new CMIMEArguments();
		tmparg.setLengthViewPos(x, y, w, h);
		mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_SETLENGTHVIEWPOS, tmparg), 0);
	}

	public void hidingTextView(boolean val)
	{
		mIsMsg = true;
		CMIMEArguments tmparg = new CMIMEArguments();
		tmparg.hidingTextView(val);
		mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_HIDINGTEXTVIEW, tmparg), 0);
	}

	public void resignTextViewKeyboard()
	{
		mIsMsg = true;
		mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_RESIGNTEXTVIEWKEYBOARD), 0);
	}

	public void removeTextView()
	{
		mIsMsg = true;
		mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_REMOVETEXTVIEW), 0);
	}

	/**
	 * Packs the URL at index 0 and the title at index 1 of a String array, the order
	 * MSG_ADDWEBVIEW reads; arg1 carries useBackkey as 1 or 0.
	 */
	public void addWebView(String url, String title, boolean useBackkey)
	{
		mIsMsg = true;
		Message msg = mHandler.obtainMessage(MSG_ADDWEBVIEW);
		msg.arg1 = useBackkey == true ? 1 : 0;
		String objs[] = new String[2];
		objs[0] = url;
		objs[1] = title;
		msg.obj = objs;
		mHandler.sendMessageDelayed(msg, 0);
	}

	/**
	 * Runs synchronously on the calling thread and blocks on the network, so it belongs off the UI
	 * thread. It has to complete before addWebImageNoti, whose handler shows whatever mWebImageBmp
	 * then holds.
	 */
	public boolean checkAddWebImageNoti(String url)
	{
		boolean ret = false;
		if (Natives.GetIsCheat())
		{
			Log.v("MapleLive", "checkAddWebImageNoti : " + url);
		}

		// The previous bitmap is recycled before fetching, so it must no longer be drawn anywhere
		// when this is called.
		if (mWebImageBmp != null)
		{
			mWebImageBmp.recycle();
			mWebImageBmp = null;
		}

		try
		{
			InputStream in = new URL(url).openConnection().getInputStream();
			mWebImageBmp = BitmapFactory.decodeStream(in);
			in.close();
			// true only means no exception was thrown; BitmapFactory.decodeStream returns null for
			// data it cannot decode, and that null is stored as well.
			ret = true;
		} catch (Exception e)
		{
			if (Natives.GetIsCheat())
			{
				Log.v("MapleLive", "load bmp err : " + e.getMessage());
			}
			mWebImageBmp = null;
		}

		return ret;
	}

	/**
	 * Only queues the display; the image must already be in mWebImageBmp.
	 */
	public void addWebImageNoti(String url)
	{
		mIsMsg = true;
		mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_ADDWEBIMAGENOTI, url), 0);
	}

	public void addVideoView(String url)
	{
		mIsMsg = true;
		mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_ADDVIDEOVIEW, url), 0);
	}

	/**
	 * The state is static and set from the player callbacks and skip button; callers read it to
	 * learn when the movie has ended or failed.
	 */
	public int GetVideoViewState()
	{
		return mVideoViewState;
	}

	public void SetVideoViewState(int state)
	{
		mVideoViewState = state;
	}

	/**
	 * The key rectangle passes through in raw pixels; MSG_KEYBOARD_CHANNEL_INSERT applies it as
	 * margins and size without design-space scaling.
	 */
	public void keyBoardInsertChannel(int x, int y, int w, int h)
	{
		mIsMsg = true;

		CMIMEArguments tmparg = new CMIMEArguments();
		tmparg.setChannel_x(x);
		tmparg.setChannel_y(y);
		tmparg.setChannel_w(w);
		tmparg.setChannel_h(h);
		mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_KEYBOARD_CHANNEL_INSERT, tmparg), 0);

	}

	/**
	 * Encodes arg1 = canChangeChannel and arg2 = isParty as 1 or 0; the handler uses arg2 to set
	 * ChattingView.isDungeon and the party tab. Unboxing means neither Boolean may be null.
	 */
	public void addChattingView(Boolean canChangeChannel, Boolean isParty)
	{
		mIsMsg = true;

		if (canChangeChannel)
		{
			if (isParty)
			{
				mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_ADDCHATTINGVIEW, 1, 1), 0);
			} else
			{
				mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_ADDCHATTINGVIEW, 1, 0), 0);
			}
		} else
		{
			if (isParty)
			{
				mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_ADDCHATTINGVIEW, 0, 1), 0);
			} else
			{
				mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_ADDCHATTINGVIEW, 0, 0), 0);
			}
		}

	}

	public void hideChattingView()
	{
		mIsMsg = true;
		mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_HIDECHATTINGVIEW), 0);

	}

	/**
	 * type reaches ChattingView.changeType through arg1; arg2 is 1 or 0 for isDungeon.
	 */
	public void setChatType(int type, boolean isDungeon)
	{
		mIsMsg = true;
		if (isDungeon)
		{
			mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_CHANGE_CHAT_TYPE, type, 1), 0);
		} else
		{
			mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_CHANGE_CHAT_TYPE, type, 0), 0);
		}

	}

	public void removeChatData()
	{
		mIsMsg = true;
		mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_REMOVE_CHAT_DATA), 0);
	}

	/**
	 * Runs directly on the calling thread rather than through the handler. It always tells native
	 * code the chat view is off, hides the chat view when one exists and returns false, and
	 * returns true when no chat view has been created.
	 */
	public Boolean isShowChatView()
	{

		View hideChatView = getView(VIEWID_CHATTING);
		Natives.SetChattingViewOff(true);

		Boolean b_IsShowChatView = true;

		if (hideChatView != null)
		{
			hideChatView.setVisibility(View.GONE);
			b_IsShowChatView = false;
			
			if(ChattingView.isChanelChange)
			{
				ChattingView.isChanelChange = false;
			}
		} else
		{
			b_IsShowChatView = true;
		}

		return b_IsShowChatView;
	}

	/**
	 * Sender, text, display type, source and icon are packed into one CMIMEArguments;
	 * MSG_RECEIVED_MESSAGE stores the message in the history and then adds it to the visible tab.
	 */
	public void receivedMessage(String sendUser, String msg, ChatMessageType msgType, ChatMessageType from, ChatIconType iconType)
	{
		mIsMsg = true;
		CMIMEArguments tmparg = new CMIMEArguments();
		tmparg.setSendUser(sendUser);
		tmparg.setChat_message(msg);
		tmparg.setChat_msgType(msgType);
		tmparg.setMsgFrom(from);
		tmparg.setIcon(iconType);

		mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_RECEIVED_MESSAGE, tmparg), 0);

	}

	public void reduceChattingView()
	{
		mIsMsg = true;
		mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_CHATINGVIEW_REDUCE), 0);

	}

	public void increaseChattingView()
	{
		mIsMsg = true;
		mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_CHATINGVIEW_INCREASE_LARGE), 0);
	}

	/**
	 * friend and vIndex become ChattingView.selectedFriendNick and selectedFriendIndex once a chat
	 * view exists.
	 */
	public void selectedFriend(String friend, int vIndex)
	{
		mIsMsg = true;

		CMIMEArguments tmparg = new CMIMEArguments();
		tmparg.setSelectedFriend(friend, vIndex);
		mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_CHATINGVIEW_SELECTED_FRIEND, tmparg), 0);

	}

	/**
	 * On the handler side, guildState 0 or 3 hides the guild tab; any other value shows it.
	 */
	public void setGuildName(String guildName, int guildState)
	{
		mIsMsg = true;

		CMIMEArguments tmparg = new CMIMEArguments();
		tmparg.setGuildName(guildName);
		tmparg.setGuildState(guildState);
		mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_CHATINGVIEW_GUILD_NAME, tmparg), 0);

	}

	/**
	 * A channel name different from the stored one makes the handler queue a system chat message
	 * announcing the new channel.
	 */
	public void setChanelName(String chanelName, String serverName)
	{
		mIsMsg = true;

		CMIMEArguments tmparg = new CMIMEArguments();
		tmparg.setChanelName(chanelName);
		// 서버 이름 저장
		tmparg.setServerName(serverName);
		mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_CHATINGVIEW_CHANEL_NAME, tmparg), 0);
	}

	public void creatChannelSelectView()
	{
		mIsMsg = true;
		mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_CHATINGVIEW_CHANEL_LIST_ADD_VIEW), 0);
	}

	public void addKeyboardView(int registerId)
	{
		mIsMsg = true;
		CMIMEArguments tmparg = new CMIMEArguments();
		tmparg.setRegisterEditTextId(registerId);

		mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_ADD_KEYBOARDVIEW, tmparg), 0);
	}

	/**
	 * Counts from 0 to 999 are drawn as digit images while the all-chat tab is active; 1000 or
	 * more draws no digits.
	 */
	public void setSpeakerCount(int count)
	{
		mIsMsg = true;
		CMIMEArguments tmparg = new CMIMEArguments();
		tmparg.setSpeakerCount(count);
		mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_CHATINGVIEW_SPEAKER_COUNT, tmparg), 0);
	}

	public void removeSpeakerView()
	{
		mIsMsg = true;
		mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_CHATINGVIEW_REMOVE_SPEAKER_VIEW), 0);
	}

	/**
	 * count is the number of channel slots on this page and totalCount the overall number; the
	 * handler derives the page count from both. The arrays are read by slot index, so they need at
	 * least count entries.
	 */
	public void setChannelList(int totalCount, int count, int[] serverName, int[] peopleChannel)
	{
		mIsMsg = true;

		CMIMEArguments tmparg = new CMIMEArguments();
		tmparg.setChannelCount(count);
		tmparg.setChannelTotalCount(totalCount);
		tmparg.setChanelNameList(serverName);
		tmparg.setPeopleChannel(peopleChannel);
		
		mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_CHATINGVIEW_CHANNEL_LIST, tmparg), 0);
	}

	/**
	 * Stored in fields rather than the message because onCreateDialog, which builds the text, only
	 * sees these fields.
	 */
	public void showMaxDialog(int bytenumber, int maxbytenumber)
	{
		mIsMsg = true;
		mMaxMessageNumber = bytenumber;
		mMaxMessageByteNumber = maxbytenumber;
		mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_SHOWMAXDIALOG), 0);
	}

	public void removeMaxDialog()
	{
		mIsMsg = true;
		mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_REMOVEMAXDIALOG), 0);
	}

	public void showUnsupportLangDialog()
	{
		mIsMsg = true;
		mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_SHOWUNSUPPORTLANGDIALOG), 0);
	}

	public void removeUnsupportLangDialog()
	{
		mIsMsg = true;
		mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_REMOVEUNSUPPORTLANGDIALOG), 0);
	}

	public void callMarketLink()
	{
		mIsMsg = true;
		mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_LINKTOMARKET), 0);
	}
	
	/**
	 * Unlike the other posting methods it leaves mIsMsg unchanged.
	 */
	public void UpdateDebugInfo()
	{
		mHandler.removeMessages(MSG_UPDATEDEBUG);
		mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_UPDATEDEBUG), 0);

	}

	/**
	 * The URL is opened through an ACTION_VIEW intent by whatever activity handles it.
	 */
	public void CallWebPage(String url)
	{
		mIsMsg = true;
		mHandler.removeMessages(MSG_CALLWEBPAGE);
		mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_CALLWEBPAGE, url), 0);
	}

	/**
	 * Only the button label travels in the message; title and message are fields read when the
	 * dialog is built. The dialog cannot be cancelled, so it closes only through its button, which
	 * calls CMThread's OnDestroyActivity.
	 */
	public void CallDialog(String button, String title, String msg, String url)
	{
		mTitle = title;
		mMsg = msg;
		mUrl = url;

		mIsMsg = true;
		mHandler.removeMessages(MSG_CALLDIALOG);
		mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_CALLDIALOG, button), 0);
	}
	
	/**
	 * eventIndex goes in arg1; MSG_VELDETIX_EVENT loads and then shows that index.
	 */
	public void CallVeldeTix(int eventIndex)
	{
		mIsMsg = true;
		mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_VELDETIX_EVENT, eventIndex, 0), 0);		
	}
	
	public void CallVeldeTixLevelChanged(int level)
	{
		mIsMsg = true;
		// An arg1 of -1, with the level in arg2, marks a level change.
		mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_VELDETIX_EVENT, -1, level), 0);		
	}

	/**
	 * Must run before any posting method. The activity is also used for resource lookups,
	 * inflation and dialogs, and is cast to MapleLiveStoreInfo for purchase messages.
	 */
	public void Init(Activity activity, OpenGLSurfaceView surfaceview, Handler handler, MapleLive game)
	{
		mActivity = activity;
		m_GLSurfaceView = surfaceview;
		mHandler = handler;
		mGame = game;

	}

	/**
	 * Reports an overlay on screen: true only when mLayout exists, the active view is not chat,
	 * channel list or character select, and some child is visible and is neither the GL surface
	 * nor the IME, progress, gallery or chat layouts. The excluded ids are looked up by resource
	 * name on each call.
	 */
	public boolean isView()
	{
		boolean isView = false;

		if (mLayout == null)
		{

		} else if (mActivedView != VIEWID_CHATTING && mActivedView != VIEWID_CHANNEL_LIST)
		{
			if (mLayout.getChildCount() != 0 || mIsMsg == true)
			{
				if (mActivedView != VIEWID_SELECTCHARACTER)
				{
					int IMELayout_id = mActivity.getResources().getIdentifier("IMELayout", "id", mActivity.getPackageName());
					int PbLayout_id = mActivity.getResources().getIdentifier("PbLayout", "id", mActivity.getPackageName());
					int SelCharacterGallerylayout_id = mActivity.getResources().getIdentifier("SelCharacterGallerylayout", "id", mActivity.getPackageName());
					int chattingLayout = mActivity.getResources().getIdentifier("chattingLayout", "id", mActivity.getPackageName());

					for (int i = 0; i < mLayout.getChildCount(); ++i)
					{
						// Example: a visible help view with id VIEWID_HELP makes the result true,
						// while a visible chat view with id VIEWID_CHATTING does not.
						if (mLayout.getChildAt(i).getVisibility() == View.VISIBLE && mLayout.getChildAt(i).equals(m_GLSurfaceView) == false && mLayout.getChildAt(i).getId() != IMELayout_id && mLayout.getChildAt(i).getId() != PbLayout_id && mLayout.getChildAt(i).getId() != SelCharacterGallerylayout_id && mLayout.getChildAt(i).getId() != chattingLayout && mLayout.getChildAt(i).getId() != VIEWID_CHATTING)
						{

							isView = true;
							break;
						}
					}
				}
			}
		}

		return isView;
	}

	/**
	 * Tears down the web view built by MSG_ADDWEBVIEW: dismisses its loading dialog, recycles and
	 * removes the view, notifies native code, and clears the fields so the next addWebView
	 * inflates a new one.
	 */
	public void closeWebview()
	{
		if (mWebView == null || mWebViewBackBtn == null || mWebViewCloseBtn == null || mWebViewTextView == null)
		{
			return;
		}

		if (mProgressDialog != null)
		{
			if (mProgressDialog.isShowing() == true)
			{
				mProgressDialog.dismiss();
				mProgressDialog = null;
			}
		}
		removeView(VIEWID_NOTICEWEBVIEW);

		// Native code is notified only after the view has left the layout.
		Natives.CloseWebView();

		mWebView = null;
		mWebViewBackBtn = null;
		mWebViewCloseBtn = null;
		mWebViewTextView = null;
	}

	/**
	 * Runs even when no image view exists; removeView then finds nothing and only recomputes
	 * mActivedView, while the bitmap is still recycled.
	 */
	public void closeWebNotiImage()
	{
		removeView(VIEWID_NOTICEWEBIMAGENOTI);

		if (mWebImageBmp != null)
		{
			mWebImageBmp.recycle();
		}
		mWebImageBmp = null;
		mWebImageNoti = null;
		mWebImageNotiBtn = null;

		Natives.CloseWebView();
	}

	/**
	 * Called from the player callbacks and the skip button; those callers set the video state
	 * themselves.
	 */
	public void clossVideoView()
	{
		if (mVideoView == null || mVideoViewSkipBtn == null)
		{
			return;
		}

		removeView(VIEWID_VIDEOVIEW);

		mVideoView = null;
		mVideoViewSkipBtn = null;
	}

	/**
	 * Returns true only when a direct child of mLayout carries the id; a queued request alone
	 * never makes it true, because an empty layout gives the scan nothing to match.
	 */
	public boolean isViewOn(int ViewID)
	{
		if (mLayout == null)
		{
			return false;

		}

		if (mLayout.getChildCount() == 0 && mIsMsg == false)
		{
			return false;
		}

		for (int i = 0; i < mLayout.getChildCount(); ++i)
		{
			if (mLayout.getChildAt(i).getId() == ViewID)
			{
				return true;
			}
		}

		return false;
	}

	/**
	 * Must be set before messages that add or look up views; every overlay becomes a child of this
	 * layout.
	 */
	public void setParent(FrameLayout group)
	{
		mLayout = group;
	}

	/**
	 * Carries out one queued request. Exceptions from any case are caught and logged with the
	 * code, after which mIsMsg is cleared; cases that return true early skip that clearing, and
	 * unknown codes return false.
	 */
	@SuppressLint("NewApi")
	public boolean handleMessage(Message msg)
	{
		try
		{
			switch (msg.what)
			{
			case MSG_PROGRESSSTART:
			{
				// Both the progress layout and the bar are found by name in the activity's own
				// layout, not in mLayout, so that layout must contain them.
				int PbLayout_id = mActivity.getResources().getIdentifier("PbLayout", "id", mActivity.getPackageName());
				LinearLayout pbl = (LinearLayout) mActivity.findViewById(PbLayout_id);

				int MainProgressbar_id = mActivity.getResources().getIdentifier("MainProgressbar", "id", mActivity.getPackageName());
				mProgressbar = (ProgressBar) mActivity.findViewById(MainProgressbar_id);

				LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mProgressbar.getLayoutParams();
				// Margins centre the bar on the point: with x = 640 and a 100 px wide bar,
				// leftMargin = 640 - 50 = 590.
				params.leftMargin = msg.arg1 - (mProgressbar.getWidth() >> 1);
				params.topMargin = msg.arg2 - (mProgressbar.getHeight() >> 1);
				mProgressbar.setLayoutParams(params);

				// bringToFront keeps the progress layout above views added after it.
				pbl.bringToFront();
				pbl.setVisibility(View.VISIBLE);
			}
				break;

			case MSG_PROGRESEND:
			{
				int PbLayout_id = mActivity.getResources().getIdentifier("PbLayout", "id", mActivity.getPackageName());
				LinearLayout pbl = (LinearLayout) mActivity.findViewById(PbLayout_id);
				pbl.setVisibility(View.GONE);

				// Hiding the bar starts the fade steps; they act only if MSG_FADESTART has already
				// created the FadeView.
				SetIngFade();
			}
				break;

			case MSG_FADESTART:
			{

				// The view is added hidden once and reused; clear() resets it to opaque black
				// before each fade.
				if (mFadeView == null)
				{
					mFadeView = new FadeView(mActivity);
					mFadeView.setId(VIEWID_FADE);
					mFadeView.setVisibility(View.GONE);
					AddView(mFadeView);
				}

				mFadeView.clear();
				mFadeView.setVisibility(View.VISIBLE);
				mFadeView.bringToFront();

			}
				break;

			case MSG_FADE:
			{
				if (mFadeView != null)
				{
					// fade() draws the current alpha and then reports through mFade whether more
					// steps remain; the tenth step draws alpha 30, after which SetOffFade hides
					// the view.
					mFadeView.fade();

					if (mFadeView.mFade == false)
					{
						SetOffFade();
					} else
					{
						// Re-posting every FADE_DELAY ms makes ten steps take about 500 ms.
						mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_FADE), FADE_DELAY);
					}
				}
			}
				break;

			case MSG_FADEEND:
				mFadeView.setVisibility(View.GONE);
				// The FadeView stays a child of mLayout, so UpdateActiveView can report its id
				// when it is the last child.
				UpdateActiveView();
				break;

			case MSG_INFOSTART:
			{
				LayoutInflater inflater = mActivity.getLayoutInflater();
				int info_id = mActivity.getResources().getIdentifier("info", "layout", mActivity.getPackageName());

				View view = inflater.inflate(info_id, null);

				int imageView1_id = mActivity.getResources().getIdentifier("imageView1", "id", mActivity.getPackageName());
				ImageView infoImage = (ImageView) view.findViewById(imageView1_id);
				int infoko_id = mActivity.getResources().getIdentifier("infoko", "drawable", mActivity.getPackageName());
				infoImage.setBackgroundResource(infoko_id);

				int imageView2_id = mActivity.getResources().getIdentifier("imageView2", "id", mActivity.getPackageName());
				int out2_id = mActivity.getResources().getIdentifier("out2", "drawable", mActivity.getPackageName());
				ImageView closeImage = (ImageView) view.findViewById(imageView2_id);
				closeImage.setImageResource(out2_id);
				// The listener fires for every touch event and returns true to consume them;
				// SetOffInfo removes earlier pending ends, so one tap closes the view once.
				closeImage.setOnTouchListener(new View.OnTouchListener()
				{
					public boolean onTouch(View v, MotionEvent event)
					{
						SetOffInfo();
						return true;
					}
				});
				
				int button1_id = mActivity.getResources().getIdentifier("button1", "id", mActivity.getPackageName());
				int button2_id = mActivity.getResources().getIdentifier("button2", "id", mActivity.getPackageName());
				int buildinfoLayout_id = mActivity.getResources().getIdentifier("buildinfoLayout", "id", mActivity.getPackageName());
				int buildinfo_id = mActivity.getResources().getIdentifier("buildinfo", "id", mActivity.getPackageName());
				
		        // The two buttons are made transparent and feed buildTouchListener; the build
		        // panel appears only after the sequence it tracks.
		        Button buildButton1 = (Button)view.findViewById(button1_id);
		        buildButton1.setOnTouchListener(buildTouchListener);
		        Drawable alpha = buildButton1.getBackground();
		        alpha.setAlpha(0);        
		        Button buildButton2 = (Button)view.findViewById(button2_id);
		        buildButton2.setOnTouchListener(buildTouchListener);
		        alpha = buildButton2.getBackground();
		        alpha.setAlpha(0);
		        
		        buildinfol = (LinearLayout)view.findViewById(buildinfoLayout_id);
		        buildinfov = (TextView)view.findViewById(buildinfo_id);
		        
		        // Builds the panel text from build version, store name, server kind, cheat flag
		        // and app type; GetAppTypeVersion() == 3 selects one of the two edition lines.
		        StringBuilder build = new StringBuilder();
		        build.append("--빌드정보--\n");
		        build.append("빌드버전 : " + Natives.GetBuildVersion() + "\n");
		        build.append(MapleLive.GetStoreInfo() + " store\n");
				if( Natives.GetIsTestServer() == true )
				{
					build.append("테스트서버\n");
				}
				else
				{
					build.append("상용서버\n");
				}
				
				if( Natives.GetIsCheat() == true )
				{
					build.append("치트버전\n");
				}
				
				if( MapleLive.GetAppTypeVersion() == 3 )
				{
					build.append("무료버전\n");
				}
				else
				{
					build.append("유료버전\n");
				}
				
		        buildinfov.setText(build.toString());
		        alpha = buildinfov.getBackground();
		        // An alpha of 200 out of 255 leaves the panel background partly see-through.
		        alpha.setAlpha(200);        
 
				// Setting the id before AddView makes VIEWID_INFO the active view, so the back key
				// removes it.
				view.setId(VIEWID_INFO);
				AddView(view);

			}
				break;

			case MSG_INFOEND:
				removeView(VIEWID_INFO);
				break;

			case MSG_NPA_LOGINVIEW:
			{
				// Unboxes the flag packed by SetOnNPALoginView.
				boolean isGuest = (Boolean) msg.obj;
				mGame.OpenNPALoginView(isGuest);
			}
				break;

			case MSG_NPA_LOGOUTVIEW:
				if (Natives.GetIsCheat() == true)
					Log.v("MapleLive", " MSG_NPA_LOGOUTVIEW");
				mGame.OpenNPALogOutView();
				break;

			case MSG_NPA_SHAREVIEW:
				if (Natives.GetIsCheat() == true)
					Log.v("MapleLive", " MSG_NPA_SHAREVIEW");
				mGame.OpenNpaShareView();
				break;

			case MSG_NPA_COUPON:
			{
				if (Natives.GetIsCheat() == true)
					Log.v("MapleLive", " MSG_NPA_COUPON");
				mGame.OpenNPACoupon();
			}
				break;

			case MSG_GAMEOVERPOPUP:
				// Set before showDialog so that onCreateDialog, which switches on mActivedView,
				// builds the game-over dialog.
				mActivedView = VIEWID_GAMEOVER;
				mActivity.showDialog(VIEWID_GAMEOVER);
				break;

			case MSG_NETWORKCONPOPUPSTART:
				// Only one wait dialog is shown at a time; a start while one is up keeps the
				// existing dialog and its text.
				if (mDialogShow == false)
				{
					mActivedView = VIEWID_NETCON;

					mDialog = new ProgressDialog(mActivity);

					if (mConStr == null)
						mDialog.setMessage(mNetWaitingStr);
					else
						mDialog.setMessage(mConStr);

					mDialog.setIndeterminate(true);
					mDialog.setCancelable(false);
					mDialog.show();
					mDialogShow = true;
				}
				break;

			case MSG_NETWORKCONPOPUPEND:
				if (mDialog != null)
				{
					mDialog.dismiss();
					mDialogShow = false;
					// After dismissal the active view falls back to the last child of mLayout.
					UpdateActiveView();
				}
				break;

			case MSG_UPDATEDEBUG:
			{
				int mem = Natives.UseMemory();
				// 수치가 틀린 경우에만 invalidate.
				if(mNativeMem != mem)
				{
					mNativeMem = mem;
					mGame.mDebugView.postInvalidate();
				}
			}
				break;

			// The activity must implement MapleLiveStoreInfo; otherwise the cast throws and the
			// catch at the end logs it. The other store cases below rely on the same cast.
			case MSG_PURCHASESTART:
				((MapleLiveStoreInfo) mActivity).startPurchase(msg.arg1, (String) msg.obj);
				break;

			case MSG_HELPLOADING:
			{
				// Copies the nation only when it changed; MSG_HELPSTART reads this field, not its
				// own msg.obj.
				if (mHelpNation.equals(msg.obj) == false)
				{
					mHelpNation = null;
					mHelpNation = new String((String) msg.obj);
				}
				// Queuing the start instead of building here lets the wait popup appear before the
				// gallery is inflated.
				mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_HELPSTART, mHelpNation), 0);
			}
				break;

			case MSG_HELPSTART:
			{
				// Resets the wait text and queues the popup dismissal before the help view is
				// inflated.
				mConStr = "Please Wait...";
				SetOffNetworkConPopup();

				LayoutInflater inflater = mActivity.getLayoutInflater();
				int help_id = mActivity.getResources().getIdentifier("help", "layout", mActivity.getPackageName());

				int helpnavi_id = mActivity.getResources().getIdentifier("helpnavi", "id", mActivity.getPackageName());
				int helpgallery_id = mActivity.getResources().getIdentifier("helpgallery", "id", mActivity.getPackageName());

				View view = inflater.inflate(help_id, null);

				final GalleryNavigator navi = (GalleryNavigator) view.findViewById(helpnavi_id);
				GalleryForOneFling gallery = (GalleryForOneFling) view.findViewById(helpgallery_id);
				// The adapter picks images by mHelpNation, and the navigator is sized to the
				// adapter's item count, so its marker follows the selected page.
				gallery.setAdapter(new HelpImageAdapter(mHelpNation));
				navi.setSize(gallery.getCount());
				gallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
				{
					public void onItemSelected(AdapterView<?> parent, View v, int position, long id)
					{
						navi.setPosition(position);
						navi.invalidate();
					}

					public void onNothingSelected(AdapterView<?> parent)
					{
					}
				});

				int helpoutimage = mActivity.getResources().getIdentifier("helpoutimage", "id", mActivity.getPackageName());
				ImageView closeImage = (ImageView) view.findViewById(helpoutimage);
				closeImage.setOnTouchListener(new View.OnTouchListener()
				{
					public boolean onTouch(View v, MotionEvent event)
					{
						SetOffHelp();
						return true;
					}
				});

				navi.bringToFront();

				view.setId(VIEWID_HELP);
				AddView(view);
			}
				break;

			case MSG_HELPEND:
				removeView(VIEWID_HELP);
				// Tells native code the help screen has closed, with the argument 1.
				Natives.HelpCB(1);
				UpdateActiveView();
				break;

			case MSG_SETTEXTFIELD:
			{
				CMIMEArguments arg = (CMIMEArguments) msg.obj;
				// Example on a 1920x1080 screen: x = 640 becomes 1920*640/1280 = 960 and y = 360
				// becomes 1080*360/720 = 540.
				CMIME.GetInstens().setTextField(PixelFrom240DPByGameSize(arg.getX(), false), PixelFrom240DPByGameSize(arg.getY(), true), PixelFrom240DPByGameSize(arg.getW(), false), PixelFrom240DPByGameSize(arg.getH(), true), arg.getPadType(), arg.get_fontSize(), arg.get_alignment(), arg.get_fontTransparent(), arg.get_strLength(), arg.get_isLengthIsByteCount());
			}
				break;

			case MSG_SETTEXTFIELDTEXT:
			{
				CMIMEArguments arg = (CMIMEArguments) msg.obj;
				CMIME.GetInstens().setTextFieldText(arg.get_text());
			}
				break;

			case MSG_HIDINGTEXTFIELD:
			{
				CMIMEArguments arg = (CMIMEArguments) msg.obj;
				CMIME.GetInstens().hidingTextField(arg.get_val());
			}
				break;

			case MSG_RESIGNTEXTFIELDKEYBOARD:
				CMIME.GetInstens().resignTextFieldKeyboard();
				break;

			case MSG_REMOVETEXTFIELD:
				CMIME.GetInstens().removeTextField();
				break;

			case MSG_SETTEXTVIEW:
			{
				CMIMEArguments arg = (CMIMEArguments) msg.obj;
				CMIME.GetInstens().setTextView(PixelFrom240DPByGameSize(arg.getX(), false), PixelFrom240DPByGameSize(arg.getY(), true), PixelFrom240DPByGameSize(arg.getW(), false), PixelFrom240DPByGameSize(arg.getH(), true), arg.get_fontSize(), arg.get_alignment());
			}
				break;

			case MSG_SETTEXTVIEWTEXT:
			{
				CMIMEArguments arg = (CMIMEArguments) msg.obj;
				CMIME.GetInstens().setTextViewText(arg.get_text());
			}
				break;

			case MSG_SETLENGTHVIEWPOS:
			{
				CMIMEArguments arg = (CMIMEArguments) msg.obj;
				CMIME.GetInstens().setLengthViewPos(arg.getX(), arg.getY(), arg.getW(), arg.getH());
			}
				break;

			case MSG_HIDINGTEXTVIEW:
			{
				CMIMEArguments arg = (CMIMEArguments) msg.obj;
				CMIME.GetInstens().hidingTextView(arg.get_val());
			}
				break;

			case MSG_RESIGNTEXTVIEWKEYBOARD:
				CMIME.GetInstens().resignTextViewKeyboard();
				break;

			case MSG_REMOVETEXTVIEW:
				CMIME.GetInstens().removeTextView();
				break;

			case MSG_CALLWEBPAGE:
				// startActivity throws when no activity handles the URI; the catch at the end logs
				// that.
				mActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse((String) msg.obj)));
				break;

			case MSG_CALLDIALOG:
			{
				mActivedView = VIEWID_DIALOG;

				// msg.obj is the button label from CallDialog; title and message come from the
				// fields written before posting.
				String buttonLabel = msg.obj.toString();

				AlertDialog dialog = new AlertDialog.Builder(mActivity).setTitle(mTitle).setMessage(mMsg).setCancelable(false).setPositiveButton(buttonLabel, new DialogInterface.OnClickListener()
				{
					public void onClick(DialogInterface dialog, int which)
					{
						dialog.dismiss();
						// The dialog is dismissed before CMThread's OnDestroyActivity is called.
						CMThread.GetInstens().OnDestroyActivity();
					}
				}).create();

				dialog.show();
			}
				break;

			case MSG_SHOWMAXDIALOG:
			{
				mActivedView = VIEWID_MAXDIALOG;
				// Activity.showDialog calls onCreateDialog only the first time for an id; the
				// close button queues removeMaxDialog, so the next show rebuilds the text with
				// fresh counts.
				mActivity.showDialog(VIEWID_MAXDIALOG);
			}
				break;

			case MSG_REMOVEMAXDIALOG:
			{
				mActivedView = VIEWID_MAXDIALOG;
				// removeDialog drops the cached dialog so the next showDialog builds it again.
				mActivity.removeDialog(VIEWID_MAXDIALOG);
			}
				break;

			case MSG_SHOWUNSUPPORTLANGDIALOG:
			{
				mActivedView = VIEWID_UNSUPPROTLANGDIALOG;
				mActivity.showDialog(VIEWID_UNSUPPROTLANGDIALOG);
			}
				break;

			case MSG_REMOVEUNSUPPORTLANGDIALOG:
			{
				mActivedView = VIEWID_UNSUPPROTLANGDIALOG;
				mActivity.removeDialog(VIEWID_UNSUPPROTLANGDIALOG);
			}
				break;

			case MSG_ADDWEBVIEW:
			{
				// An existing web view is reused: shown again and loading the new URL, while its
				// title and back-button setting stay as first built.
				View cView = getView(VIEWID_NOTICEWEBVIEW);
				if (cView != null)
				{
					cView.setVisibility(View.VISIBLE);
					cView.bringToFront();
					mWebView.loadUrl(((String[]) msg.obj)[0]);
					// Returning here skips the mIsMsg reset at the end of handleMessage.
					return true;
				}

				LayoutInflater inflater = mActivity.getLayoutInflater();
				int webview_id = mActivity.getResources().getIdentifier("webview", "layout", mActivity.getPackageName());
				int noticewebview_id = mActivity.getResources().getIdentifier("noticewebview", "id", mActivity.getPackageName());
				int webviewBtnReturn_id = mActivity.getResources().getIdentifier("webviewBtnReturn", "id", mActivity.getPackageName());
				int webviewBtnClose_id = mActivity.getResources().getIdentifier("webviewBtnClose", "id", mActivity.getPackageName());
				int webviewTextView_id = mActivity.getResources().getIdentifier("webviewTextView", "id", mActivity.getPackageName());

				String objs[] = (String[]) msg.obj;

				View view = inflater.inflate(webview_id, null);

				mWebView = (WebView) view.findViewById(noticewebview_id);

				mWebViewBackBtn = (Button) view.findViewById(webviewBtnReturn_id);
				mWebViewCloseBtn = (Button) view.findViewById(webviewBtnClose_id);
				mWebViewTextView = (TextView) view.findViewById(webviewTextView_id);

				mWebViewTextView.setText(objs[1]);
				mWebViewTextView.setTypeface(Typeface.create(Typeface.SANS_SERIF, Typeface.BOLD));
				mWebViewTextView.setTextSize(20);
				mWebViewTextView.setGravity(Gravity.CENTER);
				mWebViewTextView.setTextColor(Color.rgb(0, 0, 0));
				mWebViewTextView.setBackgroundColor(Color.LTGRAY);

				mWebViewBackBtn.setText("뒤로");
				mWebViewBackBtn.setTypeface(Typeface.create(Typeface.SERIF, Typeface.NORMAL));
				mWebViewBackBtn.setTextSize(10);
				mWebViewBackBtn.setGravity(Gravity.CENTER);
				mWebViewBackBtn.setTextColor(Color.rgb(0, 0, 0));
				mWebViewBackBtn.setOnClickListener(new View.OnClickListener()
				{
					public void onClick(View v)
					{
						if (mWebView.canGoBack())
						{
							mWebView.goBack();
						}
					}
				});

				mWebViewCloseBtn.setText("닫기");
				mWebViewCloseBtn.setTypeface(Typeface.create(Typeface.SERIF, Typeface.NORMAL));
				mWebViewCloseBtn.setTextSize(10);
				mWebViewCloseBtn.setGravity(Gravity.CENTER);
				mWebViewCloseBtn.setTextColor(Color.rgb(0, 0, 0));
				mWebViewCloseBtn.setOnClickListener(new View.OnClickListener()
				{
					public void onClick(View v)
					{
						closeWebview();
					}
				});

				// Example on a 1280x720 screen: naviheight = 700/8 = 87 and buttonwidth = 1260/10
				// = 126.
				int naviheight = (MapleLive.m_ScreenHeight - 20) / 8;
				int buttonwidth = (MapleLive.m_ScreenWidth - 20) / 10;

				LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mWebViewTextView.getLayoutParams();
				params.leftMargin = 10;
				params.topMargin = 10;
				params.width = MapleLive.m_ScreenWidth - 20;
				params.height = naviheight;

				mWebViewTextView.setLayoutParams(params);

				params = (LinearLayout.LayoutParams) mWebViewBackBtn.getLayoutParams();
				// The negative margin pulls the back button two button widths back over the title
				// bar's end; with the back key disabled its width becomes 0.
				params.leftMargin = -(buttonwidth * 2);
				params.topMargin = 10;

				if (msg.arg1 == 1)
				{
					params.width = buttonwidth;
				} else
				{
					params.width = 0;
				}

				params.height = naviheight;
				params.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;

				mWebViewBackBtn.setLayoutParams(params);

				params = (LinearLayout.LayoutParams) mWebViewCloseBtn.getLayoutParams();

				// The close button sits right after a visible back button, or buttonwidth past a
				// zero-width one, so in a row layout it starts buttonwidth after the back button's
				// start either way.
				if (msg.arg1 == 1)
				{
					params.leftMargin = 0;
				} else
				{
					params.leftMargin = buttonwidth;
				}

				params.topMargin = 10;
				params.width = buttonwidth;
				params.height = naviheight;
				params.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;

				mWebViewCloseBtn.setLayoutParams(params);

				params = (LinearLayout.LayoutParams) mWebView.getLayoutParams();
				params.leftMargin = 10;
				params.topMargin = 0;

				if (Natives.GetIsCheat())
				{
					Log.v("MapleLive", "MapleLive.m_ScreenWidth : " + MapleLive.m_ScreenWidth + " MapleLive.m_ScreenHeight : " + MapleLive.m_ScreenHeight + " naviheight : " + naviheight);
				}
				params.width = MapleLive.m_ScreenWidth - 20;
				// The page fills what is left below the title: on 1280x720 that is 700 - 87 = 613
				// px.
				params.height = (MapleLive.m_ScreenHeight - 20) - naviheight;
				mWebView.setLayoutParams(params);
				// One loading dialog covers each page load: created or shown again when a page
				// starts, and dismissed and nulled on finish, on a load error and on an SSL error.
				mWebView.setWebViewClient(new WebViewClient()
				{
					@Override
					public void onPageStarted(WebView view, String url, Bitmap favicon)
					{
						if (mProgressDialog == null)
						{
							mProgressDialog = new ProgressDialog(mActivity);
							mProgressDialog.setMessage("Loading...");
							mProgressDialog.show();
						} else
						{
							mProgressDialog.show();
						}
					}

					@Override
					public void onPageFinished(WebView view, String url)
					{
						if (mProgressDialog != null)
						{
							if (mProgressDialog.isShowing() == true)
							{
								mProgressDialog.dismiss();
								mProgressDialog = null;
							}
						}
					}

					@Override
					public void onReceivedError(WebView view, int errorCode, String description, String failingUrl)
					{
						if (mProgressDialog != null)
						{
							if (mProgressDialog.isShowing() == true)
							{
								mProgressDialog.dismiss();
								mProgressDialog = null;
							}
						}
					}

					@Override
					public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error)
					{
						if (mProgressDialog != null)
						{
							if (mProgressDialog.isShowing() == true)
							{
								mProgressDialog.dismiss();
								mProgressDialog = null;
							}
						}
					}
				});

				WebSettings set = mWebView.getSettings();
				set.setJavaScriptEnabled(true);
				set.setBuiltInZoomControls(false);
				mWebView.loadUrl(objs[0]);
				// The id lets closeWebview and the back key find the view again.
				view.setId(VIEWID_NOTICEWEBVIEW);
				AddView(view);

			}
				break;

			case MSG_ADDWEBIMAGENOTI:
			{
				// An existing notice is only shown again and brought to the front.
				View cView = getView(VIEWID_NOTICEWEBIMAGENOTI);
				if (cView != null)
				{
					cView.setVisibility(View.VISIBLE);
					cView.bringToFront();
					return true;
				}

				LayoutInflater inflater = mActivity.getLayoutInflater();
				int webnoti_id = mActivity.getResources().getIdentifier("webnoti", "layout", mActivity.getPackageName());
				int btntitlenotiOut_id = mActivity.getResources().getIdentifier("btntitlenotiOut", "id", mActivity.getPackageName());

				View view = inflater.inflate(webnoti_id, null);
				view.setId(VIEWID_NOTICEWEBIMAGENOTI);

				mWebImageNotiBtn = (ImageButton) view.findViewById(btntitlenotiOut_id);
				// This button only removes the view and notifies native code; the bitmap stays in
				// mWebImageBmp until the next fetch or closeWebNotiImage recycles it.
				mWebImageNotiBtn.setOnClickListener(new View.OnClickListener()
				{
					public void onClick(View v)
					{
						removeView(VIEWID_NOTICEWEBIMAGENOTI);
						Natives.CloseWebView();
					}
				});

				int titlenotiimg_id = mActivity.getResources().getIdentifier("titlenotiimg", "id", mActivity.getPackageName());
				mWebImageNoti = (ImageView) view.findViewById(titlenotiimg_id);
				mWebImageNoti.setImageBitmap(mWebImageBmp);

				// Opacity from 0 to 1 and scale from 0.1 to 1 around the centre run together for
				// 100 ms as the notice appears.
				AnimationSet set = new AnimationSet(true);

				Animation alphaAnimation = new AlphaAnimation(0.0f, 1.0f);
				alphaAnimation.setDuration(100);

				Animation scaleAnimation = new ScaleAnimation(0.1f, 1.0f, 0.1f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
				scaleAnimation.setDuration(100);

				set.addAnimation(alphaAnimation);
				set.addAnimation(scaleAnimation);
				view.setAnimation(set);
				set.start();

				AddView(view);
			}
				break;

			case MSG_ADDVIDEOVIEW:
			{
				int videoView_id = mActivity.getResources().getIdentifier("videoview", "layout", mActivity.getPackageName());
				int videoViewMovieView_id = mActivity.getResources().getIdentifier("movieview", "id", mActivity.getPackageName());
				int videoViewBtnSkip_id = mActivity.getResources().getIdentifier("buttonskip", "id", mActivity.getPackageName());

				LayoutInflater inflater = mActivity.getLayoutInflater();
				View view = inflater.inflate(videoView_id, null);
				view.setId(VIEWID_VIDEOVIEW);

				mVideoView = (VideoView) view.findViewById(videoViewMovieView_id);
				mVideoViewSkipBtn = (Button) view.findViewById(videoViewBtnSkip_id);
				mVideoViewSkipBtn.setText("SKIP");
				mVideoViewSkipBtn.setTypeface(Typeface.create(Typeface.SERIF, Typeface.BOLD));
				mVideoViewSkipBtn.setTextSize(20);
				mVideoViewSkipBtn.setGravity(Gravity.CENTER);
				mVideoViewSkipBtn.setTextColor(Color.rgb(255, 255, 255));

				// The skip button is transparent and stays hidden until the player is prepared.
				mVideoViewSkipBtn.getBackground().setAlpha(0);
				mVideoViewSkipBtn.setVisibility(View.INVISIBLE);
				mVideoViewSkipBtn.setOnClickListener(new View.OnClickListener()
				{
					public void onClick(View v)
					{
						// Skip acts only while the movie is playing: it stops playback, reports
						// state 2 and removes the view.
						mVideoViewSkipBtn.setVisibility(View.INVISIBLE);
						if (mVideoView != null)
						{
							if (mVideoView.isPlaying())
							{
								mVideoView.stopPlayback();
								SetVideoViewState(2);
								clossVideoView();
							}
						}
					}
				});

				SetVideoViewState(0);
				// Media-overlay Z order places the video surface above other surfaces in the
				// window, such as the GL view.
				mVideoView.setZOrderMediaOverlay(true);
				mVideoView.setVideoPath((String) msg.obj);
				mVideoView.requestFocus();

				// The loading dialog is shared with the web view; one already present is reused
				// without changing its text.
				if (mProgressDialog == null)
				{
					mProgressDialog = new ProgressDialog(mActivity);
					mProgressDialog.setMessage("Movie Loading...");
					mProgressDialog.show();
				}

				mVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener()
				{
					public void onPrepared(MediaPlayer mp)
					{
						if (mProgressDialog != null)
						{
							if (mProgressDialog.isShowing() == true)
							{
								mProgressDialog.dismiss();
								mProgressDialog = null;
							}
						}
						mVideoViewSkipBtn.setVisibility(View.VISIBLE);
						// Movie volume follows the background music level kept in CMAudioManager.
						mp.setVolume(CMAudioManager.mBGVolumePercent, CMAudioManager.mBGVolumePercent);
						mVideoView.start();
						SetVideoViewState(1);
					}
				});

				mVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener()
				{
					public void onCompletion(MediaPlayer mp)
					{
						if (mProgressDialog != null)
						{
							if (mProgressDialog.isShowing() == true)
							{
								mProgressDialog.dismiss();
								mProgressDialog = null;
							}
						}
						mVideoViewSkipBtn.setVisibility(View.INVISIBLE);
						clossVideoView();
						SetVideoViewState(2);
					}
				});

				mVideoView.setOnErrorListener(new MediaPlayer.OnErrorListener()
				{
					public boolean onError(MediaPlayer mp, int framework_err, int impl_err)
					{
						if (mProgressDialog != null)
						{
							if (mProgressDialog.isShowing() == true)
							{
								mProgressDialog.dismiss();
								mProgressDialog = null;
							}
						}
						mVideoViewSkipBtn.setVisibility(View.INVISIBLE);
						clossVideoView();
						SetVideoViewState(-1);
						// Returning true marks the error as handled, so the player does not go on
						// to call the completion listener and the state stays -1.
						return true;
					}
				});

				AddView(view);
			}
				break;

			// -----------------------------------------------------------------------------------
			case MSG_ADDCHATTINGVIEW:
			{
				// 이미생성된 채팅창이 있다면 다시 만들지 않고 그 채팅창을 사용한다.
				View chatView = getView(VIEWID_CHATTING);
				if (chatView != null)
				{
					chatView.setVisibility(View.VISIBLE);
					chatView.bringToFront();

					// On reuse, the message field is focused again with its cursor shown before
					// the tab layout is restored.
					int ed_msg_id = mActivity.getResources().getIdentifier("ed_msg", "id", mActivity.getPackageName());

					((CMEditText) mActivity.findViewById(ed_msg_id)).requestFocus();
					((CMEditText) mActivity.findViewById(ed_msg_id)).setCursorVisible(true);
					// ChattingView.chattingViewDown is applied to the reused view before the flags
					// from the message are.
					ChattingView.chattingViewDown();

					// arg1 (canChangeChannel) toggles the channel tab; INVISIBLE keeps its space
					// in the layout.
					if (msg.arg1 == 1)
					{

						ChattingView.channelTabLayout.setVisibility(View.VISIBLE);
					} else
					{

						ChattingView.channelTabLayout.setVisibility(View.INVISIBLE);
					}

					// arg2 sets ChattingView.isDungeon; in a dungeon the party tab is shown with
					// on or off images depending on whether it is the selected tab.
					if (msg.arg2 == 1)
					{
						ChattingView.isDungeon = true;
						ChattingView.partyTabLayout.setVisibility(View.VISIBLE);

						if (ChattingView.isParty)
						{
							ChattingView.btnTabParty.setBackgroundResource(mActivity.getResources().getIdentifier("ingame_chatting_tab_on_", "drawable", mActivity.getPackageName()));
							ChattingView.txtTabParty.setImageResource(mActivity.getResources().getIdentifier("ingame_chatting_txt_55_", "drawable", mActivity.getPackageName()));
						} else
						{
							ChattingView.btnTabParty.setBackgroundResource(mActivity.getResources().getIdentifier("ingame_chatting_tab_button_", "drawable", mActivity.getPackageName()));
							ChattingView.txtTabParty.setImageResource(mActivity.getResources().getIdentifier("ingame_chatting_txt_05_", "drawable", mActivity.getPackageName()));
						}
					} else
					{
						ChattingView.isDungeon = false;
						// Outside a dungeon the party tab is hidden, so a selected party tab falls
						// back to chat type 0.
						if (ChattingView.isParty == true)
						{
							ChattingView.changeType(0);
						}

						ChattingView.partyTabLayout.setVisibility(View.GONE);

					}

				}
				// 생성된 채팅창이 없다면 새로운 채팅창을 만든다.
				else
				{
					int chatting_id = mActivity.getResources().getIdentifier("chatting", "layout", mActivity.getPackageName());
					int ed_msg_id = mActivity.getResources().getIdentifier("ed_msg", "id", mActivity.getPackageName());
					LayoutInflater inflater = mActivity.getLayoutInflater();

					View view = inflater.inflate(chatting_id, null);
					view.setId(VIEWID_CHATTING);
					AddView(view);

					// Native code is told the chat view is on when it is created; isShowChatView
					// and MSG_HIDECHATTINGVIEW switch it off.
					Natives.SetChattingViewOff(false);

					// The ChattingView static fields used below are read after this construction
					// with the inflated view.
					chatLayOut = new ChattingView(MapleLive.mActivity, mActivity, view);

					if (msg.arg1 == 1)
					{

						ChattingView.channelTabLayout.setVisibility(View.VISIBLE);
					} else
					{

						ChattingView.channelTabLayout.setVisibility(View.INVISIBLE);
					}

					if (msg.arg2 == 1)
					{
						ChattingView.isDungeon = true;
						ChattingView.partyTabLayout.setVisibility(View.VISIBLE);

						if (ChattingView.isParty)
						{
							ChattingView.btnTabParty.setBackgroundResource(mActivity.getResources().getIdentifier("ingame_chatting_tab_on_", "drawable", mActivity.getPackageName()));
							ChattingView.txtTabParty.setImageResource(mActivity.getResources().getIdentifier("ingame_chatting_txt_55_", "drawable", mActivity.getPackageName()));
						} else
						{
							ChattingView.btnTabParty.setBackgroundResource(mActivity.getResources().getIdentifier("ingame_chatting_tab_button_", "drawable", mActivity.getPackageName()));
							ChattingView.txtTabParty.setImageResource(mActivity.getResources().getIdentifier("ingame_chatting_txt_05_", "drawable", mActivity.getPackageName()));
						}
					} else
					{
						ChattingView.isDungeon = false;
						if (ChattingView.isParty == true)
						{
							ChattingView.changeType(0);
						}

						ChattingView.partyTabLayout.setVisibility(View.GONE);

					}
				}

			}
				break;

			case MSG_HIDECHATTINGVIEW:
			{

				// 대화방과 관련된 부분
				if (this.mServerDialog != null && this.mServerDialog.isShowing())
				{
					this.mServerDialog.hide();
				}

				View hideChatView = getView(VIEWID_CHATTING);
				// Native code is told the chat view is off even when none exists.
				Natives.SetChattingViewOff(true);

				if (hideChatView != null)
				{
					// The chat view is only hidden, not removed, so MSG_ADDCHATTINGVIEW can show
					// it again with its history.
					hideChatView.setVisibility(View.GONE);

					if (hideChatView.getVisibility() == View.GONE)
					{
					}

					// 채널변경창 끄기
					if(ChattingView.isChanelChange)
					{
						ChattingView.isChanelChange = false;
					}
				} else
				{
					return true;
				}
			}
				break;

			case MSG_RECEIVED_MESSAGE:
			{

				CMIMEArguments chatParams = (CMIMEArguments) msg.obj;
				ChatMessageType chatMsgType = chatParams.getChat_msgType();
				// The message is stored in the history before the visibility check, so it is kept
				// even while no chat view exists.
				ChattingView.containMessage(chatParams.getSendUser(), chatParams.getChat_message(), chatMsgType, chatMsgType, chatParams.getMsgFrom(), chatParams.getIcon());

				// 채팅창이 닫혀 있을 때 아무것도 처리하지 않음
				View chatView = getView(VIEWID_CHATTING);
				if (chatView == null)
				{
					return true;
				}

				// Each tab flag is tested on its own: the general and all tabs show every message,
				// while the secret, party and guild tabs show their own type plus ALL-type
				// messages when allChatOnOff is set.
				if (ChattingView.isGeneral)
				{
					ChattingView.addText(chatParams.getSendUser(), chatParams.getChat_message(), chatMsgType, chatParams.getMsgFrom(), chatParams.getIcon());
				}

				if (ChattingView.isScreat && (chatMsgType == ChatMessageType.SECREAT || (chatMsgType == ChatMessageType.ALL && ChattingView.allChatOnOff)))
				{
					ChattingView.addText(chatParams.getSendUser(), chatParams.getChat_message(), chatMsgType, chatParams.getMsgFrom(), chatParams.getIcon());
				}

				if (ChattingView.isParty && (chatMsgType == ChatMessageType.PARTY || (chatMsgType == ChatMessageType.ALL && ChattingView.allChatOnOff)))
				{
					ChattingView.addText(chatParams.getSendUser(), chatParams.getChat_message(), chatMsgType, chatParams.getMsgFrom(), chatParams.getIcon());
				}

				if (ChattingView.isGuild && (chatMsgType == ChatMessageType.GUILD || (chatMsgType == ChatMessageType.ALL && ChattingView.allChatOnOff)))
				{
					ChattingView.addText(chatParams.getSendUser(), chatParams.getChat_message(), chatMsgType, chatParams.getMsgFrom(), chatParams.getIcon());
				}

				if (ChattingView.isAll)
				{
					ChattingView.addText(chatParams.getSendUser(), chatParams.getChat_message(), chatMsgType, chatParams.getMsgFrom(), chatParams.getIcon());
				}
			}
				break;

			// Both codes are accepted and change nothing.
			case MSG_CHATINGVIEW_REDUCE:
			case MSG_CHATINGVIEW_INCREASE_LARGE:
			{
			}
				break;

			case MSG_CHATINGVIEW_SELECTED_FRIEND:
			{
				CMIMEArguments selectedFriend = (CMIMEArguments) msg.obj;

				View selectedView = getView(VIEWID_CHATTING);
				if (selectedView == null)
				{
					return true;
				}

				if (ChattingView.isScreat)
				{

					// 채팅창에 귓말 표시
					if (ChattingView.img_speaker.getVisibility() == View.VISIBLE)
					{
						// In the secret tab the speaker image gives way to an @name label drawn in
						// the secret-message colour.
						ChattingView.img_speaker.setVisibility(View.GONE);
					}

					int txt_option_text_id = mActivity.getResources().getIdentifier("txt_option_text", "id", mActivity.getPackageName());
					int scretMsgcolor = mActivity.getResources().getColor(mActivity.getResources().getIdentifier("scretMsgcolor", "color", mActivity.getPackageName()));
					TextView optionText = (TextView) selectedView.findViewById(txt_option_text_id);
					optionText.setTextColor(scretMsgcolor);
					optionText.setText("@" + selectedFriend.getSelectedFriend());
					optionText.setVisibility(View.VISIBLE);
					optionText.bringToFront();

				}
				// The selection is stored only once a chat view has been created.
				if (this.chatLayOut != null)
				{
					ChattingView.selectedFriendNick = null;
					ChattingView.selectedFriendIndex = 0;

					ChattingView.selectedFriendNick = selectedFriend.getSelectedFriend();
					ChattingView.selectedFriendIndex = selectedFriend.getSelectedFriendIndex();
				}
			}
				break;

			case MSG_CHATINGVIEW_GUILD_NAME:
			{
				CMIMEArguments guildName = (CMIMEArguments) msg.obj;
				View guildNameView = getView(VIEWID_CHATTING);

				ChattingView.guildName = null;
				ChattingView.guildState = -1;

				ChattingView.guildState = guildName.getGuildState();
				ChattingView.guildName = guildName.getGuildName();
				// States 0 and 3 hide the guild tab and move a guild-tab user back to type 0;
				// other states show it and, with the guild tab active, label the option text.
				if (ChattingView.guildState == 0 || ChattingView.guildState == 3)
				{
					ChattingView.guildTabLayout.setVisibility(View.GONE);
					if (ChattingView.isGuild)
					{
						ChattingView.changeType(0);
					}
				} else
				{

					ChattingView.guildTabLayout.setVisibility(View.VISIBLE);

					if (ChattingView.isGuild)
					{
						int txt_option_text_id = mActivity.getResources().getIdentifier("txt_option_text", "id", mActivity.getPackageName());
						TextView txtView = (TextView) guildNameView.findViewById(txt_option_text_id);
						txtView.setVisibility(View.VISIBLE);
						txtView.bringToFront();
						txtView.setText("@" + "Guild");
					}
				}
				// ChattingView.setGap runs after the guild tab's visibility has been set.
				ChattingView.setGap();

			}
				break;

			case MSG_CHATINGVIEW_CHANEL_NAME:
			{
				CMIMEArguments chanelName = (CMIMEArguments) msg.obj;

				View chatView = getView(VIEWID_CHATTING);
				int txt_chanel_Name_id = mActivity.getResources().getIdentifier("txt_chanel_Name", "id", mActivity.getPackageName());
				TextView txView = (TextView) chatView.findViewById(txt_chanel_Name_id);
				txView.setText(chanelName.getChanelName());

				// 채널 변경시 메시지 전달 표시
				if (this.chatLayOut != null)
				{
					// equals(null) is false, so a name with no stored channel is also announced;
					// receivedMessage queues the announcement as a separate message.
					if (!chanelName.getChanelName().equals(ChattingView.chanelName) || ChattingView.chanelName == null)
					{
						this.receivedMessage("SYSTEM", "현재 채팅 채널은" + chanelName.getChanelName() + "입니다.", ChatMessageType.GENERAL, ChatMessageType.SYSTEM, ChatIconType.Ci_0);
					}

				}
				// Name and server are stored after the comparison, so the same name arriving again
				// is not announced twice.
				if (this.chatLayOut != null)
				{
					ChattingView.chanelName = null;
					ChattingView.chanelName = chanelName.getChanelName();
					ChattingView.currentServerName = null;
					ChattingView.currentServerName = chanelName.getServerName();
				}
			}
				break;

			case MSG_CHATINGVIEW_SPEAKER_COUNT:
			{
				CMIMEArguments speaker = (CMIMEArguments) msg.obj;

				View speakerView = getView(VIEWID_CHATTING);
				int layout_options_id = mActivity.getResources().getIdentifier("layout_options", "id", mActivity.getPackageName());

				// Digits are rebuilt only while the all-chat tab is active, and any previous digit
				// views are removed first.
				if (ChattingView.isAll)
				{
					LinearLayout speakerViewLayOut = (LinearLayout) speakerView.findViewById(layout_options_id);

					if (this.speakerCount0 != null)
					{
						speakerViewLayOut.removeView(this.speakerCount0);
						this.speakerCount0 = null;
					}

					if (this.speakerCount1 != null)
					{
						speakerViewLayOut.removeView(this.speakerCount1);
						this.speakerCount1 = null;
					}

					if (this.speakerCount2 != null)
					{
						speakerViewLayOut.removeView(this.speakerCount2);
						this.speakerCount2 = null;
					}
					
					if ( Natives.GetIsCheat() )
					{
						Log.i("_______SPEAKER", "SPEAKER COUNT : " + speaker.getSpeakerCount() );
					}
					
				 	// Counts below 10 use one digit; the next branches add tens and then hundreds.
				 	if (speaker.getSpeakerCount() < 10)
					{
						this.speakerCount0 = new ImageView(mActivity);

						LinearLayout.LayoutParams chatImgParam0 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
						// Each digit is 14x18 scaled by MapleLive.scaleDensity, e.g. 28x36 px at
						// 2.0; the negative left margins make the digits overlap slightly.
						chatImgParam0.setMargins(-1, 7, 0, 0);
						chatImgParam0.width = (int) (14 * MapleLive.scaleDensity);
						chatImgParam0.height = (int) (18 * MapleLive.scaleDensity);

						this.speakerCount0.setImageResource(this.getImageNumber(speaker.getSpeakerCount()));
						this.speakerCount0.setLayoutParams(chatImgParam0);
						
						speakerImageViewArray = new ImageView[1];
						
						speakerImageViewArray[0] = speakerCount0;
						speakerViewLayOut.addView(this.speakerCount0);

					}
					else if (speaker.getSpeakerCount() < 100)
					{
						this.speakerCount0 = new ImageView(mActivity);
						this.speakerCount1 = new ImageView(mActivity);

						LinearLayout.LayoutParams chatImgParam0 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

						LinearLayout.LayoutParams chatImgParam1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

						chatImgParam0.setMargins(-1, 7, 0, 0);
						chatImgParam0.width = (int) (14 * MapleLive.scaleDensity);
						chatImgParam0.height = (int) (18 * MapleLive.scaleDensity);

						chatImgParam1.setMargins(-6, 7, 0, 0);
						chatImgParam1.width = (int) (14 * MapleLive.scaleDensity);
						chatImgParam1.height = (int) (18 * MapleLive.scaleDensity);

						// Example: 42 gives 4 for speakerCount0 (42/10) and 2 for speakerCount1
						// (42%10), added in that order.
						this.speakerCount0.setImageResource(this.getImageNumber(speaker.getSpeakerCount() / 10));
						this.speakerCount0.setLayoutParams(chatImgParam0);
						this.speakerCount1.setImageResource(this.getImageNumber(speaker.getSpeakerCount() % 10));
						this.speakerCount1.setLayoutParams(chatImgParam1);
						

						speakerImageViewArray = new ImageView[2];
						speakerImageViewArray[0] = speakerCount0;
						speakerImageViewArray[1] = speakerCount1;
						
						speakerViewLayOut.addView(this.speakerCount0);
						speakerViewLayOut.addView(this.speakerCount1);
								
					}
					else if (speaker.getSpeakerCount() < 1000)
					{
						this.speakerCount0 = new ImageView(mActivity);
						this.speakerCount1 = new ImageView(mActivity);
						this.speakerCount2 = new ImageView(mActivity);

						LinearLayout.LayoutParams chatImgParam0 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

						LinearLayout.LayoutParams chatImgParam1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
						LinearLayout.LayoutParams chatImgParam2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

						chatImgParam0.setMargins(-6, 7, 0, 0);
						chatImgParam0.width = (int) (14 * MapleLive.scaleDensity);
						chatImgParam0.height = (int) (18 * MapleLive.scaleDensity);

						chatImgParam1.setMargins(-6, 7, 0, 0);
						chatImgParam1.width = (int) (14 * MapleLive.scaleDensity);
						chatImgParam1.height = (int) (18 * MapleLive.scaleDensity);

						chatImgParam2.setMargins(-1, 7, 0, 0);
						chatImgParam2.width = (int) (14 * MapleLive.scaleDensity);
						chatImgParam2.height = (int) (18 * MapleLive.scaleDensity);

						// Here speakerCount0 holds the units: 347 gives 7, speakerCount1 gives
						// 347/10%10 = 4 and speakerCount2 gives 347/100 = 3, added hundreds first
						// so the row reads 3 4 7.
						this.speakerCount0.setImageResource(this.getImageNumber(speaker.getSpeakerCount() % 10));
						this.speakerCount0.setLayoutParams(chatImgParam0);
						this.speakerCount1.setImageResource(this.getImageNumber(speaker.getSpeakerCount() / 10 % 10));
						this.speakerCount1.setLayoutParams(chatImgParam1);
						this.speakerCount2.setImageResource(this.getImageNumber(speaker.getSpeakerCount() / 100));
						this.speakerCount2.setLayoutParams(chatImgParam2);
						
						speakerImageViewArray = new ImageView[3];
						speakerImageViewArray[0] = speakerCount0;
						speakerImageViewArray[1] = speakerCount1;
						speakerImageViewArray[2] = speakerCount2;
						
						speakerViewLayOut.addView(this.speakerCount2);
						speakerViewLayOut.addView(this.speakerCount1);
						speakerViewLayOut.addView(this.speakerCount0);

					}
				}

				// With a chat view created the count is stored in ChattingView; otherwise a zero
				// count hides layout_all_tab inside speakerView when that view exists.
				if (this.chatLayOut != null)
				{
					ChattingView.speakerCount = 0;
					ChattingView.speakerCount = speaker.getSpeakerCount();
				} else
				{
					if (speaker.getSpeakerCount() == 0 && speakerView != null)
					{
						int allTab = mActivity.getResources().getIdentifier("layout_all_tab", "id", mActivity.getPackageName());
						View all = speakerView.findViewById(allTab);
						all.setVisibility(View.INVISIBLE);
					}
				}
			}
				break;

			case MSG_CHATINGVIEW_REMOVE_SPEAKER_VIEW:
			{
				View chatViewLayOut = getView(VIEWID_CHATTING);
				int layout_options_id1 = mActivity.getResources().getIdentifier("layout_options", "id", mActivity.getPackageName());
				LinearLayout speakerViewLayOut = (LinearLayout)chatViewLayOut.findViewById(layout_options_id1);

				// Only the views recorded in speakerImageViewArray are detached; the speakerCount
				// fields keep their references until the next count replaces them.
				if (this.speakerImageViewArray != null)
				{
					for (int i = 0; i < this.speakerImageViewArray.length; i++)
					{
						speakerViewLayOut.removeView(this.speakerImageViewArray[i]);
					}
				}

			}
				break;
			case MSG_CHATINGVIEW_CHANNEL_LIST:
			{
				CMIMEArguments channelList = (CMIMEArguments) msg.obj;

				double totalPages = 0.0;

				if (this.chatLayOut != null)
				{
					ChattingView.rowCount = channelList.getChannelCount();
					ChattingView.totalCount = channelList.getChannelTotalCount();
					ChattingView.channelName = channelList.getChanelNameList();
					ChattingView.peopleChannel = channelList.getPeoPleChannel();

					totalPages = ChattingView.totalCount;
					// Division is done in double before ceil: 23 channels at 10 per page gives
					// ceil(2.3) = 3 pages; a rowCount of 0 yields Infinity, which the int cast
					// turns into Integer.MAX_VALUE.
					ChattingView.totalPage = (int) Math.ceil(totalPages / ChattingView.rowCount);
				}
				int channel_id = mActivity.getResources().getIdentifier("channel", "layout", mActivity.getPackageName());
				View addChatView = getView(VIEWID_CHATTING);

								
				int chat_layout_id = mActivity.getResources().getIdentifier("chat_layOut", "id", mActivity.getPackageName());
				LinearLayout layout = (LinearLayout)addChatView.findViewById(chat_layout_id);
				View channelListView = null;
				// 이미 채널 목록 뷰가 붙어 있으면 재사용한다.
				if ( layout.getChildAt(3) != null)
				{
					channelListView = layout.getChildAt(3);
				}
				else
				{
					LayoutInflater channelListinflater = mActivity.getLayoutInflater();
					channelListView = channelListinflater.inflate(channel_id, null);
				}

				int l_channelList_id = mActivity.getResources().getIdentifier("l_channelList", "id", mActivity.getPackageName());
				LinearLayout channelListLayOut = (LinearLayout) channelListView.findViewById(l_channelList_id);
				channelListLayOut.setOrientation(LinearLayout.VERTICAL);
				// Height 0 with weight 0.91 lets the channel list take its share of the parent's
				// height by weight.
				channelListLayOut.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, 0, (float) 0.91));

				int channel_layout_body_id = mActivity.getResources().getIdentifier("channel_layout_body", "id", mActivity.getPackageName());
				int channel_layout_footer_id = mActivity.getResources().getIdentifier("channel_layout_footer", "id", mActivity.getPackageName());
				LinearLayout bodyLayOut = (LinearLayout) channelListView.findViewById(channel_layout_body_id);
				LinearLayout footerLayOut = (LinearLayout) channelListView.findViewById(channel_layout_footer_id);
				bodyLayOut.setBackgroundResource(mActivity.getResources().getIdentifier("ingame_channel_frame", "drawable", mActivity.getPackageName()));
				footerLayOut.setBackgroundResource(mActivity.getResources().getIdentifier("ingame_chatting_underbar", "drawable", mActivity.getPackageName()));

				int channel_server_list_id = mActivity.getResources().getIdentifier("channel_server_list", "id", mActivity.getPackageName());
				LinearLayout scrollServerListView = (LinearLayout) channelListView.findViewById(channel_server_list_id);
				int total_channel_id = mActivity.getResources().getIdentifier("channel_list", "id", mActivity.getPackageName());
				TableLayout scrollChannelListView = (TableLayout) channelListView.findViewById(total_channel_id);

				// chanel page button ID
				int layout_channel_page_left_id = mActivity.getResources().getIdentifier("layout_channel_page_left", "id", mActivity.getPackageName());
				int layout_channel_page_right_id = mActivity.getResources().getIdentifier("layout_channel_page_right", "id", mActivity.getPackageName());
				Button pageLeftLayout = (Button) channelListView.findViewById(layout_channel_page_left_id);
				Button pageRightLayout = (Button) channelListView.findViewById(layout_channel_page_right_id);

				int btn_search_id = mActivity.getResources().getIdentifier("btn_channel_search", "id", mActivity.getPackageName());
				int channel_search_name_id = mActivity.getResources().getIdentifier("txt_channel_search_name", "id", mActivity.getPackageName());
				ImageButton searchChannel = (ImageButton) channelListView.findViewById(btn_search_id);
				final EditText searchChannelName = (EditText) channelListView.findViewById(channel_search_name_id);

				// Search sends the typed text to Natives.changeChannel and switches the chat back
				// to type 0.
				searchChannel.setOnClickListener(new View.OnClickListener()
				{

					public void onClick(View arg0)
					{
						Natives.changeChannel(String.valueOf(searchChannelName.getText()));
						ChattingView.changeType(0);
					}
				});

				pageLeftLayout.setOnClickListener(new View.OnClickListener()
				{

					public void onClick(View arg0)
					{
						// Paging wraps: left from page 0 jumps to totalPage - 1 and right from the
						// last page returns to 0, so with 3 pages, 0 goes left to 2 and 2 goes
						// right to 0. Each move asks native code for requestRowCount rows of the
						// new page.
						if (ChattingView.pageCount > 0)
						{
							ChattingView.pageCount -= 1;
							Natives.getChanelList(ChattingView.requestRowCount, ChattingView.pageCount);
						} else
						{
							ChattingView.pageCount = ChattingView.totalPage - 1;
							Natives.getChanelList(ChattingView.requestRowCount, ChattingView.pageCount);
						}
					}
				});

				pageRightLayout.setOnClickListener(new View.OnClickListener()
				{

					public void onClick(View arg0)
					{
						if (ChattingView.pageCount + 1 < ChattingView.totalPage)
						{
							ChattingView.pageCount += 1;
							Natives.getChanelList(ChattingView.requestRowCount, ChattingView.pageCount);
						} else
						{
							ChattingView.pageCount = 0;
							Natives.getChanelList(ChattingView.requestRowCount, ChattingView.pageCount);
						}
					}
				});

				// Empties the server column before it is rebuilt from ChattingView.serverList.
				for (int i = 0; i < scrollServerListView.getChildCount(); i++)
				{
					scrollServerListView.removeAllViews();
					scrollServerListView.removeView(scrollServerListView.getChildAt(i));
					ChattingView.recursiveRecycle(scrollServerListView.getChildAt(i));
				}
				
				if ( Natives.GetIsCheat() == true )
				{
					if ( ChattingView.serverList == null )
					{
						Log.i("SEVERLIST", "___________NULL!!!");
					}
				}
				
				if (ChattingView.serverList != null)
				{
					for (int i = 0; i < ChattingView.serverList.length; i++)
					{
						FrameLayout serverListElement = new FrameLayout(mActivity);
						LinearLayout.LayoutParams serverListViewGroups = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
						serverListViewGroups.gravity = Gravity.CENTER;
						// 30 units scaled by density and rounded: at 1.5 that is 30 * 1.5 + 0.5 =
						// 45.5, cast to 45 px.
						serverListViewGroups.height = (int) (30 * MapleLive.scaleDensity + 0.5);
						serverListElement.setLayoutParams(serverListViewGroups);

						TextView serverNameElement = new TextView(mActivity);
						ImageButton btnServerElement = new ImageButton(mActivity);

						LinearLayout.LayoutParams serverNameElementParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
						serverNameElementParam.gravity = Gravity.CENTER;
						serverNameElement.setLayoutParams(serverNameElementParam);
						serverNameElement.setTextSize(10.0f);
						serverNameElement.setText("서버    " + i);
						serverNameElement.setGravity(Gravity.CENTER);
						serverNameElement.setTextColor(mActivity.getResources().getColor(mActivity.getResources().getIdentifier("meMsgColor", "color", mActivity.getPackageName())));

						LinearLayout.LayoutParams btnServerElementParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);

						// Each entry is split on ':'; the first piece names the server and is
						// compared with currentServerName to pick the highlighted background.
						if (ChattingView.currentServerName != null && ChattingView.currentServerName.equals(ChattingView.serverList[i].split(":")[0]))
						{
							btnServerElement.setBackgroundResource(mActivity.getResources().getIdentifier("ingame_channel_server_on", "drawable", mActivity.getPackageName()));
						} else
						{
							btnServerElement.setBackgroundResource(mActivity.getResources().getIdentifier("ingame_channel_server_off", "drawable", mActivity.getPackageName()));
						}
						btnServerElement.setLayoutParams(btnServerElementParam);
						final int serverIdx = i;
						
						btnServerElement.setOnClickListener(new View.OnClickListener(){
							
							public void onClick(View arg0) {
								// Clicking the current server does nothing; any other server opens
								// the confirmation dialog.
								if( !ChattingView.serverList[serverIdx].split(":")[0].equals(ChattingView.currentServerName))
								{
									if( mServerDialog == null )
									{
										int dialogStyle = mActivity.getResources().getIdentifier("CustomAlertDialog", "style", mActivity.getPackageName());
										mServerDialog = new Dialog(mActivity, dialogStyle);
									}
									
									int customDialogLayout = mActivity.getResources().getIdentifier("custom_dialog", "layout", mActivity.getPackageName());
									int titleText = mActivity.getResources().getIdentifier("alert_title", "id", mActivity.getPackageName());
									int subtitleText = mActivity.getResources().getIdentifier("alert_sub_title", "id", mActivity.getPackageName());
									int btn_no = mActivity.getResources().getIdentifier("alert_no", "id", mActivity.getPackageName());
									int btn_yes = mActivity.getResources().getIdentifier("alert_yes", "id", mActivity.getPackageName());
									int txtChannelChange = mActivity.getResources().getIdentifier("channel_change", "string", mActivity.getPackageName());
									
									View v = mActivity.getLayoutInflater().inflate(customDialogLayout,null);
									final Button btnNo = (Button)v.findViewById(btn_no);
									final Button btnYes = (Button)v.findViewById(btn_yes);
									final TextView subTitle = (TextView) v.findViewById(subtitleText);
									final TextView alertTitleText = (TextView) v.findViewById(titleText);
									subTitle.setVisibility(View.GONE);
									
									LinearLayout.LayoutParams params =  (LinearLayout.LayoutParams)btnYes.getLayoutParams();
									params.leftMargin=0;
									btnYes.setLayoutParams(params);
									alertTitleText.setText(txtChannelChange);
									mServerDialog.setContentView(v);
									
									btnYes.setOnClickListener(new View.OnClickListener(){

										@Override
										public void onClick(View v) {
											// Yes sends the first piece and the second parsed as
											// an int, e.g. "alpha:3" gives changeServer("alpha",
											// 3), then resets paging, hides the dialog and queues
											// hideChattingView.
											Natives.changeServer(ChattingView.serverList[serverIdx].split(":")[0], Integer.parseInt(ChattingView.serverList[serverIdx].split(":")[1]));
											ChattingView.pageCount = 0;
											mServerDialog.hide();
											ViewController.GetInstens().hideChattingView();
										}							
									});
									
									btnNo.setOnClickListener(new View.OnClickListener() {
										@Override
										public void onClick(View v) {
											mServerDialog.hide();
											
										}
										
									});
									
									mServerDialog.show();
									
									Window w = mServerDialog.getWindow();
									// Gravity is set after show, placing the dialog window at the
									// top of the screen.
									w.setGravity(Gravity.TOP);
								}
								
							}
						});
						
						serverListElement.addView(btnServerElement);
						serverListElement.addView(serverNameElement);

						scrollServerListView.addView(serverListElement);

					}
				}

				FrameLayout rowObject = null;
				TableRow row = null;
				ImageButton btnChannel = null;
				ImageView mViewPeople = null;
				TextView tvChannelName = null;
				LinearLayout rowObjectLayout = null;
				LinearLayout rowObjectLayoutSub = null;

				// Slots are laid out five per TableRow: for i below 50 slot i goes to row i/5 and
				// column i%5, e.g. slot 12 lands in row 2, column 2.
				for (int i = 0; i < ChattingView.requestRowCount; i++)
				{
					if (i < 5)
					{
						row = (TableRow) scrollChannelListView.getChildAt(0);
					} else if (i < 10)
					{
						row = (TableRow) scrollChannelListView.getChildAt(1);
					} else if (i < 15)
					{
						row = (TableRow) scrollChannelListView.getChildAt(2);
					} else if (i < 20)
					{
						row = (TableRow) scrollChannelListView.getChildAt(3);
					} else if (i < 25)
					{
						row = (TableRow) scrollChannelListView.getChildAt(4);
					} else if (i < 30)
					{
						row = (TableRow) scrollChannelListView.getChildAt(5);
					} else if (i < 35)
					{
						row = (TableRow) scrollChannelListView.getChildAt(6);
					} else if (i < 40)
					{
						row = (TableRow) scrollChannelListView.getChildAt(7);
					} else if (i < 45)
					{
						row = (TableRow) scrollChannelListView.getChildAt(8);
					} else if (i < 50)
					{
						row = (TableRow) scrollChannelListView.getChildAt(9);
					}

					// Slots below rowCount show a channel; the remaining slots up to
					// requestRowCount are hidden but keep their space.
					if ( i < ChattingView.rowCount)
					{
						rowObject = (FrameLayout) row.getChildAt(i % 5);
						rowObject.setVisibility(View.VISIBLE);
						final int channelIdx = i;
				
						btnChannel = (ImageButton) rowObject.getChildAt(0);
						rowObjectLayout = (LinearLayout) rowObject.getChildAt(1);
						mViewPeople = (ImageView) rowObjectLayout.getChildAt(0);
						rowObjectLayoutSub = (LinearLayout) rowObjectLayout.getChildAt(1);
						tvChannelName = (TextView) rowObjectLayoutSub.getChildAt(0);
	
						tvChannelName.setText("ch " +String.valueOf(ChattingView.channelName[i]));
						if ( Natives.GetIsCheat() == true )
						{
							if ( ChattingView.serverList == null )
							{
								Log.i("MapleLive", "chatLayOut.peopleChannel[i]" + ChattingView.peopleChannel[i]);
							}
						}
						
						//-- 채널 인구
						if( ChattingView.peopleChannel[i] < 10)
						{
							// Fewer than 10 people, fewer than 30, and 30 or more select three
							// background and label pairs.
							btnChannel.setBackgroundResource(mActivity.getResources().getIdentifier("ingame_channel_translation", "drawable", mActivity.getPackageName())); // 배경도
							mViewPeople.setImageResource(mActivity.getResources().getIdentifier("ingame_channel_txt_smoothly", "drawable", mActivity.getPackageName())); // 텍스트
						}
						else if( ChattingView.peopleChannel[i] < 30 )
						{
							btnChannel.setBackgroundResource(mActivity.getResources().getIdentifier("ingame_channel_crowd", "drawable", mActivity.getPackageName())); // 배경도
							mViewPeople.setImageResource(mActivity.getResources().getIdentifier("ingame_channel_txt_busy", "drawable", mActivity.getPackageName())); // 텍스트
						}
						else
						{
							btnChannel.setBackgroundResource(mActivity.getResources().getIdentifier("ingame_channel_saturation", "drawable", mActivity.getPackageName())); // 배경도
							mViewPeople.setImageResource(mActivity.getResources().getIdentifier("ingame_channel_txt_saturation", "drawable", mActivity.getPackageName())); // 텍스트
						}
						
						btnChannel.setOnClickListener(new View.OnClickListener()
						{
							public void onClick(View arg0)
							{
								// channelIdx is captured per slot so each button changes to its
								// own channel.
								Natives.changeChannel(String.valueOf(ChattingView.channelName[channelIdx]));
								ChattingView.changeType(0);
							}
						});
					}
					else
					{
						rowObject = (FrameLayout) row.getChildAt(i % 5);
						rowObject.setVisibility(View.INVISIBLE);
					}
				}

				// Children 1 and 2 of chat_layOut are hidden while the channel list fills slot 3;
				// the list view is attached only the first time.
				layout.getChildAt(1).setVisibility(View.GONE);
				layout.getChildAt(2).setVisibility(View.GONE);
				
				if ( layout.getChildAt(3) == null)
				{
					layout.addView(channelListView);
				}
				
				ChattingView.IsChannelListView = true;

			}
				break;

			case MSG_ADD_KEYBOARDVIEW:
			{
				// view가 keyborad 형태로 만들어진다.
				int keyboardView_id = this.mActivity.getResources().getIdentifier("keyboard", "layout", this.mActivity.getPackageName());
				LayoutInflater keyboardViewInflater = this.mActivity.getLayoutInflater();
				View customKeyboardView = keyboardViewInflater.inflate(keyboardView_id, null);
				customKeyboardView.setId(VIEWID_KEYBOARD);
				AddView(customKeyboardView);

				// id, xml, raw 리소스를 넘겨준다.
				int tKeyboard = mActivity.getResources().getIdentifier("keyboardview", "id", mActivity.getPackageName());
				int ko_keyboard = mActivity.getResources().getIdentifier("ko_keyboard", "xml", mActivity.getPackageName());
				int lang = mActivity.getResources().getIdentifier("lang", "raw", mActivity.getPackageName());
				int etc_keyboard = mActivity.getResources().getIdentifier("etc_keyboard", "xml", mActivity.getPackageName());
				// The keyboard is built from the view id, a keyboard XML id and two raw streams,
				// then bound to the edit-text id carried in the message.
				CustomKeyboard customKeyboard = new CustomKeyboard(mActivity, tKeyboard, ko_keyboard, mActivity.getResources().openRawResource(lang), mActivity.getBaseContext(), mActivity.getResources().openRawResource(etc_keyboard));
				customKeyboard.registerEditText(((CMIMEArguments) msg.obj).getRegisterEditTextId());

			}
				break;

			case MSG_KEBOARD_SHOW_FORCE:
			{
				CMIMEArguments arg = (CMIMEArguments) msg.obj;
				// The touch point is scaled from the 1280x720 design space before CMIME shows the
				// keyboard there.
				CMIME.GetInstens().showKeyboardforce(PixelFrom240DPByGameSize(arg.getTouchX(), false), PixelFrom240DPByGameSize(arg.getTouchY(), true));
			}
				break;

			case MSG_CHANGE_CHAT_TYPE:
				// Only 1 or 0 in arg2 changes isDungeon; setChatType always sends one of those.
				if (msg.arg2 == 1)
				{
					ChattingView.isDungeon = true;
				} else if (msg.arg2 == 0)
				{
					ChattingView.isDungeon = false;
				}
				ChattingView.changeType(msg.arg1);
				break;
			case MSG_KEYBOARD_CHANNEL_INSERT:
			{

				CMIMEArguments arg = (CMIMEArguments) msg.obj;

				int keyboardViewLayOut_id = this.mActivity.getResources().getIdentifier("keyboardViewLayOut", "id", this.mActivity.getPackageName());

				FrameLayout keyboardLayOut = (FrameLayout) this.mActivity.findViewById(keyboardViewLayOut_id);

				ImageView keyImg = new ImageView(mActivity);

				LinearLayout.LayoutParams keyImgParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				// The rectangle values are raw pixels used as top-left margins and size.
				keyImgParam.setMargins(arg.getChannel_x(), arg.getChannel_y(), 0, 0);
				keyImgParam.width = arg.getChannel_w();
				keyImgParam.height = arg.getChannel_h();

				keyImg.setLayoutParams(keyImgParam);
				int draw9_key_enable_id = this.mActivity.getResources().getIdentifier("draw9_key_enable", "drawable", this.mActivity.getPackageName());
				keyImg.setImageResource(draw9_key_enable_id);

				keyboardLayOut.addView(keyImg);

				keyboardLayOut.setVisibility(View.VISIBLE);
				keyImg.setVisibility(View.VISIBLE);
				keyImg.bringToFront();
			}
				break;

			case MSG_VELDETIX_EVENT:
				if (Natives.GetIsCheat())
				{
					Log.v("MapleLive", "MSG_VELDETIX_EVENT : msg.arg1 = " + msg.arg1 + ", " + msg.arg2);
				}
				// An event page loads and shows that event's ad; a level change is the ad SDK's
				// custom parameter 1.
				if (msg.arg1 == -1)
				{
					VeldeTix.getInstance(mActivity).setCustomParameterValue(1, msg.arg2);
				} else
				{
					VeldeTix.getInstance(mActivity).load(msg.arg1);
					VeldeTix.getInstance(mActivity).show(msg.arg1);
				}
				break;

			case MSG_NETWORKRELOGINPOPUPSTART:
			{
				// Skipped while the relogin view is already active; a hidden existing one is shown
				// again instead of inflating another.
				if (mActivedView != VIEWID_RELOGIN)
				{
					View lView = getView(VIEWID_RELOGIN);
					if (lView != null)
					{
						lView.setVisibility(View.VISIBLE);
						lView.bringToFront();
						return true;
					}

					int relogin_id = mActivity.getResources().getIdentifier("relogin", "layout", mActivity.getPackageName());
					int iv_rlAni_id = mActivity.getResources().getIdentifier("iv_rlAni", "id", mActivity.getPackageName());
					int anim_relogin_id = mActivity.getResources().getIdentifier("anim_relogin", "anim", mActivity.getPackageName());
					int Relogin_id = mActivity.getResources().getIdentifier("Relogin", "id", mActivity.getPackageName());

					LayoutInflater inflater = mActivity.getLayoutInflater();

					View view = inflater.inflate(relogin_id, null);

					ImageView aniv = (ImageView) view.findViewById(iv_rlAni_id);
					aniv.setBackgroundResource(anim_relogin_id);
					AnimationDrawable ani = (AnimationDrawable) aniv.getBackground();
					// Starts the frame animation from the anim resource set as the image
					// background.
					ani.start();

					mReBtn = (ImageButton) view.findViewById(Relogin_id);
					mReBtn.setOnClickListener(new View.OnClickListener()
					{
						public void onClick(View v)
						{
							// The native reconnect is requested before the view is removed.
							Natives.ReConnectLogin();
							removeView(VIEWID_RELOGIN);
						}
					});

					int GameClose_id = mActivity.getResources().getIdentifier("GameClose", "id", mActivity.getPackageName());
					mCloseBtn = (ImageButton) view.findViewById(GameClose_id);
					mCloseBtn.setOnClickListener(new View.OnClickListener()
					{
						public void onClick(View v)
						{
							mActivity.finish();
						}
					});

					view.setId(VIEWID_RELOGIN);
					AddView(view);

				}

			}
				break;

			case MSG_NETWORKRELOGINPOPUPEND:
			{
				// Removal happens only while the relogin view is the active one; if another view
				// was added after it, it stays.
				if (mActivedView == VIEWID_RELOGIN)
				{
					removeView(VIEWID_RELOGIN);
				}
				break;
			}

			case MSG_NETWORKSENDINGPOPUPSTART:
			{
				if (mActivedView != VIEWID_SENDRCV)
				{

					View lView = getView(VIEWID_SENDRCV);
					if (lView != null)
					{
						lView.setVisibility(View.VISIBLE);
						lView.bringToFront();
						return true;
					}

					LayoutInflater inflater = mActivity.getLayoutInflater();

					int progressbar_id = mActivity.getResources().getIdentifier("progressbar", "layout", mActivity.getPackageName());

					View view = inflater.inflate(progressbar_id, null);

					view.setId(VIEWID_SENDRCV);
					AddView(view);
				}
			}
				break;

			case MSG_NETWORKSENDINGPOPUPEND:
			{
				// Unlike the relogin end, this removes the view whatever is active.
				removeView(VIEWID_SENDRCV);
			}
				break;

			case MSG_GAME_LOADING_START:
			{
				if (mActivedView != VIEWID_GAMELOADING)
				{

					View lView = getView(VIEWID_GAMELOADING);
					if (lView != null)
					{
						lView.setVisibility(View.VISIBLE);
						lView.bringToFront();
						return true;
					}

					int lo_id = mActivity.getResources().getIdentifier("lo", "layout", mActivity.getPackageName());

					int tipBtn0_id = mActivity.getResources().getIdentifier("tipBtn0", "id", mActivity.getPackageName());
					int tipBtn1_id = mActivity.getResources().getIdentifier("tipBtn1", "id", mActivity.getPackageName());
					int tipText_id = mActivity.getResources().getIdentifier("tipText", "id", mActivity.getPackageName());

					LayoutInflater inflater = mActivity.getLayoutInflater();

					View view = inflater.inflate(lo_id, null);

					tipBtn0 = (Button) view.findViewById(tipBtn0_id);
					tipBtn1 = (Button) view.findViewById(tipBtn1_id);
					
					Drawable back = tipBtn0.getBackground(); 
					back.setAlpha(0);
					back = tipBtn1.getBackground();
			        back.setAlpha(0);
			        
					// With tips enabled the first tip is set now, and both transparent tip buttons
					// replace it with the next GetTip result.
					if (gametip != null)
					{
						tipTxt = (TextView) view.findViewById(tipText_id);
						tipTxt.setText(gametip.GetTip());
					}

					tipBtn0.setOnClickListener(new View.OnClickListener()
					{
						public void onClick(View v)
						{
							if (gametip != null)
							{
								tipTxt.setText(gametip.GetTip());
							}
						}
					});

					tipBtn1.setOnClickListener(new View.OnClickListener()
					{
						public void onClick(View v)
						{
							if (gametip != null)
							{
								tipTxt.setText(gametip.GetTip());
							}
						}
					});

					view.setId(VIEWID_GAMELOADING);
					AddView(view);

				}
			}
				break;

			case MSG_GAME_LOADING_END:
			{

				// Clearing gametip lets the next SetOnGameLoading create a fresh tip source.
				gametip = null;
				tipBtn0 = null;
				tipBtn1 = null;
				removeView(VIEWID_GAMELOADING);
				Natives.LoadingViewClosed();
			}
				break;

			case MSG_NPA_STARTBANNERVIEW:
			{
				if (Natives.GetIsCheat() == true)
					Log.v("MapleLive", " MSG_NPA_BANNERVIEW");
				mGame.OpenNpaStartBannerView();
			}
				break;
			case MSG_NPA_ENDBANNERVIEW:
			{
				if (Natives.GetIsCheat() == true)
					Log.v("MapleLive", " MSG_NPA_BANNERVIEW");
				mGame.OpenNpaEndBannerView();
			}
				break;
			case MSG_NPA_NOTICEVIEW:
			{
				if (Natives.GetIsCheat() == true)
					Log.v("MapleLive", " MSG_NPA_NOTICEVIEW");
				mGame.OpenNpaNoticeView();
			}
				break;
			case MSG_NPA_FAQ:
			{
				if (Natives.GetIsCheat() == true)
					Log.v("MapleLive", " MSG_NPA_FAQ");
				mGame.OpenNPAFAQ();
			}
				break;
			case MSG_NPA_CUSTOMERCENTER:
			{
				if (Natives.GetIsCheat() == true)
					Log.v("MapleLive", " MSG_NPA_CUSTOMERCENTER");
				mGame.OpenNPACustomerService();
			}
				break;
			 case MSG_DOWNLOADPAGE:
			 {
				mGame.OpenDownloadPage(); 
			 }
			 break;
			case MSG_KAKAO_LOGIN:
			{
				mGame.kakaoLogin();
			}
				break;

			case MSG_KAKAO_LOGOUT:
			{
				mGame.kakaoLogout();
			}
				break;

			case MSG_KAKAO_UNREGISTER:
			{
				// Unboxes the flag packed by kakaoUnregister.
				boolean is_recovery = (Boolean) msg.obj;
				mGame.kakaoUnregister(is_recovery);
			}
				break;
				
			case MSG_NPA_PUSH_SETTING :
			{
				if (Natives.GetIsCheat() == true)
					Log.v("MapleLive", " MSG_NPA_COUPON");
				boolean isPush = (Boolean) msg.obj;
				mGame.OpenNPAPushSetting( isPush );
				
			}
			break;

			case MSG_GET_KAKAO_FRIEND:
			{
				mGame.GetFriend();
			}
				break;

			case MSG_KAKAO_INVITE_FRIEND:
			{
				String id = (String) msg.obj;
				mGame.sendInviteLinkMessage(id);
			}
				break;

			case MSG_GET_URL_IMAGE_DATA:
			{
				String url = (String) msg.obj;
				mGame.Connect(url);
			}
				break;

			case MSG_NPA_UNREGISTER:
			{
				mGame.NPAUnregisterServer();
			}
				break;

			case MSG_NPA_RECOVER:
			{
				mGame.NPARecoverUser();
			}
				break;

			case MSG_OPEN_TERMS_VIEW:
			{
				mGame.OpenNPAShowTerms();
			}
				break;
				
			case MSG_REMOVE_CHAT_DATA:
			{
				// History and tab flags are reset only when a chat view exists; afterwards only
				// the general tab is selected.
				if ( getView(VIEWID_CHATTING) != null )
				{
					ChattingView.guildName = null;
					ChattingView.guildState = -1;
					
					ChattingView.selectedFriendNick = null;
					ChattingView.selectedFriendIndex = 0;
					
					ChattingView.generalTotalMsg = null;
					ChattingView.screatTotalMsg = null;
					ChattingView.guildTotalMsg = null;
					ChattingView.alllTotalMsg = null;
					ChattingView.partyTotalMsg = null;
					
					ChattingView.generalTotalMsgLineNumber = 0;
					ChattingView.screatTotalMsgLineNumber = 0;
					ChattingView.guildTotalMsgLineNumber = 0;
					ChattingView.alllTotalMsgLineNumber = 0;
					ChattingView.partyTotalMsgLineNumber = 0;
					
					ChattingView.isGeneral = true;
					ChattingView.isScreat = false;
					ChattingView.isGuild = false;
					ChattingView.isAll = false;
					ChattingView.isParty = false;
					
					ChattingView.TotalMsgList.clear();
				}
			}
			break;

			// ConsumePurchase 요청
			case MSG_ConsumePurchaseSTART:
				((MapleLiveStoreInfo) mActivity).consumePurchase(msg.arg1);
				break;

			// AlreadyPurchaseItems 요청
			case MSG_AlreadyPurchaseItemsSTART:
				((MapleLiveStoreInfo) mActivity).AlreadyPurchaseItems();
				break;

			// ConsumePurchase 요청
			case MSG_ConsumePurchasePIDSTART:
				((MapleLiveStoreInfo) mActivity).consumePurchasePID((String) msg.obj);
				break;

			// 마켓으로 링크를 태운다.
			case MSG_LINKTOMARKET:
				if (Natives.GetIsCheat() == true)
					Log.v("MapleLive", "MSG_LINKTOMARKET  " + mActivity.getPackageName());
				((MapleLiveStoreInfo) mActivity).CallMarketLink();
				break;

			// Reads the product id from MapleLive.PurchasePID, which SetOnPurchasePidPopup set
			// before posting.
			case MSG_PURCHASEPID_START:
				((MapleLiveStoreInfo) mActivity).startPurchasePID(MapleLive.PurchasePID, (String) msg.obj);
				break;

			case MSG_GETVERSININFOTOCDN:
				 MapleLive.GetVersionInfoToCDN();
				break;
				
			default:
				// Unknown codes leave mIsMsg as it is.
				return false;
			}

		} catch (Exception e)
		{
			// Exceptions from any case, such as a missing view or a failed cast, are logged with
			// the message code instead of propagating.
			Log.e("MapleLive", "handleMessage " + msg.what, e);
		}

		// Reached after normal cases and after a caught exception; early returns inside the switch
		// never get here.
		mIsMsg = false;
		return true;
	}

	/**
	 * Maps 0 to 9 to the matching digit drawable found by name; any other value, including
	 * negatives, gets the zero drawable.
	 */
	public int getImageNumber(int number)
	{
		if (number == 0)
			return mActivity.getResources().getIdentifier("status_01_mp_number_0", "drawable", mActivity.getPackageName());
		else if (number == 1)
			return mActivity.getResources().getIdentifier("status_01_mp_number_1", "drawable", mActivity.getPackageName());
		else if (number == 2)
			return mActivity.getResources().getIdentifier("status_01_mp_number_2", "drawable", mActivity.getPackageName());
		else if (number == 3)
			return mActivity.getResources().getIdentifier("status_01_mp_number_3", "drawable", mActivity.getPackageName());
		else if (number == 4)
			return mActivity.getResources().getIdentifier("status_01_mp_number_4", "drawable", mActivity.getPackageName());
		else if (number == 5)
			return mActivity.getResources().getIdentifier("status_01_mp_number_5", "drawable", mActivity.getPackageName());
		else if (number == 6)
			return mActivity.getResources().getIdentifier("status_01_mp_number_6", "drawable", mActivity.getPackageName());
		else if (number == 7)
			return mActivity.getResources().getIdentifier("status_01_mp_number_7", "drawable", mActivity.getPackageName());
		else if (number == 8)
			return mActivity.getResources().getIdentifier("status_01_mp_number_8", "drawable", mActivity.getPackageName());
		else if (number == 9)
			return mActivity.getResources().getIdentifier("status_01_mp_number_9", "drawable", mActivity.getPackageName());
		else
			return mActivity.getResources().getIdentifier("status_01_mp_number_0", "drawable", mActivity.getPackageName());

	}

	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{

	}

	/**
	 * Builds the dialog chosen by mActivedView, not by id, so callers set mActivedView right
	 * before showDialog; unknown values return null.
	 */
	public Dialog onCreateDialog(int id)
	{
		AlertDialog dialog = null;

		switch (mActivedView)
		{
		case VIEWID_GAMEOVER:
		{
			// Yes finishes the activity with RESULT_OK and its own intent; no only dismisses and
			// recomputes the active view.
			dialog = new AlertDialog.Builder(mActivity).setTitle("test").setMessage("종료 하시겠습니까?").setCancelable(false).setPositiveButton("yes", new DialogInterface.OnClickListener()
			{
				public void onClick(DialogInterface dialog, int which)
				{
					dialog.dismiss();

					Intent intent = mActivity.getIntent();
					mActivity.setResult(Activity.RESULT_OK, intent);
					mActivity.finish();
				}
			}).setNegativeButton("no", new DialogInterface.OnClickListener()
			{
				public void onClick(DialogInterface dialog, int which)
				{
					dialog.dismiss();

					UpdateActiveView();
				}
			}).create();
		}
			break;

		case VIEWID_NETCON:
		{

			// A new non-cancellable indeterminate ProgressDialog is built and also stored in
			// mDialog.
			mDialog = new ProgressDialog(mActivity);

			if (mConStr == null)
				mDialog.setMessage(mNetWaitingStr);
			else
				mDialog.setMessage(mConStr);

			mDialog.setMessage(mNetWaitingStr);
			mDialog.setIndeterminate(true);
			mDialog.setCancelable(false);

			dialog = mDialog;

		}
			break;

		case VIEWID_MAXDIALOG:
		{

			Locale locale = mActivity.getResources().getConfiguration().locale;
			String message;
			String closeLabel;

			// The language picks Korean, Japanese or English text; the counts read as
			// (current/max), e.g. (80/80).
			if (locale.getLanguage().equals("ko") == true)
			{
				message = "더 이상 입력할 수 없습니다. (" + mMaxMessageNumber + "/" + mMaxMessageByteNumber + ")";
				closeLabel = "닫기";
			} else if (locale.getLanguage().equals("ja") == true)
			{
				message = "これ以上入力することができません. (" + mMaxMessageNumber + "/" + mMaxMessageByteNumber + ")";
				closeLabel = "閉じる";
			} else
			{
				message = "you cannot input any more (" + mMaxMessageNumber + "/" + mMaxMessageByteNumber + ")";
				closeLabel = "Close";
			}

			dialog = new AlertDialog.Builder(mActivity).setMessage(message).setCancelable(false).setPositiveButton(closeLabel, new DialogInterface.OnClickListener()
			{
				public void onClick(DialogInterface dialog, int which)
				{
					dialog.dismiss();

					ViewController.GetInstens().removeMaxDialog();
				}
			}).create();
		}
			break;

		case VIEWID_UNSUPPROTLANGDIALOG:
		{
			Locale locale = mActivity.getResources().getConfiguration().locale;
			String message;
			String closeLabel;

			// Korean text for a Korean locale, English for every other locale.
			if (locale.getLanguage().equals("ko") == true)
			{
				message = "공백 또는 특수문자는 입력할 수 없습니다.";
				closeLabel = "닫기";
			} else
			{
				message = "You can't use spaces or special characters.";
				closeLabel = "Close";
			}

			dialog = new AlertDialog.Builder(mActivity).setMessage(message).setCancelable(false).setPositiveButton(closeLabel, new DialogInterface.OnClickListener()
			{
				public void onClick(DialogInterface dialog, int which)
				{
					dialog.dismiss();

					// Closing queues removeUnsupportLangDialog so the cached dialog is dropped.
					ViewController.GetInstens().removeUnsupportLangDialog();
				}
			}).create();

		}
			break;

		default:
			break;
		}

		return dialog;
	}

	/**
	 * Linear scan of direct children for the first one with the id; a null mLayout or other error
	 * is logged and yields null.
	 */
	private View getView(int id)
	{
		try
		{
			for (int i = 0; i < mLayout.getChildCount(); ++i)
			{
				View cView = mLayout.getChildAt(i);

				if (cView.getId() == id)
				{
					return cView;
				}
			}
		} catch (Exception e)
		{
			e.printStackTrace();
			Log.v("MapleLive", "!!!!!!!!!!!!!!!removeView err : " + id);
		}

		return null;
	}

	/**
	 * New views go last, so in the FrameLayout they draw above earlier ones, and the new view's id
	 * becomes active.
	 */
	private void AddView(View view)
	{
		mActivedView = view.getId();

		mLayout.addView(view);
	}

	/**
	 * The last child, the topmost in the FrameLayout, defines the active view whether or not it is
	 * visible; an empty layout gives 0.
	 */
	private void UpdateActiveView()
	{
		mActivedView = 0;

		if (mLayout.getChildCount() > 0)
		{
			View cView = mLayout.getChildAt(mLayout.getChildCount() - 1);
			mActivedView = cView.getId();
		}
	}

	/**
	 * Recycles the view tree, requests garbage collection and detaches it; the active view is
	 * recomputed even when no view had that id.
	 */
	public void removeView(int id)
	{
		try
		{
			View v = getView(id);
			
			if(v != null)
			{
				CMUtil.recursiveRecycle(v);
				System.gc();
				mLayout.removeView(v);
			}
			
		} catch (Exception e)
		{
			e.printStackTrace();
			Log.v("MapleLive", "!!!!!!!!!!!!!!!removeView err : " + id);
		}

		UpdateActiveView();
	}

	/**
	 * Maps a coordinate from the 1280x720 design space to screen pixels; multiplying first keeps
	 * precision until the final truncating division.
	 */
	public static int PixelFrom240DPByGameSize(int DP, boolean isVertical)
	{

		if (isVertical) // y value
		{
			return MapleLive.m_ScreenHeight * DP / 720;
		} else
		{
			return MapleLive.m_ScreenWidth * DP / 1280;
		}
	}

	/**
	 * Inverse mapping; truncation on both sides can lose a pixel: on a 1000-pixel-wide screen, 3
	 * maps to 1000*3/1280 = 2 and back to 2*1280/1000 = 2.
	 */
	public static int DPFrom240DPByGameSize(int Px, boolean isVertical)
	{
		if (isVertical) // y value
		{
			return Px * 720 / MapleLive.m_ScreenHeight;
		} else
		{
			return Px * 1280 / MapleLive.m_ScreenWidth;
		}
	}
	
	/**
	 * Only the back key's ACTION_DOWN acts: info and help are removed, the web view and image
	 * notice use their own teardown, and video, channel list and chat do nothing. Every event
	 * returns true.
	 */
	public boolean dispatchKeyEvent(KeyEvent event)
	{
		if (event.getAction() == KeyEvent.ACTION_DOWN)
		{
			if (event.getKeyCode() == KeyEvent.KEYCODE_BACK)
			{
				if(this.mActivedView == VIEWID_INFO || this.mActivedView == VIEWID_HELP)
				{
					removeView(this.mActivedView);
				}
				else if (this.mActivedView == VIEWID_NOTICEWEBVIEW)
				{
					closeWebview();
				} else if (this.mActivedView == VIEWID_NOTICEWEBIMAGENOTI)
				{
					closeWebNotiImage();
				} else if (this.mActivedView == VIEWID_VIDEOVIEW)
				{
				} else if (this.mActivedView == VIEWID_CHANNEL_LIST)
				{
				} else if (this.mActivedView == VIEWID_CHATTING)
				{
				}

			}
		}

		return true;
	}

	/**
	 * Full-size black rectangle whose alpha drops step by step; fade() applies one step and sets
	 * mFade, which the handler reads to decide whether to post another.
	 */
	public class FadeView extends View
	{
		/**
		 * 25 per step over 10 steps lowers alpha from 255 to 30 on the last drawn step.
		 */
		private static final int FADE_ONE_STEP = 25;
		private static final int MAX_FADE_STEPS = 10;

		private int mWidth;
		private int mHeight;
		private int mFadeSteps = 0;
		private final Paint mFadePaint = new Paint();

		private boolean mFade;

		public FadeView(Context c)
		{
			super(c);

			// Starts as opaque black; only the alpha changes later.
			mFadePaint.setDither(true);
			mFadePaint.setARGB(255, 0, 0, 0);
		}

		public void clear()
		{
			mFadePaint.setAlpha(255);
			mFadeSteps = 0;
			invalidate();
		}

		public void fade()
		{
			mFadePaint.setAlpha(255 - mFadeSteps * FADE_ONE_STEP);
			invalidate();
			// Call 1 draws 255 and leaves mFade true; call 10 draws 255 - 9*25 = 30 and sets mFade
			// false.
			mFade = ++mFadeSteps < MAX_FADE_STEPS;
		}

		@Override
		protected void onSizeChanged(int w, int h, int oldw, int oldh)
		{
			mWidth = w;
			mHeight = h;
			// A size change restarts the step count, so a resize mid-fade makes the next step
			// opaque again.
			mFadeSteps = 0;
		}

		@Override
		protected void onDraw(Canvas canvas)
		{
			// Covers the whole view with the current paint.
			canvas.drawRect(0, 0, mWidth, mHeight, mFadePaint);
		}
	}

    // button1, button2 를 정해진 순서로 누르면 빌드 정보를 보여준다.
    View.OnTouchListener buildTouchListener = new View.OnTouchListener()
    {
        @Override
        public boolean onTouch(View view, MotionEvent event)
        {
            // Only presses count. button1 restarts at 1 unless it follows step 2, which makes 3;
            // button2 turns 1 into 2, turns 3 into 4 and reveals the panel, and resets any other
            // step to 0. So button1, button2, button1, button2 shows it.
            if(event.getAction() == MotionEvent.ACTION_DOWN)
            {
                int button1_id = mActivity.getResources().getIdentifier("button1", "id", mActivity.getPackageName());
                int button2_id = mActivity.getResources().getIdentifier("button2", "id", mActivity.getPackageName());
                
                if(view.getId() == button1_id)
                {
                    if(buildtouch == 2)
                    {
                        buildtouch = 3;
                    }
                    else
                    {
                        buildtouch = 1;
                    }
                }
                else if(view.getId() == button2_id)
                {
                    if(buildtouch == 1)
                    {
                        buildtouch = 2;
                    }
                    else if(buildtouch == 3)
                    {
                        buildtouch = 4;
						buildinfol.setVisibility(View.VISIBLE);
                    }
                    else
                    {
                        buildtouch = 0;
                    }
                }
            }

            // Returning false leaves the touch to the buttons' own handling.
            return false;
        }
    };
}
