/*
 * Shows two kinds of banners and routes taps on them. showBanner fetches a banner list for a group
 * code, drops banners the user hid for today, and opens a full-screen banner activity with the
 * rest passed as JSON. showEndingBanner opens an ending-banner activity with data read from
 * preferences. The banner activities call back into clickBanner, clickEndingBanner and
 * dismissBannerActivity. These use the listener saved by the matching show call, so a show call
 * must come first. Each tap on a banner that leads somewhere also sends a click-count request.
 */
package kr.co.callalin.npaccount.banner;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.google.gson.Gson;
import com.callalin.npaccount.R;

import java.util.ArrayList;
import java.util.HashMap;

import kr.co.callalin.mdev.log.NXLog;
import kr.co.callalin.mdev.util.NXDateUtil;
import kr.co.callalin.npaccount.NXToyLocaleManager;
import kr.co.callalin.npaccount.board.NXBoardManager;
import kr.co.callalin.npaccount.listener.NPBannerListener;
import kr.co.callalin.npaccount.listener.NPEndingBannerListener;
import kr.co.callalin.npaccount.pref.NPCommonPrefCtl;
import kr.co.callalin.npaccount.request.NXToyRequestUtil;
import kr.co.callalin.npaccount.session.NXToySessionManager;
import kr.co.callalin.npaccount.stats.NPMapWrapper;
import kr.co.callalin.toy.android.ui.banner.NXToyEndingBannerActivity;
import kr.co.callalin.toy.android.ui.banner.NXToyFullBannerActivity;
import kr.co.callalin.toy.api.request.NXToyGetBannerListRequest;
import kr.co.callalin.toy.api.request.NXToyIncrBannerClickCountRequest;
import kr.co.callalin.toy.api.request.NXToyRequestListener;
import kr.co.callalin.toy.api.request.NXToyRequestType;
import kr.co.callalin.toy.api.result.NXToyBannerListResult;
import kr.co.callalin.toy.api.result.NXToyResult;
import kr.co.callalin.toy.api.result.model.NXToyBanner;
import kr.co.callalin.toy.app.NXToyRequestFactory;

	public class NXBannerManager {

		
		/**
		 * Group codes are sent as strings in click-count requests; ending-banner taps use "0",
		 * full-banner taps use "1".
		 */
		public static final String BANNER_GROUPCODE_ENDING_BANNER = "0";
		public static final String BANNER_GROUPCODE_STARTING_BANNER = "1";
		/**
		 * The ending-banner tap codes 0 and 1 equal the full-banner ones, so the same int means
		 * image or button in both flows.
		 */
		public static final int REQ_ENDINGBANNER_CLICK_IMG = 0;
		public static final int REQ_ENDINGBANNER_CLICK_BTN = 1;
		public static final int REQ_ENDINGBANNER_CLICK_END = 2;
		public static final int REQ_ENDINGBANNER_DISMISS = 3;
		public static final int REQ_BANNER_CLICK_IMG = 0;
		public static final int REQ_BANNER_CLICK_BTN = 1;

		
		
		private static NXBannerManager instance;
		
		private NXToySessionManager sessionManager;
		private NPCommonPrefCtl commonPrefCtl;
		private NPBannerListener bannerListener;
		private NPEndingBannerListener endingBannerListener;
		private NXToyLocaleManager localeManager;

		
		public static NXBannerManager getInstance(Context context) {
			
			if (instance == null) {
				synchronized (NXBannerManager.class) {
					
					if (instance == null) {
						instance = new NXBannerManager(context);
					}
				}
			}
			
			return instance;
		}
		
		private NXBannerManager(Context context) {
			
			// The context is used only to reach the session manager, and only the first call's
			// context counts.
			this.sessionManager = NXToySessionManager.getInstance(context);
			this.commonPrefCtl = NPCommonPrefCtl.getInstance();
			this.localeManager = NXToyLocaleManager.getInstance();
		}
		
		/***
		 * 전체보기 배너를 그린다.
		 * @param activity -UI처리를 위한 액티비티.
		 * @param groupCode -그룹코드.
		 * @param bannerListener -콜백받을 listener.
		 */
		public void showBanner(final Activity activity, final int groupCode, final NPBannerListener bannerListener) {

			HashMap<String, String> npMap = new HashMap<>();
			npMap.put("groupCode", "" + groupCode);
			NPMapWrapper.action("showBanner", npMap);
			
			// Saved in a field for later dismiss and click calls; each showBanner replaces the
			// listener from the one before.
			this.bannerListener = bannerListener; //전체보기 배너의 경우.
			
			NXToyGetBannerListRequest bannerRequest = (NXToyGetBannerListRequest)NXToyRequestUtil.create(NXToyRequestType.GetBannerList, sessionManager);
			
			bannerRequest.setListener(new NXToyRequestListener() {
				
				@Override
				public void onComplete(NXToyResult result) {
					// A nonzero server error code is handed to the listener as is, without
					// filtering.
					if (result.errorCode != 0) {
						bannerListener.onFailed(result);
					}
					else {
						
						NXToyBannerListResult listResult = (NXToyBannerListResult)result;
						// Copies the list so that filtering leaves the server's list untouched.
						ArrayList<NXToyBanner> bannerList = new ArrayList<NXToyBanner>(listResult.result.bannerList);
						
						if (bannerList.size() == 0) { 

							// Code 90001 means the server returned no banners. The request tag
							// lets the listener tell which request failed.
							NXToyBannerListResult bannerResult = new NXToyBannerListResult(90001, localeManager.getString(R.string.npres_banner_not_registered));
							bannerResult.requestTag = NXToyRequestType.GetBannerList.getCode();
							bannerListener.onFailed(bannerResult);
						}
						else {
							
							ArrayList<NXToyBanner> visibleBannerList = new ArrayList<NXToyBanner>();
							String yyyyMMdd = NXDateUtil.getCurrentTimeFormat("yyyyMMdd");
							
							for (NXToyBanner npBanner : bannerList) {
								
								// The stored hide date for a banner's sn is compared with today's
								// yyyyMMdd, ignoring case. Only an exact match hides the banner. A
								// date from an earlier day shows it again.
								if (!commonPrefCtl.getNotShowDateForBanner(npBanner.sn).equalsIgnoreCase(yyyyMMdd)) {
									visibleBannerList.add(npBanner);
								}
							}

							if (visibleBannerList.size() == 0) {
								
								// Code 90002 means banners exist but every one is hidden for
								// today.
								NXToyBannerListResult bannerResult = new NXToyBannerListResult(90002, localeManager.getString(R.string.npres_banner_not_registered));
								bannerResult.requestTag = NXToyRequestType.GetBannerList.getCode();
								bannerListener.onFailed(bannerResult);
							}
							
							else {
								
								// The filtered list overwrites the server result's list, so the
								// activity sees only visible banners.
								final NXToyBannerListResult.ResultSet resultSet = ((NXToyBannerListResult)result).result;
								resultSet.bannerList = visibleBannerList;
								
								// The activity launch is posted to the UI thread of the given
								// activity.
								activity.runOnUiThread(new Runnable() {
									
									
									public void run() {
										
										Intent intent = new Intent(activity, NXToyFullBannerActivity.class);
										// The receiving activity has to read this key and parse it
										// back as the same ResultSet class.
										String intentParam = new Gson().toJson(resultSet, NXToyBannerListResult.ResultSet.class);
										intent.putExtra("NPGetBannerListResultSet", intentParam);
										activity.startActivity(intent);
									}
								});
							}
						}
					}
				}
			});
			
			// The listener is set before execAsync, so no result can arrive before it exists.
			bannerRequest.setGroupCode(groupCode);
			bannerRequest.execAsync();
		}

		/**
		 * 배너를 설정한 날짜동안 보여주지 않음.
		 * @param bannerSN
		 * @param date
		 */
		public void setNotShowDateForBanner(int bannerSN, String date) {
			commonPrefCtl.setNotShowDateForBanner(bannerSN, date);
		}
		
		/***
		 * 배너액티비티를 끝낸다.
		 * @param bannerActivity
		 */
		public void dismissBannerActivity(Activity bannerActivity) {
			// Finishes before notifying, so the listener runs after the banner screen is told to
			// close.
			bannerActivity.finish();
			
			if (this.bannerListener != null) {
				this.bannerListener.onDismissBanner();
			}
		}
		
		/***
		 * 배너클릭시 배너클릭카운트 전송.
		 * @param groupCode
		 * @param bannerSN
		 * @param clickType
		 */
		private void incrBannerClickCount(String groupCode, int bannerSN, int clickType) {
			
			// Uses the session current at tap time, not the one from when the banner was fetched.
			NXToyIncrBannerClickCountRequest incrBannerClickCountRequest = (NXToyIncrBannerClickCountRequest)NXToyRequestFactory.createRequest(NXToyRequestType.IncrBannerClickCount, sessionManager.getSession());
			incrBannerClickCountRequest.set(groupCode, bannerSN, clickType);
			incrBannerClickCountRequest.execAsync();
		}
		
		
		/***
		 * 일반 배너 클릭시 이벤트 처리함수.
		 * @param bannerActivity -UI처리를 위한 액티비티.
		 * @param banner -클릭한 배너.
		 * @param bannerType -이미지를 클릭했는지 등록된 버튼을 클릭했는지.
		 */
		public void clickBanner(Activity bannerActivity, NXToyBanner banner, int bannerType) {

			HashMap<String, String> npMap = new HashMap<>();
			npMap.put("bannerType", "" + bannerType);
			NPMapWrapper.action("clickBanner", npMap);
			
			// landType 0 opens the URL externally and 2 does nothing. 3 opens it in an in-app web
			// view. Any other value closes the banner and passes landInfo to the listener. Every
			// case but 2 sends a click count, always under the full-banner group code.
			if (banner.landType == 0) { //이동형태가 url일때.
				
				try {
					// The count is sent before the URL is parsed, so a tap is counted even when
					// the launch throws. Launch exceptions are logged and ignored, and the banner
					// stays open.
					incrBannerClickCount(BANNER_GROUPCODE_STARTING_BANNER, banner.sn, bannerType);
					Intent intent = new Intent(
							Intent.ACTION_VIEW, parseUriFromUrlString(banner.landURL));
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					bannerActivity.startActivity(intent);
				} catch (Exception e) {
					e.printStackTrace();
					NXLog.debug("FullBanner uri moving failed. exception:" + e.toString());
				}
			}
			
			else if (banner.landType == 2) { //이동이 싫을때 (landType 2) 아무처리 하지 않음.
				
			}
			
			else if (banner.landType == 3) { //웹URL일때.
				
				incrBannerClickCount(BANNER_GROUPCODE_STARTING_BANNER, banner.sn, bannerType);
				NXBoardManager.getInstance(bannerActivity.getApplicationContext()).showWebNotitle(bannerActivity, banner.landURL);
			}
			
			else { //외부 연동일때.
				
				incrBannerClickCount(BANNER_GROUPCODE_STARTING_BANNER, banner.sn, bannerType);
				// The activity is finished before the listener is called. The callback receives
				// this finishing activity.
				bannerActivity.finish();
				

				if (this.bannerListener != null) {
					this.bannerListener.onBannerClick(bannerActivity, banner.landInfo);
				}
			}
		}
		
		/***
		 * 종료배너 클릭시 이벤트 처리함수.
		 * @param endingBannerActivity -UI처리를 위한 액티비티.
		 * @param endingBanner -클릭한 배너.
		 * @param bannerType -어디를 클릭했는지.
		 */
		public void clickEndingBanner(Activity endingBannerActivity, NXToyBanner endingBanner, int bannerType) {
			
			// Values 0 to 3 select image tap, button tap, exit or dismiss, and any other value
			// does nothing. Only image and button taps send a click count, and they send it before
			// checking the land type.
			if (bannerType == REQ_ENDINGBANNER_CLICK_IMG) {
				
				incrBannerClickCount(BANNER_GROUPCODE_ENDING_BANNER, endingBanner.sn, bannerType);
				
				if (endingBanner.imgLandType == 0) { //이미지 클릭시 이동형태-url일때.
					
					// Only null is skipped here. An empty URL still reaches parseUriFromUrlString,
					// which returns null.
					if (endingBanner.imgLandURL != null) {
						
						try {
							Intent intent = new Intent(
									Intent.ACTION_VIEW, parseUriFromUrlString(endingBanner.imgLandURL));
							intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							endingBannerActivity.startActivity(intent);
						} catch (Exception e) {
							e.printStackTrace();
							NXLog.debug("endingBanner image uri moving failed. exception:" + e.toString());
						}
					}
				}
				
				else if (endingBanner.imgLandType == 2) { //ending공통 : 이동이 싫을때 (landType 2) 아무처리 하지 않음.
					
				}
				
				else { //외부 연동일때.
					
					// Other image land types close the ending banner and pass imgLandInfo on. This
					// relies on showEndingBanner having set the listener.
					endingBannerActivity.finish();
					this.endingBannerListener.onBannerClick(endingBannerActivity, endingBanner.imgLandInfo);
				}
			}
			
			else if (bannerType == REQ_ENDINGBANNER_CLICK_BTN) {
				
				incrBannerClickCount(BANNER_GROUPCODE_ENDING_BANNER, endingBanner.sn, bannerType);
				
				// Button taps follow the same rules as image taps but read landType, landURL and
				// landInfo.
				if (endingBanner.landType == 0) { //버튼클릭시 이동형태-url일때.
					
					if (endingBanner.landURL != null) {
						
						try {
							Intent intent = new Intent(
									Intent.ACTION_VIEW, parseUriFromUrlString(endingBanner.landURL));
							intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							endingBannerActivity.startActivity(intent);
						} catch (Exception e) {
							e.printStackTrace();
							NXLog.debug("endingBanner button uri moving failed. exception:" + e.toString());
						}
					}
				}
				
				else if (endingBanner.landType == 2) { //ending공통 : 이동이 싫을때 (landType 2) 아무처리 하지 않음.
					
				}
				
				else { //외부 연동일때.
					
					endingBannerActivity.finish();
					this.endingBannerListener.onBannerClick(endingBannerActivity, endingBanner.landInfo);
				}
			}
			
			else if (bannerType == REQ_ENDINGBANNER_CLICK_END) {
				
				// The activity is not finished here. The listener's onExit handles ending the app.
				this.endingBannerListener.onExit(endingBannerActivity); //여기서 게임종료처리.
			}
			
			else if (bannerType == REQ_ENDINGBANNER_DISMISS) {
				
				this.endingBannerListener.onDismissBanner();
			}
		}
		
		/***
		 * 종료배너를 그린다.
		 * @param activity -UI처리를 위한 액티비티.
		 * @param endingBannerListener -콜백받을 listner.
		 */
		public void showEndingBanner(Activity activity, NPEndingBannerListener endingBannerListener) {

			Intent intent = new Intent(activity, NXToyEndingBannerActivity.class);
			// The listener is saved before the activity starts, so taps from the new screen find
			// it. The banner data comes from preferences, not from a server request.
			this.endingBannerListener = endingBannerListener; //종료배너의 경우.
			intent.putExtra("NP_ENDING_BANNER_INFO", this.commonPrefCtl.getEndingBanner());
			activity.startActivity(intent);
		}
		
		/***
		 * url스트링으로부터 uri추출.
		 * @param url
		 * @return
		 */
		public Uri parseUriFromUrlString(String url) {
			
			Uri uri = null;
			
			// Null or empty input gives null and a log line. A whitespace-only string is not
			// empty, so it is trimmed to "" and parsed.
			if (!(url == null) && !url.isEmpty()) {
				uri = Uri.parse(url.trim());
			}
			
			else {
				NXLog.debug("In parseUriFromUrlString, url is emtpy string:[" + url + "]");
			}
			return uri;
		}
	}
