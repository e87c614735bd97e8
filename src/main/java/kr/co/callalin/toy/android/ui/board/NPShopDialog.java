/*
 * Shows a full-screen web shop page for the product id stored in the fragment arguments, with
 * extra request headers taken from the account and the current session. The WebViewClient watches
 * each navigation and takes over URLs that begin with the shop prefix. A URL_SCHEME link is
 * launched as a VIEW intent, and a META link is passed to the registered result listener. Both
 * close the dialog. All other URLs go to the base client. onCreate must run before getURL or the
 * client, because both read the account it sets.
 */
package kr.co.callalin.toy.android.ui.board;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.callalin.npaccount.R;

import java.util.HashMap;
import java.util.Map;

import kr.co.callalin.util.NXLog;
import kr.co.callalin.npaccount.NPAccount;
import kr.co.callalin.npaccount.session.NXToySessionManager;
import kr.co.callalin.toy.api.request.NXToyRequestType;
import kr.co.callalin.toy.api.result.NXToyWebShopResult;
import kr.co.callalin.toy.listener.NPListener;

/**
 * 닥스 웹샵을 출력하기 위한 클래스입니다.
 * 
 * <br><br><b>fullscreen mode 형태로 동작함</b>
 * <br><br><b>리스너 등록하여 웹샵에서의 동작 결과를 전달 받을 수 있음</b> (NPShopDialog.setResultListener(NPListener listener))
 *
 */
public class NPShopDialog extends NPWebDialogFullScreen {
	public static final String TAG = "NPShopDialog";
	public static final String KEY_SHOP_ID = "shopid";
	/**
	 * Assigned in onCreate. getURL and onPageFinished dereference it.
	 */
	private NPAccount account;
	private TextView tvTitle;
	/**
	 * Stays null until setResultListener is called. A META link that arrives without a listener is
	 * only logged.
	 */
	private NPListener resultListener;

	private final String QUERY_PARAMETER_LINK 			= "link";			// 웹샵 URL Query 링크정보키
	private final String QUERY_PARAMETER_LINKTYPE 	= "linktype";		// 웹샵 URL Query 링크타입키

	private final String LINKTYPE_URL_SCHEME 		= "URL_SCHEME";
	private final String LINKTYPE_META 				= "META";
	/**
	 * Only navigations whose URL starts with this exact text are intercepted. The linktype and
	 * link query parameters then say what to do.
	 */
	private final String COMMON_PREFIX 				= "webshop://shop.mp.callalin.com?";
	
	/**
	 * 웹샵 상품 아이디로 다이얼로그 생성
	 * 
	 * @param shopid
	 *            상품 아이디
	 */
	public static NPShopDialog newInstance(int shopid) {
		NPShopDialog shopDialog = new NPShopDialog();

		Bundle args = new Bundle();
		args.putInt("android:theme", R.style.ToyDialogTheme);
		// getURL reads this back with a default of 0.
		args.putInt(KEY_SHOP_ID, shopid);
		shopDialog.setArguments(args);

		return shopDialog;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		account = NPAccount.getInstance();
	}

	@Override
	public String getURL() {
		// Runs each time the base asks for the URL, so the setting is applied before the page
		// loads.
		currentWebView.getSettings().setUseWideViewPort(false);
		int shopid = this.getArguments().getInt(KEY_SHOP_ID, 0);
		String locale = account.getLocale().getLocaleCode();
		// For example, shopid 7 gives the base address followed by "?shopId=7&market=GOOGLE". A
		// missing argument yields shopId=0.
		String url = NXToyRequestType.getWebShopPageServerURL() + "?shopId=" + shopid + "&market=GOOGLE";
		Map<String, String> extraHeader = new HashMap<String, String>();	
		
		extraHeader.put("country",	account.getCountry().getCountryCode());
		extraHeader.put("locale", 	locale);			
		// Relies on the session manager already holding a session. A null session would throw
		// here.
		extraHeader.put("npsn",		String.valueOf(NXToySessionManager.getInstance(getActivity()).getSession().getNpsn()));
		extraHeader.put("svcId",	account.serviceID);
		
		// The headers are stored on the base dialog instead of being added to the URL query.
		setExtraHeader(extraHeader);
		return url;
	}

