/*
 * Holds one ad as parsed data plus lifecycle flags. The constructor builds Impression, Frame,
 * ViewData and Reward parts, each keeping a back-reference to this AdInfo, and the outer methods
 * read across them to answer whether the ad is valid, expired or active, or has a click URL or
 * reward. Callers set the cached, active, displayed, clicked and test-mode flags, and isActive
 * combines cached, active and the frame's expiry date. reset clears the flags and releases frame
 * bitmaps so the object can be reused.
 */
package com.veldetix.ads;

import android.graphics.Bitmap;

import com.veldetix.sdk.etc.AFGlobal;
import com.veldetix.sdk.reward.AFRewardItem;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 広告情報を保持するクラス<br>
 */
public class AdInfo implements Cloneable {
	
	public String sessionId;					//セッションID
	public Impression impression;		//広告情報
	public Frame frame;					//フレームデータ
	public ViewData viewData;			//Viewデータ
	public Reward reward;				//報酬データ

	// ------ flags ------ //
	private boolean isDisplayed;				//表示されている状態か否か
	private boolean isCached;					//Cacheされているか否か
	private boolean isTestModeEnabled;			//テスト動作状態か否か
	private boolean isActive;					//アクティブ状態か否か
	private boolean isClicked;					//クリックされた状態か否か


	/*************************
	 * constructor & destructor
	 *************************/
	
	/**
	 * コンストラクタ
	 */
	public AdInfo() {
		// Each part gets this object as its parent; the fields are public, so hasReward and
		// isLogicUsed still guard against null.
		impression = new Impression(this);
		frame = new Frame(this);
		viewData = new ViewData(this);
		reward = new Reward(this);
	}


	@Override
	public Object clone() {
		Object object = null;
		try {
			// Object.clone copies fields shallowly, so the copy shares the same Impression, Frame,
			// ViewData and Reward objects, and their adInfo still points at the original.
			object = super.clone();
		} catch (CloneNotSupportedException e) {
			// ignore
		}
		// Null is returned only if super.clone throws, which it does not for a class implementing
		// Cloneable.
		return object;
	}
	
	@Override
	protected void finalize() {
	}

	/*************************
	 * utility methods
	 *************************/

	/**
	 * 自動クローズするまでの間隔を取得する
	 * @return int 自動クローズするまでの間隔
	 */
	public int getAutoCloseTimeoutInterval() {
		return viewData.autoCloseTimeoutInterval;
	}

	/**
	 * @return String ClickURLを返す
	 */
	public String getClickUrl() {
		return impression.clickUrl;
	}

	/**
	 * ClickUrlを持っているかを返す
	 * @return ClickUrlを持っていればTrue
	 */
	public boolean hasClickUrl() {
		// Null and the empty string both count as having no click URL.
		return impression.clickUrl != null && impression.clickUrl.length() > 0;
	}
	
	/**
	 * 報酬データを持っているかを返す
	 * @return 報酬データを持っていればTrue
	 */
	public boolean hasReward(){
		return reward != null && reward.hasReward();
	}
	
	
	/**
	 * 広告情報が有効状態であるかどうか<br>
	 *  - キャッシュされていなければTrue<br>
	 *  - キャッシュされている場合はアクティブかつ期限切れでなければTrue<br>
	 * @see #setActive(boolean isActive)
	 * @return 有効状態ならばTrue
	 */
	public boolean isActive() {
		// An uncached ad is always active. A cached ad needs setActive(true) and an unexpired
		// frame: for example, cached and active with expireDate one hour ago gives false.
		return !isCached || (isActive && !isExpired());
	}

	/**
	 * Cacheされているか否かを判断する
	 * @return Cacheされている場合 True
	 */
	public boolean isCached() {
		return isCached;
	}

	/**
	 * クリックされた状態であるか否かを返す
	 * @return Click状態ならばTrue
	 */
	public boolean isClicked() {
		return isClicked;
	}

	/**
	 * 広告が表示されている状態かどうかを返す
	 * @return 表示されている状態である場合True
	 */
	public boolean isDisplayed() {
		return isDisplayed;
	}
	
