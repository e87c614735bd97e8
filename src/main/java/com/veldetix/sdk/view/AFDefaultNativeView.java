/*
 * Builds the native ad panel: a bar with a stretched background image, a logo image and a close
 * button, placed above a colored frame that holds the ad image. The owning wrapper calls doShowAd
 * to show an ad and doCloseAd to hide the panel. doShowAd scales the image to the screen, sizes
 * the bar and frame from the ad info, and makes the panel visible. Taps on the ad image, the bar
 * background and the close button all go back to that wrapper through parentView. That field must
 * be set with setDefaultViewWrapper before any tap arrives.
 */
package com.veldetix.sdk.view;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.veldetix.ads.AdInfo;
import com.veldetix.ads.DeviceInfo;
import com.veldetix.sdk.request.AFImpressionRequest;
import com.veldetix.sdk.util.AFResourceUtil;
import com.veldetix.sdk.util.converter.DpToPx;

/**
 * SDKが標準で表示するネイティブ広告用View。
 * 表示すべき広告内容を受け取ったら以下のようなViewを構築して広告を表示する。
 * AFDefaultNativeView
 *  + barLayout (BarLayout)
 *  +- backgroundImageView (ImageView)
 *  +- textImageView (ImageView)
 *  +- closeButton (CloseButton)
 *  + adImageFrameLayout (AdImageFrameLayout)
 *  +- adImageView (AFAdImageView)
 */
public class AFDefaultNativeView extends RelativeLayout {

	/**
	 * AdImageFrameLayoutのデフォルトの背景色。
	 */
	static final int DEFAULT_BACKGROUND_COLOR = Color.parseColor("#f6f6f6");

	/**
	 * AdImageFrameLayoutの余白用定数。
	 */
	private static final float FRAME_MARGIN = 5.0f;

	/**
	 * 広告Imageの縦方向の余白用定数。
	 */
	private static final float HEIGHT_MARGIN = 10.0f;

	/**
	 * BarLayoutを生成するViewID。
	 */
	private static final int barLayoutViewId;

	/**
	 * AdImageFrameLayoutを生成するViewID。
	 */
	private static final int adImageFrameLayoutViewId;

/**
	 * 広告Imageの横方向の余白用定数。
	 */
	private static final float WIDTH_MARGIN = 40.0f;

	/**
	 * Viewを識別するためのID生成用変数。
	 */
	private static int viewIdBase = 100;

	/**
	 * The frame that sits below the bar and holds the ad image. As an inner class, its click
	 * handler and setFrameLayout can reach the outer parentView and barLayout.
	 */
	class AdImageFrameLayout extends RelativeLayout {

		/**
		 * 広告Imageを表示するView。
		 */
		private AFAdImageView adImageView = null;

