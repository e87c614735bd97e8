/*
 * A base class for ad views that tracks a four-state phase and runs the show and close sequences.
 * show stores the listener, animation flag and request, calls the subclass's showImpl, then either
 * fades in or goes straight to SHOWN. Reaching SHOWN starts the auto-close timer. close is ignored
 * while the view is already closed or closing; otherwise it stops the timer and either fades out
 * or calls closeImpl at once. Subclasses end closeImpl with onPostCloseImpl, which requests a
 * cache for the event, clears the request, notifies the listener once and resets the click status.
 */
package com.veldetix.sdk.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.RelativeLayout;

import com.veldetix.sdk.AFShowListener;
import com.veldetix.sdk.etc.AFGlobal;
import com.veldetix.sdk.etc.AFPhase;
import com.veldetix.sdk.request.AFImpressionRequest;
import com.veldetix.sdk.request.AFRequestManager;
import com.veldetix.sdk.util.AFResourceUtil;
import com.veldetix.sdk.util.AFTimer;

/**
 * 広告を表示するViewの基底クラスです。
 * 表示／非表示のコントロールに加えて、広告の表示や非表示時の挙動をコントロールしています。
 */
abstract public class AFView extends RelativeLayout {


	/**
	 * The phase starts in CLOSED. show moves it to SHOWING or SHOWN, and close moves it to CLOSING
	 * or CLOSED. The animation listeners complete the SHOWING and CLOSING transitions.
	 */
	static class Phase extends AFPhase<AFView, Phase.PhaseEnum> {

		/**
		 * Viewのフェーズの種類。
		 */
		enum PhaseEnum {
			CLOSED, CLOSING, SHOWING, SHOWN
		}

		public Phase(AFView target) {
			super(target, PhaseEnum.CLOSED);
		}

		public void closed() {
			setPhase(PhaseEnum.CLOSED);
		}

		public void closing() {
			setPhase(PhaseEnum.CLOSING);
		}

		public boolean isClosed() {
			return isPhase(PhaseEnum.CLOSED);
		}

		public boolean isClosing() {
			return isPhase(PhaseEnum.CLOSING);
		}

		public boolean isShowing() {
			return isPhase(PhaseEnum.SHOWING);
		}

		public boolean isShown() {
			return isPhase(PhaseEnum.SHOWN);
		}

		public void showing() {
			setPhase(PhaseEnum.SHOWING);
		}

		public void shown() {
			setPhase(PhaseEnum.SHOWN);
		}

	}

	/**
	 * 広告表示Viewのタップ状態を保持するクラス。
	 */
	class Statuses {

		/**
		 * This flag is set by taps and reset only in onPostCloseImpl, so it tells the show
		 * listener whether the ad was tapped during that showing.
		 */
		private boolean clicked = false;

		public void clicked() {
			clicked = true;
		}

		public boolean isClicked() {
			return clicked;
		}

		public void reset() {
			clicked = false;
		}

	}

	/**
	 * 閉じるまでの広告表示時間を管理するクラス。
	 */
	private AFTimer autoCloseTimer = null;

	/**
	 * 広告表示の終了を通知するリスナ。
	 */
	private AFShowListener showListener = null;

	/**
	 * 表示アニメーション。
	 */
	private Animation showAnimation = null;

	/**
	 * 閉じるアニメーション。
	 */
	private Animation closeAnimation = null;

	/**
	 * Viewのフェーズを保持。
	 */
	Phase phase = new Phase(this);

	/**
	 * 広告表示Viewのステータスを保持。
	 */
	protected Statuses statuses = new Statuses();

	/**
	 * 現在のリクエスト情報。
	 */
	private AFImpressionRequest impressionRequest = null;

	/**
	 * true:アニメーションを使用する/false:使用しない。
	 */
	private boolean useAnimation = true;

	/**
	 * コンストラクタ。
	 * 
	 * @param context Android Contextインスタンス。
	 */
	public AFView(Context context) {
		super(context);
		// The context must be an Activity, since it is cast here. It is registered with
		// AFActivityManager, which the native panel later reads when sizing.
		AFActivityManager.getInstance().setActivity((Activity) context);
		init();
	}