	/**
	 * 広告情報の有効期限が存在する場合有効期限を過ぎているかを返す
	 * @return 有効期限を過ぎていればTrue、有効期限が設定されていなければFalse
	 */
	public boolean isExpired(){
		// A missing expiry date means the ad never expires; otherwise it is expired once the
		// current time is strictly after expireDate.
		if (frame.expireDate!=null) {
			Date currentDate = new Date();
			return currentDate.after(frame.expireDate);
		}
		return false;
	}
	
	/**
	 * ロジック使用フラグ
	 * @return ロジックを使用したらTrue
	 */
	public boolean isLogicUsed(){
		return impression != null && impression.isLogicUsed;
	}

	/**
	 * テスト状態であるか否かを返す
	 * @return テスト状態である場合True
	 */
	public boolean isTestModeEnabled() {
		return isTestModeEnabled;
	}

	/**
	 * 有効な広告データであるか否かを返す<br>
	 * @return 有効データであればTrue
	 */
	public boolean isValied() {
		boolean imageExist = true;
		boolean hasClick = true;

		// Native ads need an image path and a loaded bitmap and skip the HTML check. Every other
		// view type, including the INVALID default from ViewData, skips the image check and needs
		// htmlCode containing "action/back".
		if(viewData.viewType == AFGlobal.DEFAULT_VIEW_TYPE.NATIVE){
			imageExist = this.impression.adImagePath != null
					&& this.impression.adImagePath.length() > 0
					&& this.impression.adImage != null;
		}else{
			hasClick = this.impression.htmlCode != null && this.impression.htmlCode.contains("action/back");
		}
		return hasClick && imageExist;
	}


	/**
	 * 広告情報をリセットする
	 */
	public void reset() {
		// Clears the state flags; isClicked and the parsed Impression, ViewData and Reward values
		// are left as they are.
		isDisplayed = false;
		isCached = false;
		isTestModeEnabled = false;
		isCached = false;
		isActive = false;
		
		if(impression.adImage != null && impression.adImage.isRecycled()){
			impression.adImage=null;
		}

		// Frame bitmaps are recycled to free their pixel memory and then nulled so a second reset
		// does not recycle them again; bar, bg, title and badge are final holders, so only the
		// bitmaps need null checks.
		if (frame.bar.bg.image != null) {
			frame.bar.bg.image.recycle(); frame.bar.bg.image = null;
		}
		if (frame.bar.title.image != null) {
			frame.bar.title.image.recycle(); frame.bar.title.image = null;
		}
		if (frame.badge.image != null) {
			frame.badge.image.recycle(); frame.badge.image = null;
		}
	}
	
	/**
	 * @param isActive Activeならばtrue
	 */
	public void setActive(boolean isActive) {
		this.isActive = isActive;
	}
	
	/**
	 * setter 自動クローズするまでの間隔を設定する
	 * @param autoCloseTimeoutInterval 自動クローズするまでの間隔
	 */
	public void setAutoCloseTimeoutInterval(int autoCloseTimeoutInterval) {
		viewData.autoCloseTimeoutInterval = autoCloseTimeoutInterval;
	}
	
	
	/**
	 * @param isCached Cacheされた状態にするtrue
	 */
	public void setCached(boolean isCached) {
		this.isCached = isCached;
	}
	
	/**
	 * @param isClicked Click状態にするtrue
	 */
	public void setClicked(boolean isClicked) {
		this.isClicked = isClicked;
	}
	
	/**
	 * @param isDisplayed 広告表示状態にするtrue
	 */
	public void setDisplayed(boolean isDisplayed) {
		this.isDisplayed = isDisplayed;
	}
	
	/**
	 * @param isTestModeEnabled テスト状態にするtrue
	 */
	public void setTestModeEnabled(boolean isTestModeEnabled) {
		this.isTestModeEnabled = isTestModeEnabled;
	}
	
	/**
	 * 広告動作が自動クローズされる状態であるかを判断する
	 * @return 自動クローズされる場合 Trueを返す
	 */
	public boolean useAutoClose() {
		// A zero or negative interval means no auto close: 5 enables it, while 0, the int default
		// until set, disables it.
		return viewData.autoCloseTimeoutInterval > 0;
	}

