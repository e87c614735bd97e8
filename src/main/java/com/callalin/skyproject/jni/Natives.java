/*
 * Connects the Java side of the app with a native library that the static block loads once, when
 * the class is first initialized. The native declarations at the end are the calls into that
 * library. Most of the static methods above them have no caller in this class and only pass their
 * arguments on to the CMThread singleton, the ViewController singleton, static methods of
 * MapleLive, or MapleLive.m_AudioMgr. The singletons are fetched afresh on each call, and
 * m_AudioMgr is null-checked each time. The native GetIsCheat gates the few Log.v calls.
 */
package com.callalin.skyproject.jni;

import android.app.ActivityManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Debug;
import android.util.Log;

import com.callalin.mapleliven.AppFriendInfo;
import com.callalin.mapleliven.MapleLive;
import com.callalin.mapleliven.gp.Consts;
import com.callalin.mapleliven.views.DebugView;
import com.callalin.mapleliven.views.ViewController;
import com.callalin.skyproject.fw.CMAudioManager;
import com.callalin.skyproject.fw.CMResReader;
import com.callalin.skyproject.fw.CMThread;
import com.callalin.skyproject.fw.CMUtil;

import java.io.IOException;
import java.util.ArrayList;

/**
 * Many private static methods here have no Java caller in this class, and this annotation keeps
 * the compiler from flagging them.
 */
@SuppressWarnings("unused")
public class Natives {

	/**
	 * Its methods have the same names and signatures as many of the forwarding methods below, but
	 * those methods call CMThread.GetInstens() and not an instance of this interface.
	 */
	public interface EventListener {		
		void OnSetTimer(int sleep);
		byte[] OnLoadFile(String _file_name, int _asset_mode);
		void OnSaveFile(String _file_name, byte[] _data);
		long OnGetAvailableSpace();
		long OnGetAvailableExternalMemorySize();
		boolean OnIsExternalMemory();
		void OnDestroyActivity();
		void MakeDir(String dirName);
		void SaveFileInDir(String dirName, String fileName, byte[] saveData);
		void SaveSDCardFileInDir(String dirName, String fileName, byte[] saveData);
		void RemoveFile(String dirName, String fileName);
		void RemoveSDCardFile(String dirName, String fileName);
		byte[] GetSDCardFileLoad(String fileName);
		String GetSDCardPath();
		boolean IsSDCardExistFile(String fileName);
		void removeFileInDir(String fileName);
		int[] getFilesInDir(String dirName);
		int GetSDCardFileInDir(String dirName);
		
		void OnOpenInfo(String nation);
		void OnOpenHelp(String nation);			
		void OnOpenNetConnect(String nation);
		void OnCloseNetConnect();
		void OnOpenRelogin();
		void OnCloseRelogin();
		void OnOpenGameLoading(boolean nation);
		void OnCloseGameLoading();
		void OnOpenNetSending();
		void OnCloseNetSending();
		void OnOpenPurchase(int pidindex, String tid);
		void OnOpenPurchasePID(String pidstr, String tid);
		
		void OnOpenProgressbar(int flag, int max);
		void OnCloseProgressbar();
		
		void AlreadyPurchaseItems();
		void ConsumePurchase(int pid);
		void ConsumePurchasePID(String pidStr);
		
		String[] OnGetRunProcessInfo();
	};
	
	static {
		try {
			// Runs once, during class initialization, so it comes before any native method of this
			// class can run. An Exception thrown here is printed to standard output and is not
			// rethrown.
			System.loadLibrary("MapleLiveN");
		}catch (Exception e) {
			System.out.print("eeeeeee : "+e.getMessage());
		}
	   
	}
	
	/**
	 * This is the tag for every Log.v call in this class.
	 */
	public static final String TAG = "MapleLive";

	// ////////////////////////////////////////////////////////////////
	// constant
	// ////////////////////////////////////////////////////////////////
	public static final int EV_KEYDOWN = 0;
	/**
	 * The key and touch event codes run from 0 to 4. They are compared as plain ints, so each one
	 * must stay distinct.
	 */
	public static final int EV_KEYUP = 1;
	public static final int EV_TOUCH_PRESS = 2;
	public static final int EV_TOUCH_RELEASE = 3;
	public static final int EV_TOUCH_MOVE = 4;

