/*
 * An ad view placed in a layout: a transparent container with the ad image at the top-left and a
 * close button in the top-right corner. When built from XML, it reads styleable attributes to set
 * the close button image. If a size index is given, it also registers itself with AFViewManager
 * under that index. AFView drives show and close. showImpl puts the request's image and info on
 * the image view, and closeImpl restores the default image before the shared post-close step.
 */
package com.veldetix.sdk.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.veldetix.ads.AdInfo;
import com.veldetix.sdk.etc.AFGlobal;
import com.veldetix.sdk.request.AFImpressionRequest;
import com.veldetix.sdk.util.AFResourceUtil;

/**
 * 広告を表示するフローティングView。
 */
public final class AFFloatingView extends AFView {

	/**
	 * 広告を表示するView。
	 */
	private AFAdImageView adImageView = null;

	/**
	 * 広告を閉じるボタンを表示するView。
	 */
	private CloseButton closeButton = null;

	/**
	 * コンストラクタ。
	 * 
	 * @param context Android Contextインスタンス。
	 */
	public AFFloatingView(Context context) {
		super(context);
		init();
		initAdImageView(context);
		initCloseButton(context);
	}

	/**
	 * コンストラクタ。
	 * 
	 * @param context Android Contextインスタンス。
	 * @param attrs XMLインフレーション時のAttributeSet。
	 */
	public AFFloatingView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Null when the "veldetix" styleable is not found in resources.
		TypedArray typedArray = getTypedArray(context, attrs);
		init();
		initAdImageView(context);
		initCloseButton(context);
		// The close image and size index are read before typedArray is recycled below. Recycling
		// is skipped in edit mode and when no styleable was found.
		setCloseButtonImage(AFResourceUtil.getCloseButtonImageFromXml(context, typedArray));
		int imageSizeIndex = AFResourceUtil.getImageSizeIndex(context, typedArray);
		// INVALID_IMAGE_SIZE_INDEX means no size index was given, so the view is not registered
		// with AFViewManager.
		if (imageSizeIndex != AFGlobal.INVALID_IMAGE_SIZE_INDEX) {
			setImageSizeIndex(imageSizeIndex);
		}
		if (! isInEditMode() && typedArray != null) {
			typedArray.recycle();
		}
	}

	/**
	 * コンストラクタ。
	 * 
	 * @param context Android Contextインスタンス。
	 * @param attrs XMLインフレーション時のAttributeSet。
	 * @param defaultStyle デフォルトスタイルID。
	 */
	public AFFloatingView(Context context, AttributeSet attrs, int defaultStyle) {
		// defaultStyle is not used; this constructor defers to the two-argument one.
		this(context, attrs);
	}

	/**
	 * イニシャライザ。
	 */
	private void init() {
		setBackgroundColor(Color.TRANSPARENT);
	}

	/**
	 * 広告表示用Viewのイニシャライザ。
	 * 
	 * @param context Android Contextインスタンス。
	 */
	private void initAdImageView(Context context) {
		adImageView = new AFAdImageView(context);
		// A tap without a request does nothing. Otherwise the click is recorded first, and the
		// view closes unless the ad overrides close mode.
		adImageView.setOnClickListener(new OnClickListener() {
			public void onClick(View view) {
				AFImpressionRequest request = getImpressionRequest();
				if (request != null) {
					AdInfo adInfo = request.getAdInfo();
					statuses.clicked();
					if (! adInfo.viewData.isOverridingCloseMode) {
						close();
					}
				}
			}
		});
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		addView(adImageView, params);
	}

	/**
	 * 閉じるボタン用Viewのイニシャライザ。
	 * 
	 * @param context Android Contextインスタンス。
	 */
	private void initCloseButton(final Context context) {
		closeButton = new CloseButton(context);
		// Unlike the button in the default native bar, this one closes without checking the ad's
		// displayCloseButton flag.
		closeButton.setOnClickListener(new OnClickListener() {
			public void onClick(View view) {
				close();
			}
		});
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// WRAP_CONTENT lets the button take its image's size, and it is pinned to the top-right
		// corner over the ad image.
		params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		addView(closeButton, params);
	}

	/**
	 * 閉じているときの処理を実装します。
	 * 閉じ始めてから、アニメーションを実行して本メソッドを呼び出すまでに
	 * 時間がかかる場合があるので、このメソッドではインプレッションリクエストのクリアを行わないようにし、
	 * クリアする処理は{@link AFView#onPostCloseImpl()}で行うようにしてください。
	 */
	@Override
	protected void closeImpl() {
		setVisibility(GONE);
		// Restoring the default image and clearing the ad info leaves the view ready for the next
		// show. onPostCloseImpl runs last because it still reads the request.
		adImageView.setAdImage(adImageView.getDefaultAdImage());
		adImageView.setAdInfo(null);
		onPostCloseImpl();
	}

	/**
	 * 閉じるボタンに表示する画像をセットします。
	 * 
	 * @param drawable 閉じるボタンに表示する画像。
	 */
	public void setCloseButtonImage(Drawable drawable) {
		closeButton.setImage(drawable);
	}

	/**
	 * 表示しているときの処理を実装します。
	 * 表示を開始した直後にこのメソッドが呼び出されています。
	 */
	@Override
	protected void showImpl(AFImpressionRequest request) {
		// The view becomes visible before the fade starts. The base class starts the show
		// animation after this method returns.
		setVisibility(VISIBLE);
		adImageView.setAdImage(request.getAdImage());
		adImageView.setAdInfo(request.getAdInfo());
		bringToFront();
	}

	/**
	 * Viewを閉じるようアニメーションを開始します。
	 * アニメーションが終了したら、必ず{@link AFView#onPostCloseImpl()}を呼び出す必要があります。
	 */
	@Override
	protected void startCloseAnimation() {
		startAnimation(getCloseAnimation());
	}

	/**
	 * Viewを表示するようアニメーションを開始します。
	 */
	@Override
	protected void startShowAnimation() {
		startAnimation(getShowAnimation());
	}

}
