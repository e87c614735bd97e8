// Stand-in for the game engine library libMapleLiveN (a native engine that can't be had here), as a
// Robolectric shadow of Natives' native methods. The engine draws nothing and calls nothing by itself;
// each call from Java is recorded in calls ("Name arg,arg,..."), flags answer false, numbers 0, and
// the text queries answer plain text. Tests and runs play the engine's part by calling Natives'
// static callbacks, as the native code would.
package com.callalin.skyproject.jni;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import com.callalin.mapleliven.AppFriendInfo;

@Implements(Natives.class)
public class ShadowNatives {
	/** Every call the Java side made into the engine, oldest first. */
	public static final List<String> calls = new ArrayList<String>();
	/** What GetIsDebugInfo answers: a debug build of the engine shows the memory overlay. */
	public static boolean debugInfo = false;

	/**
	 * Builds "Name a,b,c": a space before the first argument and commas after it. Object[]
	 * arguments are printed element by element with Arrays.toString, and others with
	 * String.valueOf, so null prints as null.
	 */
	private static void record(String name, Object... args) {
		StringBuilder b = new StringBuilder(name);
		for (int i = 0; i < args.length; i++) {
			Object a = args[i];
			b.append(i == 0 ? ' ' : ',').append(a instanceof Object[] ? Arrays.toString((Object[]) a) : String.valueOf(a));
		}
		// Added under the list's lock because callsOf reads under the same lock, so a reader never
		// sees a half-made change.
		synchronized (calls) {
			calls.add(b.toString());
		}
	}

	/** The recorded calls whose name is the given one. */
	public static List<String> callsOf(String name) {
		List<String> found = new ArrayList<String>();
		synchronized (calls) {
			for (String c : calls) {
				// A match needs the exact name or the name followed by a space, so "Render" does
				// not pick up "Render_Init" entries.
				if (c.equals(name) || c.startsWith(name + " ")) found.add(c);
			}
		}
		return found;
	}

	@Implementation
	public static void stopNative() {
		record("stopNative");
	}

	@Implementation
	public static void Render_Init() {
		record("Render_Init");
	}

	@Implementation
	public static void Render_Resize(int w, int h, boolean isChangedResolution) {
		record("Render_Resize", w, h, isChangedResolution);
	}

	@Implementation
	public static void Render() {
		record("Render");
	}

	@Implementation
	public static void StopRender() {
		record("StopRender");
	}

	@Implementation
	public static int UseMemory() {
		record("UseMemory"); return 0;
	}

	@Implementation
	public static void SetDeviceInfo(String[] deviceInfo) {
		// The cast keeps the array as one argument; without it, varargs would spread its strings
		// into separate arguments.
		record("SetDeviceInfo", (Object) deviceInfo);
	}

	@Implementation
	public static void OnEvent(int type, int x, int y, int param_1) {
		record("OnEvent", type, x, y, param_1);
	}

	@Implementation
	public static void recreateNative() {
		record("recreateNative");
	}

	@Implementation
	public static void nativePause() {
		record("nativePause");
	}

	@Implementation
	public static void nativeResume() {
		record("nativeResume");
	}

	@Implementation
	public static boolean GetIsDebugInfo() {
		record("GetIsDebugInfo"); return debugInfo;
	}

	@Implementation
	public static boolean GetIsNetworkLowLatency() {
		record("GetIsNetworkLowLatency"); return false;
	}

	@Implementation
	public static boolean GetIsTestServer() {
		record("GetIsTestServer"); return false;
	}

	@Implementation
	public static boolean GetIsEditMacAddress() {
		record("GetIsEditMacAddress"); return false;
	}

	@Implementation
	public static String GetCurrentCharacterName() {
		record("GetCurrentCharacterName"); return "";
	}

	@Implementation
	public static int GetAppType() {
		record("GetAppType"); return 0;
	}

	@Implementation
	public static void ReConnectLogin() {
		record("ReConnectLogin");
	}

	@Implementation
	public static void LoadingViewClosed() {
		record("LoadingViewClosed");
	}

	@Implementation
	public static void CurrentCharacterCB(int state) {
		record("CurrentCharacterCB", state);
	}

	@Implementation
	public static void SelectCharacterCB(int state) {
		record("SelectCharacterCB", state);
	}

	@Implementation
	public static void PlacementPurchaseCB(String itemName) {
		record("PlacementPurchaseCB", itemName);
	}

	@Implementation
	public static void PlacementRewardCB(int state, String pid, String itemName) {
		record("PlacementRewardCB", state, pid, itemName);
	}

	@Implementation
	public static void DialogCB(int state) {
		record("DialogCB", state);
	}