	/**
	 * The result codes run from 1 to 4, so a value of 0 matches none of them.
	 */
	public static final int PCB_SUCCESS = 1;
	public static final int PCB_CANCLE = 2;
	public static final int PCB_ERROR = 3;
	public static final int PCB_RESTORING = 4;
	
	// ////////////////////////////////////////////////////////////////
	// Natives
	// ////////////////////////////////////////////////////////////////
	private static EventListener m_Listener = null;
	/**
	 * Stores the listener in a static field, so the last call wins and null is accepted.
	 */
	public static void setListener(EventListener listener) {m_Listener = listener;}

	// ////////////////////////////////////////////////////////////////
	// Native가 호출하는 함수들	
	// ////////////////////////////////////////////////////////////////
	
	private static long GetCurrentTime() {
		// Wall-clock milliseconds since the epoch, so the value can jump backward or forward when
		// the device clock is changed.
		return System.currentTimeMillis();
	}

	private static boolean existsInAsset(String _file_name) {
		// Answers from CMResReader for a name looked up among the assets.
		return CMResReader.exists(_file_name);
	}
	
	private static boolean existsInSDCard(String _file_name) {
		// Same lookup as existsInAsset, but on external storage through CMResReader.
		return CMResReader.existsInSDCard(_file_name);
	}
	
	/**
	 * This translates the integer codes passed in into the enums the chat view takes. Valid codes
	 * are receiveType 0 to 5, sendType 0 to 3 and iconNumber 0 to 5. Any other value leaves that
	 * argument null when it reaches receivedMessage.
	 */
	private static void PrintChatString(String senderName, String str,int receiveType, int sendType, int iconNumber){
		Consts.ChatMessageType receive = null;
		Consts.ChatMessageType send = null;
		Consts.ChatIconType iconType = null;
		if (receiveType == 0){
			receive = Consts.ChatMessageType.GENERAL;
		}else if (receiveType == 1){
			receive = Consts.ChatMessageType.SECREAT;
		}else if (receiveType == 2){
			receive = Consts.ChatMessageType.PARTY;
		}else if (receiveType == 3){
			receive = Consts.ChatMessageType.GUILD;
		}else if (receiveType == 4){
			receive = Consts.ChatMessageType.ALL;
		}else if (receiveType == 5){
			receive = Consts.ChatMessageType.TOTAL;
		}
		if (sendType == 0){
			send = Consts.ChatMessageType.MY;
		}else if (sendType == 1){
			send = Consts.ChatMessageType.OTHER_USER;
		}else if (sendType == 2){
			send = Consts.ChatMessageType.GM;
		}else if (sendType == 3){
			send = Consts.ChatMessageType.SYSTEM;
		}
		
		if (iconNumber == 0) {
			iconType = Consts.ChatIconType.Ci_0;
		} else if (iconNumber == 1) {
			iconType = Consts.ChatIconType.Ci_1;
		} else if (iconNumber == 2) {
			iconType = Consts.ChatIconType.Ci_2;
		} else if (iconNumber == 3) {
			iconType = Consts.ChatIconType.Ci_3;
		} else if (iconNumber == 4) {
			iconType = Consts.ChatIconType.Ci_4;
		} else if (iconNumber == 5) {
			iconType = Consts.ChatIconType.Ci_5;
		}
			
		// Example: receiveType 2, sendType 3 and iconNumber 6 reach receivedMessage as PARTY,
		// SYSTEM and null.
		ViewController.GetInstens().receivedMessage(senderName, str, receive, send, iconType);
	}
	/**
	 * When visible is true the chat view is added with the two flags. When it is false the view is
	 * only hidden and both flags are ignored.
	 */
	private static void VisibleChatView(boolean visible, boolean isServer, boolean canUseMinus){
		// The isServer and canUseMinus flags are passed on to addChattingView only on this branch.
		if (visible) {
			ViewController.GetInstens().addChattingView(isServer, canUseMinus);
		} else {
			ViewController.GetInstens().hideChattingView();
		}
		
	}
	
	/**
	 * Passes type and isShow through unchanged. No range check is made on type here.
	 */
	private static void setChatType(int type, boolean isShow){
		ViewController.GetInstens().setChatType(type,isShow);
	}
	//채팅창 유무 반환 ; true= 채팅창 있다. , false= 채팅창 없다.
	private static boolean isShowChatView(){
		return ViewController.GetInstens().isShowChatView();
	}
	