	/**
	 *	広告情報：サーバーレスポンス
	 */
	public static class Impression {
		// ------ for ad view ------ //
		public String adType;
		public Bitmap adImage;					//広告画像
		public String adImagePath;
		public String adImpressionId;
		public String clickUrl;
		public String htmlCode;
		public String accessToken;
		public String installIdentifier;
		public boolean isLogicUsed;				//ロジックを使ったか否か
		/**
		 * Set once by the constructor to the AdInfo that created this part.
		 */
		final AdInfo adInfo;					//親のAdInfoインスタンス
		/*************************
		 * constructor
		 *************************/

		/**
		 * @param adInfo 親のAdInfo
		 */
		public Impression(AdInfo adInfo){
			this.adInfo=adInfo;
		}
	
	}

	/**
	 *	報酬情報：サーバーレスポンス
	 */
	public static class Reward {
		public List<AFRewardItem> items;
		public boolean valid;
		public REWARD_LOGIC_TYPE logicType;
		public REWARD_CHECK_PHASE status;
		public String token;
		public int expireSeconds;
		final AdInfo adInfo;					//親のAdInfoインスタンス
	
		/*************************
		 * constructor
		 *************************/

		/**
		 * @param adInfo 親のAdInfo
		 */
		public Reward(AdInfo adInfo){
			this.adInfo=adInfo;
			// A new Reward starts invalid with an empty, non-null item list, so hasReward is false
			// until items are added.
			this.valid=false;
			this.items=new ArrayList<AFRewardItem>();
		}
	
		/**
		 * 報酬品を持っているかを返す
		 * @return 報酬品を持っていればTrue
		 */
		public boolean hasReward(){
			// Checks only the item count; valid, logicType and status are not consulted.
			return items.size()>0;
		}
  
	}

	/**
	 * 広告の表示設定データ
	 */
	public static class ViewData {

		public AFGlobal.DEFAULT_VIEW_TYPE viewType;
		public int autoCloseTimeoutInterval;

		public boolean displayCloseButton;

		public boolean canCloseWhenClickedBg;
		public boolean isOverridingCloseMode;
		public int contentSizeTypeIndex;

		// ------ for internal use ------ //
		final AdInfo adInfo;					//親のAdInfoインスタンス
	
		/*************************
		 * constructor
		 *************************/
		public ViewData(AdInfo adInfo){
			this.adInfo=adInfo;
			// Starts as INVALID until a view type is assigned, which sends isValied down its
			// non-native branch.
			this.viewType = AFGlobal.DEFAULT_VIEW_TYPE.INVALID;
		}
	}

	/**
	 * Value type of Reward.status.
	 */
	public static enum REWARD_CHECK_PHASE {
		NONE,						///< 検証なし
		INCOMPLETED,				///< 検証中
		INSTALL_CHECK_COMPLETED,	///< インストールチェック完了
		COMPLETED					///< 完了
	}

	/**
	 * Value type of Reward.logicType.
	 */
	public static enum REWARD_LOGIC_TYPE {
	  LOGIC_NONE,					///< ロジックNone
	  LOGIC_INSTALL_CHECK			///< アプリインストールチェック
	}

	/**
	 * The native frame around a picture ad: its colour, the bar over it and the expiry.
	 */
	public static class Frame {
		/**
		 * Read by AdInfo.isExpired; null means no expiry.
		 */
		public Date expireDate;
		public String frameColor;
		public final Bar bar = new Bar();
		public final Image badge = new Image();
		final AdInfo adInfo;

		public Frame(AdInfo adInfo) {
			this.adInfo = adInfo;
		}

		public static class Bar {
			public int height;
			public final Image bg = new Image();
			public final Image title = new Image();
		}

		public static class Image {
			/**
			 * Recycled and cleared by AdInfo.reset for the bar background, the bar title and the
			 * badge.
			 */
			public Bitmap image;
			public boolean visible;
		}
	}
}