	@Implementation
	public static void HelpCB(int state) {
		record("HelpCB", state);
	}

	@Implementation
	public static String GetAppVersion() {
		record("GetAppVersion"); return "1.0";
	}

	@Implementation
	public static void SetConnectInfo(String host, int port) {
		record("SetConnectInfo", host, port);
	}

	@Implementation
	public static void PurchaseCB(int retcode, int pidIndex, int price, String currency, String tid, String receipt) {
		record("PurchaseCB", retcode, pidIndex, price, currency, tid, receipt);
	}

	@Implementation
	public static int GetBuildVersion() {
		record("GetBuildVersion"); return 0;
	}

	@Implementation
	public static void GotHack() {
		record("GotHack");
	}

	@Implementation
	public static void SetAndroidPermission(boolean b) {
		record("SetAndroidPermission", b);
	}

	@Implementation
	public static boolean GetIsCheat() {
		record("GetIsCheat"); return false;
	}

	@Implementation
	public static void CandyCheck() {
		record("CandyCheck");
	}

	@Implementation
	public static void CloseWebView() {
		record("CloseWebView");
	}

	@Implementation
	public static void SendChatingMsg(int sendID, String playerName, String sendMsg, int setEmotion) {
		record("SendChatingMsg", sendID, playerName, sendMsg, setEmotion);
	}

	@Implementation
	public static void SetChattingViewOff(boolean isCanUseTouch) {
		record("SetChattingViewOff", isCanUseTouch);
	}

	@Implementation
	public static void useSpeaker() {
		record("useSpeaker");
	}

	@Implementation
	public static void ShowSelectNeedFriend() {
		record("ShowSelectNeedFriend");
	}

	@Implementation
	public static void nxPlaySendMessageCB(int result) {
		record("nxPlaySendMessageCB", result);
	}

	@Implementation
	public static void SendTextFieldText(String text) {
		record("SendTextFieldText", text);
	}

	@Implementation
	public static void SendTextViewText(String text) {
		record("SendTextViewText", text);
	}

	@Implementation
	public static void IsUseKeyboard(boolean isUse) {
		record("IsUseKeyboard", isUse);
	}

	@Implementation
	public static void changeChannel(String serverName) {
		record("changeChannel", serverName);
	}

	@Implementation
	public static void changeServer(String chacrterId, int world) {
		record("changeServer", chacrterId, world);
	}

	@Implementation
	public static void getChanelList(int totalChannelCount, int currentChannelNo) {
		record("getChanelList", totalChannelCount, currentChannelNo);
	}

	@Implementation
	public static void ShowFriendList() {
		record("ShowFriendList");
	}

	@Implementation
	public static void SetChatingType(int type) {
		record("SetChatingType", type);
	}

	@Implementation
	public static void kakaoLoginResult(boolean isResult) {
		record("kakaoLoginResult", isResult);
	}

	@Implementation
	public static void kakaoLogoutResult(boolean isResult) {
		record("kakaoLogoutResult", isResult);
	}

	@Implementation
	public static void kakaoLogoutUnregister(boolean isResult, boolean is_recovery) {
		record("kakaoLogoutUnregister", isResult, is_recovery);
	}

	@Implementation
	public static void GetkakaoLocalInfoResult(boolean isResult) {
		record("GetkakaoLocalInfoResult", isResult);
	}

	@Implementation
	public static void SetkakaoFriendList(boolean isResult, ArrayList<AppFriendInfo> channelTalkFriendList, ArrayList<AppFriendInfo> userFriendList) {
		record("SetkakaoFriendList", isResult, channelTalkFriendList, userFriendList);
	}

	@Implementation
	public static void SetKakaoInviteResult(boolean isResult, int code) {
		record("SetKakaoInviteResult", isResult, code);
	}

	@Implementation
	public static void SetTermsAgree(boolean isResult, int version, String signature) {
		record("SetTermsAgree", isResult, version, signature);
	}

	@Implementation
	public static void SetCDNGetVersionNeedsUpdate(boolean isUpdate) {
		record("SetCDNGetVersionNeedsUpdate", isUpdate);
	}

	@Implementation
	public static void SetHttpCheatProcess(String[] processList) {
		record("SetHttpCheatProcess", (Object) processList);
	}

	@Implementation
	public static void NPACB(int code, int callback_type, String session) {
		record("NPACB", code, callback_type, session);
	}

	@Implementation
	public static void NpaPushSettingCB(boolean is_push) {
		record("NpaPushSettingCB", is_push);
	}

	@Implementation
	public static String getTipStr(int val) {
		record("getTipStr", val); return "Tip " + val;
	}
}