	private static void removeChatData(){
		// Clears the stored chat data in ViewController. It does not hide or remove the chat view
		// itself.
		ViewController.GetInstens().removeChatData();
	}
	
	/**
	 * Each one-line method in this group passes its arguments unchanged to CMThread.GetInstens()
	 * and returns that method's result. Because the instance is used directly, a null from
	 * GetInstens() would throw NullPointerException.
	 */
	public static void  OnDestroy(){CMThread.GetInstens().OnDestroyActivity();}
	public static void  OnSetTimer(int time){CMThread.GetInstens().OnSetTimer(time);}
	public static byte[] OnLoadFile(String name, int mode){return CMThread.GetInstens().OnLoadFile(name, mode);}
	public static void OnSaveFile(String name, byte[] data){CMThread.GetInstens().OnSaveFile(name, data);}
	private static long OnGetAvailableSpace(){return CMThread.GetInstens().OnGetAvailableSpace();}
	private static long OnGetAvailableExternalMemorySize(){return CMThread.GetInstens().OnGetAvailableExternalMemorySize();}
	private static boolean OnIsExternalMemory(){return CMThread.GetInstens().OnIsExternalMemory();}
	private static void MakeDir(String dirName){CMThread.GetInstens().MakeDir(dirName);}
	private static void SaveFileInDir(String dirName, String fileName, byte[] saveData){CMThread.GetInstens().SaveFileInDir(dirName, fileName, saveData);}
	private static void SaveSDCardFileInDir(String dirName, String fileName, byte[] saveData){CMThread.GetInstens().SaveSDCardFileInDir(dirName, fileName, saveData);}
	private static void RemoveFile(String dirName, String fileName){CMThread.GetInstens().RemoveFile(dirName, fileName);}
	private static void RemoveSDCardFile(String dirName, String fileName){CMThread.GetInstens().RemoveSDCardFile(dirName, fileName);}	
	private static byte[] GetSDCardFileLoad(String fileName){return CMThread.GetInstens().GetSDCardFileLoad(fileName);}
	private static boolean IsSDCardExistFile(String fileName){return CMThread.GetInstens().IsSDCardExistFile(fileName);}
	private static String GetSDCardPath(){return CMThread.GetInstens().GetSDCardPath();}	
	private static void removeFileInDir(String fileName){CMThread.GetInstens().removeFileInDir(fileName);}
	private static int[] getFilesInDir(String dirName){ return CMThread.GetInstens().getFilesInDir(dirName); }
	private static int GetSDCardFileInDir(String dirName){ return CMThread.GetInstens().GetSDCardFileInDir(dirName); }
	
	private static String getStoreInfo(){
		// Returns whatever MapleLive.GetStoreInfo gives, unchanged, including null.
		return MapleLive.GetStoreInfo();
	}
	
	private static String GetHashKey(){
		// The native GetIsCheat is called on every request, but it only decides whether to log.
		// The hash key is fetched the same way either way.
		if(Natives.GetIsCheat()){
			Log.v(TAG, " Native.java  GetHashKey  ");
		}
		return CMThread.GetInstens().GetHashKey();
	}
	
	private static void startSound(int resId, boolean isLoop, int type) throws IllegalArgumentException, IllegalStateException, IOException{
		// Nothing plays unless isLoop is true and the audio manager exists. A call with isLoop
		// false is silently ignored.
		if(isLoop && MapleLive.m_AudioMgr != null){
			MapleLive.m_AudioMgr.startSound(resId, type);
		}
	}

	private static void startMusic(int resId, boolean isLoop, int type) throws IllegalArgumentException, IllegalStateException, IOException{
		// Has the same isLoop and null gate as startSound. The music start also needs
		// MapleLive.mActivity.
		if(isLoop && MapleLive.m_AudioMgr != null){
			MapleLive.m_AudioMgr.startMusic(MapleLive.mActivity, resId, type);
		}
	}
	
	private static void stopSound(){
		// Does nothing while MapleLive.m_AudioMgr is null.
		if(MapleLive.m_AudioMgr != null){
			MapleLive.m_AudioMgr.stopSound();
		}
	}
	