		/**
		 * コンストラクタ。
		 * 
		 * @param context Android Contextインスタンス。
		 */
		public AdImageFrameLayout(Context context) {
			super(context);
			adImageView = new AFAdImageView(context);
			// A tap with no current impression request does nothing. Otherwise the click is
			// recorded before closing. That way it is still set when onPostCloseImpl hands the
			// view to the show listener, which happens before the click status is reset.
			adImageView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					AFImpressionRequest request = parentView.getImpressionRequest();
					if (request != null) {
						AdInfo info = request.getAdInfo();
						parentView.clicked();
						// In overriding close mode the ad stays open after the tap, and only the
						// click is recorded.
						if (! info.viewData.isOverridingCloseMode) {
							parentView.close();
						}
					}
				}
			});
			addView(adImageView);
		}

		/**
		 * 広告Imageをセットします。
		 * 
		 * @param adImage 広告Imageとなる画像。
		 */
		public void setAdImage(Bitmap adImage) {
			adImageView.setAdImage(adImage);
		}

		/**
		 * 広告Imageの縦横幅を指定されたpx単位でセットします。
		 * 
		 * @param w 広告Imageの横幅(px)。
		 * @param h 広告Imageの縦幅(px)。
		 */
		public void setAdImageSize(int w, int h) {
			// The image is centered horizontally and pinned to the frame's top. The extra
			// FRAME_MARGIN height that doShowAd adds to the frame therefore falls below the image.
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(w, h);
			params.addRule(RelativeLayout.CENTER_HORIZONTAL);
			params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			adImageView.setLayoutParams(params);
		}

		/**
		 * 広告情報をセットします。
		 * 
		 * @param adInfo 広告情報。
		 */
		public void setAdInfo(AdInfo adInfo) {
			adImageView.setAdInfo(adInfo);
		}

		/**
		 * 枠色をセットします。
		 * 
		 * @param colorCode 枠色。
		 */
		public void setFrameColor(String colorCode) {
			// Any exception thrown while parsing colorCode leaves the frame at
			// DEFAULT_BACKGROUND_COLOR.
			int color = DEFAULT_BACKGROUND_COLOR;
			try {
				color = Color.parseColor(colorCode);
			} catch (Exception e) {
				/**
				 * 不正なカラーコード文字列が指定されても例外をスローせず
				 * デフォルトの色のまま表示。
				 */
			}
			setBackgroundColor(color);
		}

		/**
		 * AdImageFrameLayoutの縦幅と横幅をセットします。
		 * 
		 * @param w 横幅(px)。
		 * @param h 縦幅(px)。
		 */
		public void setFrameLayout(int w, int h) {
			RelativeLayout.LayoutParams fLayoutParams = new RelativeLayout.LayoutParams(w, h);
			fLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
			// BELOW needs the bar's id, which the outer constructor assigns before doShowAd calls
			// this method.
			fLayoutParams.addRule(RelativeLayout.BELOW, barLayout.getId());
			setLayoutParams(fLayoutParams);
		}

	}

	/**
	 * The top bar of the panel. Its background image and its close button both close the panel,
	 * but only when canCloseView allows it.
	 */
	class BarLayout extends RelativeLayout {

		/**
		 * 閉じるボタンを表示するView。
		 */
		private CloseButton closeButton = null;

		/**
		 * 背景を表示するView。
		 */
		private ImageView backgroundImageView = null;

		/**
		 * テキストを表示するView。
		 */
		private ImageView textImageView = null;

		/**
		 * コンストラクタ。
		 * 
		 * @param context Android Contextインスタンス。
		 */
		public BarLayout(Context context) {
			super(context);
			backgroundImageView = new ImageView(context);
			// The background fills the whole bar, and FIT_XY stretches the asset to the size that
			// setBarLayout gives the bar.
			addView(backgroundImageView, new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
			backgroundImageView.setImageBitmap(AFResourceUtil.getBitmapFromAsset(context, "fresca_top.png"));
			backgroundImageView.setScaleType(ImageView.ScaleType.FIT_XY);
			backgroundImageView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View view) {
					if (canCloseView()) {
						parentView.close();
					}
				}
			});
			// The logo keeps its aspect ratio through adjustViewBounds and sits vertically
			// centered at the left edge.
			textImageView = new ImageView(context);
			RelativeLayout.LayoutParams lparam = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT);
			lparam.addRule(RelativeLayout.CENTER_VERTICAL);
			lparam.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			addView(textImageView, lparam);
			textImageView.setAdjustViewBounds(true);
			textImageView.setImageBitmap(AFResourceUtil.getBitmapFromAsset(context, "fresca_logo.png"));
			// The button is added with default params here. setCloseButtonSize later replaces them
			// with a square pinned to the top-right corner.
			closeButton = new CloseButton(context);
			addView(closeButton);
			closeButton.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View view) {
				    if (canCloseView()) {
                        parentView.close();
	                }
				}
			});
		}

	    /**
	     * When a request is present, the ad's displayCloseButton flag is the answer. While that
	     * flag is false, neither the close button nor the bar background closes the panel.
	     */
	    final boolean canCloseView() {
	        /**
	         * インプレッションリクエストがない場合は閉じられるものとする。
	         */
            AFImpressionRequest request = parentView.getImpressionRequest();
            if (request != null) {
                AdInfo adInfo = request.getAdInfo();
                return adInfo.viewData.displayCloseButton;
            }
            return true;
	    }

		/**
		 * BarLayoutの縦幅と横幅をセットします。
		 * 
		 * @param w 横幅(px)。
		 * @param h 縦幅(px)。
		 */
		public void setBarLayout(int w, int h) {
			RelativeLayout.LayoutParams bLayoutParams = new RelativeLayout.LayoutParams(w, h);
			bLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
			// This runs during doShowAd, after AFView.show has stored the new request, so
			// canCloseView reads the ad being shown.
			setLayoutParams(bLayoutParams);
			/**
			 * BarLayoutのセット後に閉じボタンの表示/非表示を確認。
			 */
			if (canCloseView()) {
				closeButton.setVisibility(VISIBLE);
			}
			else {
				// INVISIBLE, unlike GONE, keeps the button's space in the bar.
				closeButton.setVisibility(INVISIBLE);
			}
		}

		/**
		 * 閉じるボタンの大きさをpx単位でセットします。
		 * 
		 * @param size 割り当てるpx数。
		 */
		public void setCloseButtonSize(int size) {
			// doShowAd passes the bar height here, so the square button spans the full height of
			// the bar.
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(size, size);
			params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			closeButton.setLayoutParams(params);
		}

		/**
		 * TextImageViewの可視モードをセットします。
		 * 
		 * @param visible 可視モード(true:表示/false:非表示)。
		 */
		public void setTextImageVisible(boolean visible) {
			int visibility = visible ? VISIBLE : GONE;
			textImageView.setVisibility(visibility);
		}

	}

	static {
		// Static initializers run in textual order, so viewIdBase is already 100 at this point.
		// The bar gets id 100 and the image frame gets 101, the same for every instance.
		barLayoutViewId = viewIdBase++;
		adImageFrameLayoutViewId = viewIdBase++;
	}

	/**
	 * 広告Imageを表示するLayoutクラス。
	 */
	private AdImageFrameLayout adImageFrameLayout = null;

	/**
	 * フレーム上部のバーを表示するLayoutクラス。
	 */
	BarLayout barLayout = null;

	/**
	 * このViewを保持する親View。
	 */
	AFDefaultViewWrapper parentView = null;

	/**
	 * コンストラクタ。
	 * 
	 * @param context Android Contextインスタンス。
	 */
	public AFDefaultNativeView(Context context) {
		// Both children are added now but stay unsized until doShowAd sets their layout params.
		super(context);
		barLayout = new BarLayout(context);
		barLayout.setId(barLayoutViewId);
		addView(barLayout);
		adImageFrameLayout = new AdImageFrameLayout(context);
		adImageFrameLayout.setId(adImageFrameLayoutViewId);
		addView(adImageFrameLayout);
	}

	/**
	 * 広告を閉じているときの処理を実装します。
	 */
	public void doCloseAd() {
		// This only hides the panel. The image and sizes stay until the next doShowAd overwrites
		// them.
		setVisibility(GONE);
	}

	/**
	 * 広告を表示しているときの処理を実装します。
	 * 表示を開始した直後にこのメソッドが呼び出されています。
	 * 
	 * @param request インプレッションリクエスト。
	 */
	public void doShowAd(AFImpressionRequest request) {
		AdInfo adInfo = request.getAdInfo();
		Bitmap adImage = request.getAdImage();
		/**
		 * 表示時のサイズ調整
		 */
		Context appContext = AFActivityManager.getInstance().getActivity().getApplicationContext();
		// The dp-to-px conversions below use the application context of the Activity held by
		// AFActivityManager, which the AFView constructor registers.
		float imgWidth = adImage.getWidth();
		float imgHeight = adImage.getHeight();
		DeviceInfo deviceInfo = DeviceInfo.sharedDevcie();
		// In portrait, an image is rescaled if it leaves less than two WIDTH_MARGINs of screen
		// width. It becomes the screen width minus one margin, keeping its aspect ratio. In
		// landscape, an image that leaves less than two HEIGHT_MARGINs is rescaled to the screen
		// height minus six margins. For example, if 40dp converts to 80px on a 720px-wide screen,
		// a 600x300 image leaves 120px, which is less than 160. It becomes 640 wide and 320 high.
		if (deviceInfo.orientation == Configuration.ORIENTATION_PORTRAIT
				&& (deviceInfo.screenwidth - imgWidth) < 2 * DpToPx.convert(WIDTH_MARGIN, appContext).intValue()) {
			int w = deviceInfo.screenwidth - DpToPx.convert(WIDTH_MARGIN, appContext).intValue();
			// w / imgWidth is a float division because imgWidth is a float, so the ratio is not
			// truncated.
			imgHeight *= (w / imgWidth);
			imgWidth = w;
		} else if (deviceInfo.orientation == Configuration.ORIENTATION_LANDSCAPE
				&& (deviceInfo.screenHeight - imgHeight) < 2 * DpToPx.convert(HEIGHT_MARGIN, appContext).intValue()) {
			int h = deviceInfo.screenHeight - (3 * 2 * DpToPx.convert(HEIGHT_MARGIN, appContext).intValue());
			imgWidth *= (h / imgHeight);
			imgHeight = h;
		}
		// The frame adds FRAME_MARGIN on both sides but only once vertically. If 5dp converts to
		// 10px, a 640x320 image gets a 660x330 frame.
		int frameWidth = (int) (2 * DpToPx.convert(FRAME_MARGIN, appContext).intValue() + imgWidth);
		int frameHeight = (int) (DpToPx.convert(FRAME_MARGIN, appContext).intValue() + imgHeight);
		/**
		 * BarLayoutの幅と高さ、テキストの可否、CloseButtonの大きさを設定。
		 * 高さとテキストの可否は広告情報から設定。
		 */
		barLayout.setBarLayout(frameWidth, adInfo.frame.bar.height);
		barLayout.setTextImageVisible(adInfo.frame.bar.title.visible);
		barLayout.setCloseButtonSize(adInfo.frame.bar.height);
		/**
		 * AdImageFrameLayoutの幅と高さ、枠色、広告Imageを設定。
		 */
		adImageFrameLayout.setFrameLayout(frameWidth, frameHeight);
		adImageFrameLayout.setFrameColor(adInfo.frame.frameColor);
		adImageFrameLayout.setAdImage(request.getAdImage());
		adImageFrameLayout.setAdInfo(request.getAdInfo());
		adImageFrameLayout.setAdImageSize((int) imgWidth, (int) imgHeight);
		// This undoes the GONE set by doCloseAd.
		setVisibility(VISIBLE);
	}

	/**
	 * このViewのDefaultViewWrapperをセットします。
	 * 
	 * @param wrapper このViewの親Wrapper。
	 */
	public void setDefaultViewWrapper(AFDefaultViewWrapper wrapper) {
		this.parentView = wrapper;
	}

}