	@Override
	public WebViewClient getWebViewClient() {
		return new NPWebViewClient() {

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				// The title bar is filled from the page title after every finished load, and only
				// for non-global accounts.
				if (view != null && !account.isGlobal()) {
					tvTitle = (TextView) getDialog().findViewById(R.id.title);
					tvTitle.setText(view.getTitle());
				}
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Returning true tells the WebView not to load the URL itself. Each intercepted
				// exit returns true except a failed intent launch.
				boolean bResult 			= true;
				
				// 스킴이 일치하는지 비교
				if(url.startsWith(COMMON_PREFIX)) {
					// 스킴 타입 및 정보 조회
					String linkType = Uri.parse(url).getQueryParameter(QUERY_PARAMETER_LINKTYPE);
					
					// A prefixed URL without a linktype closes the dialog, and the navigation is
					// dropped.
					if(linkType == null || linkType.isEmpty()) {
						NXLog.error("linktype이 비어있습니다.");
						dismiss();
						return bResult;
					}

					String link 			= Uri.parse(url).getQueryParameter(QUERY_PARAMETER_LINK);
					// An empty link closes the dialog whatever the type. The log message depends
					// on the type, and other types log nothing.
					if(link == null || link.isEmpty()) {
						if (linkType.equals(LINKTYPE_URL_SCHEME)) {
							NXLog.error("Scheme이 비어있습니다.");
						} else if (linkType.equals(LINKTYPE_META)) {
							NXLog.error("meta가 비어있습니다.");
						}
						dismiss();
						return bResult;
					}
					
					// 실행 타입에 따른 처리.
					
					// USL_SCHEME 처리 (인게임 -> 닥스 Url호출 -> 호출받은 Url을 인게임에서 실행)
					if (linkType.equals(LINKTYPE_URL_SCHEME)) {
						// If startActivity throws, for example because no app handles the scheme,
						// the dialog stays open and false lets the WebView load the URL itself.
						try {
							Intent callURLScheme = new Intent();
							callURLScheme.setAction(Intent.ACTION_VIEW);
							callURLScheme.setData(Uri.parse(link));
							startActivity(callURLScheme);
						} catch ( Exception e ) {
							NXLog.error("호출 할 수 없는 Scheme 입니다.");
							bResult = false;
							return bResult;
						}	
						
						// This branch has no return, so after dismissing, control reaches the base
						// handling below. That handling's result is returned.
						dismiss();	// 다이얼로그 내리기			
					}
					// META 처리 (인게임 -> 닥스 Url호출 -> 닥스에서 인게임에 META결과 반환)
					else if (linkType.equals(LINKTYPE_META)){
						if (resultListener != null) {
							NXToyWebShopResult webShopResult 		= new NXToyWebShopResult();
							// The raw link text is handed over as meta, tagged with the WebShop
							// request code.
							webShopResult.result.meta = link;
							webShopResult.requestTag 				= NXToyRequestType.WebShop.getCode();
							resultListener.onResult(webShopResult);
						} else {
							NXLog.error("listener가 등록되지 않았습니다.");
						}

						dismiss();
						return bResult;
					}
				}
							
				// Reached by non-prefixed URLs, by linktype values other than the two known ones,
				// and by successful scheme launches.
				bResult = super.shouldOverrideUrlLoading(view, url);	
				return bResult;
			}
			
			@Override 
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl){
				super.onReceivedError(view, errorCode, description, failingUrl);
			}
		};
	}
	
	/**
	 * 웹샵 동작 실행 결과를 담을 리스너 등록
	 * 
	 * @param listener
	 *            <br><b>리스너 등록하여 웹샵에서의 동작 결과를 전달 받을 수 있음</b>
	 */
	public void setResultListener(NPListener listener) {
		// Replaces any earlier listener. Passing null means META results are only logged.
		resultListener = listener;
	}

}