	private static void reloadSound() {
		if(MapleLive.m_AudioMgr != null) {
			// Skipped entirely when CMAudioManager.isSoundDiffModel is set. Otherwise the sounds
			// are released, sound is resumed, and then the tag array is rebuilt. Its size is the
			// sum of five counts: .ogg and .mp3 files under the asset "sound" directory, the same
			// two extensions among stored files, and the entries in the external
			// "/assets_ADD/sound/" directory. For example, 10 + 2 + 4 + 0 + 3 gives 15.
			if(!CMAudioManager.isSoundDiffModel){
				MapleLive.m_AudioMgr.releaseSounds();
				MapleLive.m_AudioMgr.resumeSound();
				MapleLive.m_AudioMgr.makeTagsArray(
						MapleLive.m_File.GetAssetsNumberExtensionInDir("sound", ".ogg") + 
						MapleLive.m_File.GetFilesNumberExtensionInDir(".ogg") + 
						MapleLive.m_File.GetAssetsNumberExtensionInDir("sound", ".mp3") +
						MapleLive.m_File.GetFilesNumberExtensionInDir(".mp3") +
						MapleLive.m_File.GetSDCardFileInDir("/assets_ADD/sound/"));
			}
		}
	}
	
	private static void playVibrate(){
		if(MapleLive.m_AudioMgr != null){
			// Does nothing while MapleLive.m_AudioMgr is null.
			MapleLive.m_AudioMgr.playVibrate();
		}

	}
	
	
	private static void controlBgSound(int percent) {
		if(MapleLive.m_AudioMgr != null){
			// The percentage becomes a fraction for the comparison, so 75 is compared as 0.75f.
			// setBgVolume is called with the raw percent only when the fraction differs from the
			// stored one, which makes repeating the same value a no-op.
			if(CMAudioManager.mBGVolumePercent != ((float)percent/100.f)) {
				MapleLive.m_AudioMgr.setBgVolume(percent);
			}
		}
	}
	
	private static void controlEffectSound(int percent) {
		if (MapleLive.m_AudioMgr != null) {
			// Works like controlBgSound, but compares against mEffectVolumePercent and calls
			// setEffectVolume. For example, 40 is checked as 0.4f.
			if (CMAudioManager.mEffectVolumePercent != ((float) percent / 100.f)) {
				MapleLive.m_AudioMgr.setEffectVolume(percent);
			}
		}
	}
		
	/**
	 * These progress, info, help, connection, relogin, loading, sending and purchase dialog calls
	 * each pass their arguments straight to the CMThread singleton and return nothing.
	 */
	private static void OnOpenProgressbar(int flag, int max){CMThread.GetInstens().OnOpenProgressbar(flag, max);}
	private static void OnCloseProgressbar(){CMThread.GetInstens().OnCloseProgressbar();};	
	private static void OnOpenInfo(String nation){CMThread.GetInstens().OnOpenInfo(nation);}
	private static void OnOpenHelp(String nation){CMThread.GetInstens().OnOpenHelp(nation);}	
	private static void OnOpenNetConnect(String nation) { CMThread.GetInstens().OnOpenNetConnect(nation);}
	private static void OnCloseNetConnect(){CMThread.GetInstens().OnCloseNetConnect();}
	private static void OnOpenRelogin(){CMThread.GetInstens().OnOpenRelogin();}
	private static void OnCloseRelogin(){CMThread.GetInstens().OnCloseRelogin();}
	private static void OnOpenGameLoading(boolean isShow) { CMThread.GetInstens().OnOpenGameLoading(isShow);}
	private static void OnCloseGameLoading(){CMThread.GetInstens().OnCloseGameLoading();}
	private static void OnOpenNetSending(){CMThread.GetInstens().OnOpenNetSending();}
	private static void OnCloseNetSending(){CMThread.GetInstens().OnCloseNetSending();}
	private static void OnOpenPurchase(int pidindex, String tid){CMThread.GetInstens().OnOpenPurchase(pidindex, tid);}
	
	private static void OnOpenPurchasePID(String pidstr, String tid){CMThread.GetInstens().OnOpenPurchasePID(pidstr, tid);};
	public static String[] getRunProcessInfo() {
		// Returns the CMThread array as is, so callers see null or an empty array exactly as
		// CMThread produced it.
		return CMThread.GetInstens().OnGetRunProcessInfo();
	}
	
	public static void setTextField(int x, int y, int w, int h, int placeholdercode, int inputCode, int inputType, boolean isBlindMode, int maxLength, boolean isShowLength) {
		// All ten values, position, size, codes, input type, blind mode, maxLength and the length
		// flag, reach ViewController unchanged. No bounds or size checks are made here.
		ViewController.GetInstens().setTextField(x, y, w, h, placeholdercode, inputCode, inputType, isBlindMode, maxLength, isShowLength);
	}
	
