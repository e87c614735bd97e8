/*
 * A full-screen overlay that hosts both the native panel and the web panel and shows whichever one
 * the ad's view type names. As an AFView, it is driven by show and close through showImpl and
 * closeImpl, with fade animations in between. The child panels call back into it to record clicks
 * and to close. A tap on the translucent backdrop itself also closes the ad. The device-id strip
 * along the bottom stays hidden until setDeviceIdVisible turns it on.
 */
package com.veldetix.sdk.view;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.RelativeLayout;

import com.veldetix.ads.AdInfo;
import com.veldetix.ads.DeviceInfo;
import com.veldetix.sdk.AFException;
import com.veldetix.sdk.etc.AFExceptionCode;
import com.veldetix.sdk.etc.AFGlobal;
import com.veldetix.sdk.request.AFImpressionRequest;

/**
 * SDKが標準で表示するViewをラップするクラスです。
 * 背景に透過度がありタップすると入力イベントを委譲しないViewを表示します。
 */
class AFDefaultViewWrapper extends AFView {

    /**
     * DeviceIDを表示するViewクラス。
     */
    private DeviceIdView deviceIdView = null;

    /**
     * ネイティブ広告を表示するView。
     */
    private AFDefaultNativeView nativeView = null;

    /**
     * WEB広告を表示するView。
     */
    private AFDefaultWebView webView = null;

    /**
     * コンストラクタ。
     * 
     * @param context Android Contextインスタンス。
     */
    public AFDefaultViewWrapper(Context context) {
        super(context);
		// Each child gets this wrapper before it can receive taps, since their click handlers call
		// back through it.
		nativeView = new AFDefaultNativeView(context);
        nativeView.setDefaultViewWrapper(this);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        addView(nativeView, params);
        webView = new AFDefaultWebView(context);
        webView.setDefaultViewWrapper(this);
        addView(webView, new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        deviceIdView = new DeviceIdView(context);
        deviceIdView.setVisibility(GONE);
        RelativeLayout.LayoutParams deviceIdParam = new RelativeLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        deviceIdParam.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        addView(deviceIdView, deviceIdParam);
        setLayoutParams(new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        // Black at alpha 100 out of 255 dims the screen behind the ad.
        setBackgroundColor(Color.argb(100, 0, 0, 0));
        // A tap on the backdrop that the children don't consume closes the ad.
        setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                close();
            }
        });
    }

    /**
     * 押されたときの処理を実装します。
     */
    public void clicked() {
        // Marks the click on the shared statuses, so isUserClicked reports it until
        // onPostCloseImpl resets it.
        statuses.clicked();
    }

    /**
     * 閉じているときの処理を実装します。
     * 閉じ始めてから、アニメーションを実行して本メソッドを呼び出すまでに
     * 時間がかかる場合があるので、このメソッドではインプレッションリクエストのクリアを行わないようにし、
     * クリアする処理は{@link AFView#onPostCloseImpl()}で行うようにしてください。
     */
    @Override
    protected void closeImpl() {
        // If the request or its ad info is missing, the error is reported and the method returns
        // early. It does not hide the overlay or run onPostCloseImpl, which would read the
        // request's event index.
        AFImpressionRequest request = getImpressionRequest();
        if (request == null) {
            /* 予期しないエラー */
            AFGlobal.onExceptionCaught(new AFException(AFExceptionCode.UNKNOWN_ERROR));
            return;
        }
        AdInfo adInfo = request.getAdInfo();
        if (adInfo == null) {
            /* 予期しないエラー */
            AFGlobal.onExceptionCaught(new AFException(AFExceptionCode.UNKNOWN_ERROR));
            return;
        }
        switch (adInfo.viewData.viewType) {
            case NATIVE:
                nativeView.doCloseAd();
                break;
            case WEB:
                webView.doCloseAd();
                break;
            default:
                /* 予期しないエラー */
                AFGlobal.onExceptionCaught(new AFException(AFExceptionCode.UNKNOWN_VIEW_TYPE));
                break;
        }
        // The overlay is hidden before onPostCloseImpl, which clears the request and notifies the
        // show listener.
        setVisibility(GONE);
        onPostCloseImpl();
    }

    @Override
    public boolean isDefaultView() {
        return true;
    }

    /**
     * DeviceIDを表示しているViewの可視モードを変更します。
     * 
     * @param visible 可視モード(false:非表示)。
     */
    public void setDeviceIdVisible(boolean visible) {
        int visibility = visible ? VISIBLE : GONE;
        deviceIdView.setVisibility(visibility);
    }

    /**
     * 表示しているときの処理を実装します。
     * 表示を開始した直後にこのメソッドが呼び出されています。
     */
    @Override
    protected void showImpl(AFImpressionRequest request) {
        AdInfo adInfo = request.getAdInfo();
        switch (adInfo.viewData.viewType) {
            case NATIVE:
                // The other panel is closed first, so content left from a previous ad of the other
                // type does not stay visible or attached.
                webView.doCloseAd();
                nativeView.doShowAd(request);
                break;
            case WEB:
                nativeView.doCloseAd();
                webView.doShowAd(request);
                break;
            default:
                /* 予期しないエラー */
                AFGlobal.onExceptionCaught(new AFException(AFExceptionCode.UNKNOWN_VIEW_TYPE));
                break;
        }
        // The device id is refreshed on every show, even while its strip is hidden.
        DeviceInfo device = DeviceInfo.sharedDevcie();
        deviceIdView.setDeviceId(device.uniqueId);
        setVisibility(VISIBLE);
        // bringToFront puts the overlay above its siblings in the parent.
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