	/**
	 * コンストラクタ。
	 * 
	 * @param context Android Contextインスタンス。
	 * @param attrs XMLインフレーション時のAttributeSet。
	 */
	public AFView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// In edit mode both the cast and the registration are skipped.
		if (! isInEditMode()) {
			AFActivityManager.getInstance().setActivity((Activity) context);
		}
		init();
	}

	/**
	 * 広告の表示時間を設定して、広告を閉じるタイマーを始動します。
	 */
	final void autoClose() {
		// A request must be set. The interval is in seconds, so a value of 5 becomes a 5000 ms
		// deadline, after which the view closes itself.
		AFImpressionRequest request = getImpressionRequest();
		if (request.getAdInfo().useAutoClose()) {
			this.autoCloseTimer.start(
					request.getAdInfo().viewData.autoCloseTimeoutInterval * 1000,
					new AFTimer.DeadlineListener() {
						public void onFinish() {
							AFView.this.close();
						}
					}
					);
		}
	}

	/**
	 * イニシャライザ。
	 */
	private void init() {
		autoCloseTimer = new AFTimer();
        showAnimation = new AlphaAnimation(0.0f, 1.0f);
        showAnimation.setDuration(400);
        showAnimation.setAnimationListener(new Animation.AnimationListener() {
			public void onAnimationEnd(Animation animation) {
				// The phase becomes SHOWN only when the fade-in ends, and only then does the
				// auto-close countdown start.
				AFView.this.phase.shown();
				AFView.this.autoClose();
			}
			public void onAnimationRepeat(Animation animation) {}
			public void onAnimationStart(Animation animation) {}
		});
		closeAnimation = new AlphaAnimation(1.0f, 0.0f);
		closeAnimation.setDuration(400);
		closeAnimation.setAnimationListener(new Animation.AnimationListener() {
			public void onAnimationEnd(Animation animation) {
				// The phase is set to CLOSED before closeImpl, so any close call made during
				// closeImpl is ignored.
				AFView.this.phase.closed();
				AFView.this.closeImpl();
			}
			public void onAnimationRepeat(Animation animation) {}
			public void onAnimationStart(Animation animation) {}
		});
	}

	/**
	 * 広告表示の終了を通知するリスナをセットします。
	 * 
	 * @param finishListener 広告表示の終了を通知するリスナ。
	 */
	private void setShowListener(AFShowListener finishListener) {
		this.showListener = finishListener;
	}

	/**
	 * 現在表示しているViewを閉じます。
	 */
	void close() {
		close(useAnimation());
	}

	/**
	 * 現在表示しているViewを閉じます。
	 * 
	 * @param useAnimation 広告を閉じるときのアニメーションの可否。
	 */
	void close(boolean useAnimation) {
		// Repeated calls, such as a second tap during the fade-out, are ignored while the phase is
		// CLOSING or CLOSED.
		if (phase.isClosed() || phase.isClosing()) {return;}
		// The flag is stored so that the no-argument close reuses it later.
		setUseAnimation(useAnimation);
		// The timer is stopped first so it cannot trigger another close after this one.
		autoCloseTimer.stop();
		if (useAnimation()) {
			phase.closing();
			startCloseAnimation();
		} else {
			phase.closed();
			closeImpl();
		}
	}

	/**
	 * 閉じているときの処理を実装します。
	 * 閉じ始めてから、アニメーションを実行して本メソッドを呼び出すまでに
	 * 時間がかかる場合があるので、このメソッドではインプレッションリクエストのクリアを行わないようにし、
	 * クリアする処理は{@link AFView#onPostCloseImpl()}で行うようにしてください。
	 */
	abstract void closeImpl();

	/**
	 * 閉じるアニメーションを取得します。
	 * 
	 * @return 閉じるアニメーション
	 */
	protected Animation getCloseAnimation() {
		return closeAnimation;
	}

	/**
	 * 現在サーバーから取得している最新のインプレッションリクエストを取得します。
	 * 
	 * @return 現在取得している最新のインプレッションリクエスト。
	 */
	public AFImpressionRequest getImpressionRequest() {
		return impressionRequest;
	}

	/**
	 * 表示アニメーションを取得します。
	 * 
	 * @return 表示アニメーション
	 */
	protected Animation getShowAnimation() {
		return showAnimation;
	}

	/**
	 * リソースから属性値の取得を試みます。
	 * 
	 * @param context Android Contextインスタンス。
	 * @param attrs 属性値情報を保持したAttributeSet。
	 * @return リソースから取得出来た場合は"veldetix"に設定された属性値情報を保持したTypedArray。
	 * 		     取得出来なかった場合はnull。
	 */
	protected TypedArray getTypedArray(Context context, AttributeSet attrs) {
		int[] resourceId = AFResourceUtil.getResourceDeclareStyleableIntArray(context, AFGlobal.STYLEABLE_NAME);
		// Returns null when the styleable can't be found. Otherwise the attributes come only from
		// attrs and the theme, with no default style.
		return resourceId == null ? null : context.getTheme().obtainStyledAttributes(attrs, resourceId, 0, 0);
	}

	/**
	 * 自動生成された広告表示Viewか否かの判定結果を返します。
	 * 
	 * @return true：自動生成された広告表示View。false：クライアントが生成して配置する広告表示View。
	 */
	public boolean isDefaultView() {
		return false;
	}

	/**
	 * 押されたか否かの状態を取得します。
	 * 
	 * @return 取得結果。true：タップしている状態/false：タップしていない状態。
	 */
	public boolean isUserClicked() {
	    return statuses.isClicked();
	}

	/**
	 * 閉じているときの広告表示後処理を実装。
	 */
	protected void onPostCloseImpl() {
		// A request must be set, because its event index is read before the request is cleared.
		int eventIndex = getImpressionRequest().getEventIndex();
		AFRequestManager.getInstance().requestCache(eventIndex);
		setImpressionRequest(null);
		if (showListener != null) {
			showListener.onFinish(eventIndex, this);
			// The listener is dropped after one call, so each show notifies it at most once.
			showListener = null;
		}
		statuses.reset();
	}

    /**
     * サイズ指定インデックスとこのViewをAFViewManagerで対応付けます。
     * 
     * @param index サイズ指定インデックス。
     */
    public void setImageSizeIndex(int index) {
        AFViewManager.getInstance().matchView(index, this);
    }

	/**
	 * 最新のインプレッションリクエストをセットします。
	 * 
	 * @param request 新しく作成したインプレッションリクエスト。
	 */
	public void setImpressionRequest(AFImpressionRequest request) {
		this.impressionRequest = request;
	}

	/**
	 * アニメーションの可否をセットします。
	 * 
	 * @param useAnimation true:アニメーションを使用する/false:使用しない。
	 */
	protected void setUseAnimation(boolean useAnimation) {
		this.useAnimation = useAnimation;
	}

	/**
	 * 表示します。
	 * 
	 * @param request インプレッションリクエスト。
	 * @param useAnimation アニメーションの可否。
	 * @param showListener 広告表示の終了を通知するリスナ。
	 */
	void show(AFImpressionRequest request, boolean useAnimation, AFShowListener showListener) {
		// There is no phase check here. The request is stored before showImpl because subclasses
		// and their children read it through getImpressionRequest.
		setShowListener(showListener);
		setUseAnimation(useAnimation);
		setImpressionRequest(request);
		showImpl(request);
		if (useAnimation()) {
			phase.showing();
			startShowAnimation();
		} else {
			phase.shown();
			// Without animation, the view counts as shown at once and the auto-close timer starts
			// immediately.
			autoClose();
		}
	}

	/**
	 * 表示しているときの処理を実装します。
	 * 表示を開始した直後にこのメソッドが呼び出されています。
	 * 
	 * @param request インプレッションリクエスト。
	 */
	abstract void showImpl(AFImpressionRequest request);

	/**
	 * Viewを閉じるようアニメーションを開始します。
	 * アニメーションが終了したら、必ず{@link AFView#onPostCloseImpl()}を呼び出す必要があります。
	 */
	protected abstract void startCloseAnimation();

	/**
	 * Viewを表示するようアニメーションを開始します。
	 */
	protected abstract void startShowAnimation();

	/**
	 * アニメーションの可否を取得します。
	 * 
	 * @return true:アニメーションを使用する/false:使用しない。
	 */
	protected boolean useAnimation() {
		return useAnimation;
	}

}