	public static void setTextFieldText(String text) {
		ViewController.GetInstens().setTextFieldText(text);
	}
	
	public static void textFieldShow(int x, int y){
		if(Natives.GetIsCheat()){
			Log.v(TAG, " Native textFieldShow() Call ");
		}
		// Logs only when the native cheat flag is on, then shows the field at x and y.
		ViewController.GetInstens().textFieldShow(x,y);
	}
	
	public static void hidingTextField(boolean isHidden){
		// True hides the text field and false shows it again, leaving its settings intact.
		ViewController.GetInstens().hidingTextField(isHidden);
	}
	
	public static void resignTextFieldKeyboard(){
		ViewController.GetInstens().resignTextFieldKeyboard();
	}
	public static void removeTextField(){
		// Unlike hidingTextField, this removes the field, so setTextField has to be called again
		// before showing it.
		ViewController.GetInstens().removeTextField();
	}
	
	public static void setTextView(int x, int y, int w, int h, int type, int inputType){
		// Position, size, type and inputType reach ViewController unchanged.
		ViewController.GetInstens().setTextView(x,y,w,h,type,inputType);
	}
	
	public static void setTextViewText(String text) {
		ViewController.GetInstens().setTextViewText(text);
	}
	
	public static void setLengthViewPos(int x, int y, int w, int h) {
		// Positions the length indicator that goes with the text view.
		ViewController.GetInstens().setLengthViewPos(x, y, w, h);
	}
	
	public static void hidingTextView(boolean isHidden){
		ViewController.GetInstens().hidingTextView(isHidden);
	}
	
	public static void resignTextViewKeyboard(){
		ViewController.GetInstens().resignTextViewKeyboard();
	}
	
	public static void removeTextView(){
		// Like removeTextField, but for the text view.
		ViewController.GetInstens().removeTextView();
	}
	
	public static void callWebpage(String url){
		// The url string is passed as is, with no parsing or validation.
		ViewController.GetInstens().CallWebPage(url);
	}
	
	public static void callDialog(String title,String message, String yes, String no){
		// ViewController.CallDialog takes yes first, so the arguments are reordered to yes, title,
		// message, no when passed on.
		ViewController.GetInstens().CallDialog(yes, title, message, no);
	}
	
	public static void callHttpCheatProcess(){
		// Only starts the thread on MapleLive. The result does not come back through this method.
		MapleLive.callHttpCheatThread();
	}
	
	public static void callAdenAppHttp(){
		MapleLive.callAdenAppHttpThread();
	}
	
	public static int getNativeAllocSize(){
		// Debug returns a long count of bytes, and the cast keeps its low 32 bits. A value above
		// Integer.MAX_VALUE, about 2 GiB, would come out negative. The same cast applies to the
		// next two methods.
		return (int)Debug.getNativeHeapAllocatedSize();
	}
	
	public static int getNativeFreeSize(){
		return (int)Debug.getNativeHeapFreeSize();
	}
	
	public static int getNativeHeapSize(){
		return (int)Debug.getNativeHeapSize();
	}
	
	public static long getAvailableHeap() {
		// availMem is the system-wide available memory in bytes reported by ActivityManager, not
		// the size of this process's Java heap.
		ActivityManager.MemoryInfo m_Info = CMUtil.getMemoryInfo(MapleLive.mActivity);
		return m_Info.availMem;
	}
	

	public static boolean getNetState() {
	    ConnectivityManager cm = (ConnectivityManager)MapleLive.mActivity.getSystemService(Context.CONNECTIVITY_SERVICE);
	    // Only Wi-Fi and mobile networks are checked. A null NetworkInfo counts as not connected,
	    // so devices without one of those radios are still handled.
	    NetworkInfo ni = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI) ;
	    boolean isWifiConn = ni != null && ni.isConnected();
	    NetworkInfo mobile = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
	    boolean isMobileConn = mobile != null && mobile.isConnected();
	    // Returns true if either link is connected. Any other network type, such as Ethernet, is
	    // not considered.
	    return isWifiConn || isMobileConn;
	}
	public static void HttpConnection(String url) {
		// Only starts the request. The state, the received buffer and its size are read through
		// the three getters below, and each is a separate call into MapleLive.
		MapleLive.ConnectHttpUrl(url);
	}
	public static int GetHttpRequestState() {
		return MapleLive.GetHttpRequestState();
	}
	public static byte[] GetHttpRequestRcvBuf() {
		return MapleLive.GetHttpRequestRcvBuf();
	}
	public static int GetHTTPRequestRecBufSize() {
		return MapleLive.GetHTTPRequestRecBufSize();
	}
	
	public static void FileSaveDB(String name,byte[] data){
		// Saves, checks and loads named data through MapleLive. FileExistsDB returns an int, not a
		// boolean, so callers must use MapleLive's coding of the result.
		MapleLive.FileSaveDB(name, data);
	}
	public static int FileExistsDB(String name){
		return MapleLive.FileExistsDB(name);
	}
	public static byte[] FileLoadDB(String name){
		return MapleLive.FileLoadDB(name);
	}
  
	
	public static int isNickNameRegularExpressionSearch(String nickname){
		// Returns MapleLive's int result unchanged. This class gives its values no meaning.
		return MapleLive.isNickNameRegularExpressionSearch(nickname);
	}
	
	public static void addWebView(String filePath,  String url, boolean doCallback){
		// The file path, url and doCallback flag are passed through as given.
		ViewController.GetInstens().addWebView(filePath, url, doCallback);
	}
	public static boolean checkAddWebImageNoti(String imagePath){
		// The result is held so it can be logged when the cheat flag is on before it is returned.
		boolean ret = ViewController.GetInstens().checkAddWebImageNoti(imagePath);
		if(Natives.GetIsCheat()){
			Log.v(TAG, "checkAddWebImageNoti : " + ret);
		}
		return ret;
	}
	
	public static void addWebImageNoti(String imagePath){
		// Unlike checkAddWebImageNoti, this returns nothing and does not log.
		ViewController.GetInstens().addWebImageNoti(imagePath);
	}
	
	public static void addVideoView(String videoKey){
		ViewController.GetInstens().addVideoView(videoKey);
	}
	
	public static void selectedFriend(String friendInfo, int value){
		// Passes the friendInfo string and value through without parsing them.
		ViewController.GetInstens().selectedFriend(friendInfo, value);
	}
	
	public static void setGuildName(String guildName, int guildState ){
		ViewController.GetInstens().setGuildName(guildName,guildState);
	}
	
	public static void setChanelName(String channelName, String serverName){
		ViewController.GetInstens().setChanelName(channelName,serverName);
	}
	
	public static void setSpeakerCount(int count){
		ViewController.GetInstens().setSpeakerCount(count);
	} 

	public static void removeSpeakerView(){
		ViewController.GetInstens().removeSpeakerView();
	}
	
	public static void setChannelList(int count, int currentChannelServerId, int[] serverIdArr, int[] timeArr){
		// count and the two arrays go to ViewController unchanged. Nothing here checks that the
		// array lengths equal count.
		ViewController.GetInstens().setChannelList(count, currentChannelServerId, serverIdArr, timeArr);
	}
	
	//URL 값을 가지고 이미지를 가저옴
	public static void GetUrlImageData(String imageURL){
		ViewController.GetInstens().GetUrlImageData(imageURL);
	}
	
	//카카오 사용자 친구정보 요청 [친구라이브톡 친구리스트 갱신요청]
	public static void GetKakaoFriendList(){
		ViewController.GetInstens().GetKakaoFriendList();
	}
	
	public static void GetKakaoInvite(String UserID){
		// Passes UserID on unchanged. The login, logout and unregister methods that follow are
		// likewise one-line calls on ViewController.
		ViewController.GetInstens().GetKakaoInvite(UserID);
	}
	
	public static void kakaoLogin(){
		ViewController.GetInstens().kakaoLogin();
	}
	
	public static void kakaoLogout(){
		ViewController.GetInstens().kakaoLogout();
	}
	
	public static void kakaoUnregister(boolean is_recovery){
		// is_recovery is passed on unchanged. The native kakaoLogoutUnregister declared below also
		// takes an is_recovery flag.
		ViewController.GetInstens().kakaoUnregister(is_recovery);
	}
	
	public static void NPAUnregister(){
		ViewController.GetInstens().NPAUnregister();
	}
	
	public static void NPARecover(){
		ViewController.GetInstens().NPARecover();
	}
	
	public static void OpenNPATermsView(){
		// The Java name differs from the ViewController method it calls, OpenTermsView. A JNI
		// lookup of this method matches this exact spelling.
		ViewController.GetInstens().OpenTermsView();
	}
	
	public static void SetOnNPALoginView(boolean is_force_agree){
		ViewController.GetInstens().SetOnNPALoginView(is_force_agree);
	}
	
	public static void SetOnNPALogOutView(){
		ViewController.GetInstens().SetOnNPALogOutView();
	}
	
	public static void SetOnNPAShareView(){
		ViewController.GetInstens().SetOnNPAShareView();
	}
	
	public static void SetOnNPAStartBanneriew(){
		// Calls SetOnNPAStartBannerView, whose spelling differs from this method's own name. The
		// end-banner method below works the same way.
		ViewController.GetInstens().SetOnNPAStartBannerView();
	}
	
	public static void SetOnNPAEndBanneriew(){
		ViewController.GetInstens().SetOnNPAEndBannerView();
	}
	
	public static void SetOnNPANotice(){
		ViewController.GetInstens().SetOnNPANoticeView();
	}
	
	public static void SetOnNPAFAQ(){
		ViewController.GetInstens().SetOnNPAFAQView();
	}
	
	public static void SetOnNPACustomerCenter(){
		ViewController.GetInstens().SetOnNPACustomerCenter();
	}
	
	public static void SetOnNPACoupon(){
		ViewController.GetInstens().SetOnNPACoupon();
	}
	
	public static void SetOnNPAPushSettingView(boolean isPush){
		ViewController.GetInstens().SetOnNPAPushSettingView(isPush);
	}
	
	//cdn 다운로드 페이지 열기
	public static void OpenDownloadPage(){
		ViewController.GetInstens().OpenDownloadPage();
	}
	
	//cdn 주소에 파일이 있는지 체크. 
	public static void GetVersionInfoToCDN(){
		ViewController.GetInstens().GetVersionInfoToCDN();
	}
	
	private static void ConsumePurchase(int pid){
		// Consumes by numeric pid. ConsumePurchasePID below does the same by product string.
		CMThread.GetInstens().ConsumePurchase(pid);
	}
	
	private static void ConsumePurchasePID(String pidStr){
		CMThread.GetInstens().ConsumePurchasePID(pidStr);
	}
	
	private static void AlreadyPurchaseItems(){
		// Passes to CMThread with no arguments and returns nothing.
		CMThread.GetInstens().AlreadyPurchaseItems();
	}
	
	private static String getPIDString(int index){
		// Maps an index to a product string through MapleLive. What an out-of-range index gives is
		// up to that method.
		return MapleLive.getPIDString(index);
	}
	
	private static void SetUserID(){
		// The TPT and user-property methods from here to TrackPurchase forward their arguments
		// unchanged to static methods of MapleLive.
		MapleLive.SetUserID();
	}
	
	private static void TPTFunnel(String name){
		MapleLive.TPTFunnel(name);
	}
	
	private static void TPTPlacement(String name){
		MapleLive.TPTPlacement(name);
	}
	
	private static void TPTCustomEvent(String category, String name, String objecttype, String actiontype, long value){
		MapleLive.TPTCustomEvent(category, name, objecttype, actiontype, value);
	}
	
	private static void SetUserLevel(int level){
		MapleLive.SetUserLevel(level);
	}
	
	private static void SetUserFriendCount(int count){
		MapleLive.SetUserFriendCount(count);
	}
	
	private static void SetUserCohotvariable(String name, int value){
		MapleLive.SetUserCohotvariable(name, value);
	}
	
	private static void TrackPurchase(String productName, String transactionId, double salesPrice){
		// salesPrice is a double and is passed on without rounding or currency conversion.
		MapleLive.TrackPurchase(productName, transactionId, salesPrice);
	}
	
	private static void TPTonUserLevelChanged(int level){
		// Goes to ViewController and not to MapleLive, unlike the other TPT methods above.
		ViewController.GetInstens().CallVeldeTixLevelChanged(level);
	}
	
	public static void TPTonEventPage(int eventIndex) {
		// Passes eventIndex to ViewController.CallVeldeTix.
		ViewController.GetInstens().CallVeldeTix(eventIndex);
	}
	
	private static boolean GetPauseState(){
		// Reports MapleLive's pause flag as it stands when called.
		return MapleLive.GetPauseState();
	}
	
	private static void MemoryLog(){
		// Calls the static DebugView.updateMemoryLog, so it needs no view instance.
		DebugView.updateMemoryLog();
	}
	
	// ////////////////////////////////////////////////////////////////
	// Native함수들
	// ////////////////////////////////////////////////////////////////
	public static native void stopNative();	
	
	/**
	 * These methods are implemented in the library loaded by the static block. Calling one whose
	 * implementation was not linked throws UnsatisfiedLinkError.
	 */
	public static native void Render_Init();
	/**
	 * isChangedResolution goes to the native side along with the new width and height.
	 */
	public static native void Render_Resize(int w, int h, boolean isChangedResolution);
	public static native void Render();
	public static native void StopRender();
	public static native int UseMemory();
	public static native void SetDeviceInfo(String[] deviceInfo);
	/**
	 * Sends one input event across, with its type code, coordinates and one extra int.
	 */
	public static native void OnEvent(int type, int x, int y, int param_1);
	public static native void recreateNative();

	public static native void nativePause();
	public static native void nativeResume();
	public static native boolean GetIsDebugInfo();
	public static native boolean GetIsNetworkLowLatency();
	public static native boolean GetIsTestServer();
	public static native boolean GetIsEditMacAddress();
	public static native String GetCurrentCharacterName();
	public static native int GetAppType();
	public static native void ReConnectLogin();
	public static native void LoadingViewClosed();
	public static native void CurrentCharacterCB(int state);
	public static native void SelectCharacterCB(int state);
	public static native void PlacementPurchaseCB(String itemName);
	public static native void PlacementRewardCB(int state, String pid, String itemName);	
	public static native void DialogCB(int state);
	public static native void HelpCB(int state);
	public static native String GetAppVersion();
	public static native void SetConnectInfo(String host, int port);	
	/**
	 * The purchase result, product index, price, currency, transaction id and receipt all cross in
	 * a single call.
	 */
	public static native void PurchaseCB(int retcode, int pidIndex, int price, String currency, String tid, String receipt);
	
	public static native int GetBuildVersion();
	public static native void GotHack();
	public static native void SetAndroidPermission(boolean b);
	/**
	 * Used in this class only to gate the Log.v calls in GetHashKey, textFieldShow and
	 * checkAddWebImageNoti.
	 */
	public static native boolean GetIsCheat();
	
	public static native void CandyCheck();
	public static native void CloseWebView();
	
	public static native void SendChatingMsg(int sendID, String playerName, String sendMsg, int setEmotion);
	public static native void SetChattingViewOff(boolean isCanUseTouch);
	public static native void useSpeaker();
	public static native void ShowSelectNeedFriend();
	public static native void nxPlaySendMessageCB(int result);
	
	public static native void SendTextFieldText(String text);
	public static native void SendTextViewText(String text);
	
	public static native void IsUseKeyboard(boolean isUse);
	
	public static native void changeChannel(String serverName);
	public static native void changeServer(String chacrterId, int world);
	public static native void getChanelList(int totalChannelCount, int currentChannelNo);
	public static native void ShowFriendList();
	
	public static native void SetChatingType(int type);
	
	public static native void kakaoLoginResult(boolean isResult);
	public static native void kakaoLogoutResult(boolean isResult);
	
	public static native void kakaoLogoutUnregister(boolean isResult, boolean is_recovery);
	
	public static native void GetkakaoLocalInfoResult(boolean isResult);
	/**
	 * Both lists cross as Java object references, so the native side reads the ArrayList and
	 * AppFriendInfo objects through JNI and does not receive copied arrays.
	 */
	public static native void SetkakaoFriendList(boolean isResult, ArrayList<AppFriendInfo> channelTalkFriendList, ArrayList<AppFriendInfo> userFriendList);
	public static native void SetKakaoInviteResult(boolean isResult, int code);
	
	public static native void SetTermsAgree(boolean isResult, int version, String signature);
	public static native void SetCDNGetVersionNeedsUpdate(boolean isUpdate);
	/**
	 * The whole process list is handed over in one array.
	 */
	public static native void SetHttpCheatProcess(String[] processList);
	
	public static native void NPACB(int code, int callback_type, String session);
	
	public static native void NpaPushSettingCB(boolean is_push);

	/**
	 * Asks the native side for the string that belongs to an int value.
	 */
	public static native String getTipStr(int val);
	
}
