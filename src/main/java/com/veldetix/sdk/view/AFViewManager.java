/*
 * Routes ad show requests to on-screen views. show fetches requests by index from
 * AFRequestManager, and ShowCodeFragment either attaches a handler while a request is in progress
 * or calls showImpl once it is finished. showImpl drops errored and expired ads and
 * already-installed reward apps, picks a view, closes any view already showing the same event, and
 * displays. Views are stored per activity in ViewTable, keyed first by the activity's hashCode and
 * then by image size index. The interstitial index instead uses one shared default view wrapper,
 * which is created on the first activity change and moved into each new activity.
 */
package com.veldetix.sdk.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.veldetix.ads.AdInfo;
import com.veldetix.sdk.AFException;
import com.veldetix.sdk.AFShowListener;
import com.veldetix.sdk.etc.AFExceptionCode;
import com.veldetix.sdk.etc.AFGlobal;
import com.veldetix.sdk.request.AFActiveRequest;
import com.veldetix.sdk.request.AFImpressionRequest;
import com.veldetix.sdk.request.AFRequest;
import com.veldetix.sdk.request.AFRequestHandler;
import com.veldetix.sdk.request.AFRequestManager;
import com.veldetix.sdk.reward.AFRewardManager;

@SuppressLint("HandlerLeak")
public class AFViewManager implements AFOnChangeActivityListener {

	/*
	 * Singleton instance 
	 */
	private static AFViewManager instance = null;
	
	/*
	 * View table
	 */
	private ViewTable viewTable = null;
	
	/**
	 * Null until the first onChangeActivity call, so the default-view methods below fall back to
	 * no-ops or defaults until then.
	 */
	private AFDefaultViewWrapper defaultViewWrapper = null;
	
	/**
	 * The first getInstance call builds the manager, and that is what subscribes it to activity
	 * changes.
	 */
	private AFViewManager() {
		viewTable = new ViewTable(this);
		AFActivityManager.getInstance().addChangeActivityListener(this);
	}

	/**
	 * Lazily creates the single instance on first call; later calls return the same object.
	 */
	public static AFViewManager getInstance() {
		if (instance == null) {
			instance = new AFViewManager();
		}

		return instance;
	}
	
	/**
	 * An errored active request reports finish with a null result under its impression request's
	 * event index; otherwise the impression request is shown.
	 */
	private void showImpl(AFActiveRequest request, boolean useAnimation, AFShowListener showListener) {
		if (request.isError()) {
			if (showListener != null) {
				showListener.onFinish(request.getImpressionRequest().getEventIndex(), null);
			}
			
			return;
		}
		
		showImpl(request.getImpressionRequest(), useAnimation, showListener);
	}
	
	/**
	 * Each early exit (error, expiry, installed reward app, no view) calls onFinish(eventIndex,
	 * null) if a listener exists. On success the listener is passed to view.show instead of being
	 * called here.
	 */
	private void showImpl(AFImpressionRequest request, boolean useAnimation, AFShowListener showListener) {
		if (request.isError()) {
			if (showListener != null) {
				showListener.onFinish(request.getEventIndex(), null);
			}
			
			return;
		}
		
		AdInfo adInfo = request.getAdInfo();

		// 광고 정보가 만료된 경우
		if (adInfo.isExpired() == true) {
			if (showListener != null) {
				showListener.onFinish(request.getEventIndex(), null);
			}
			return;
		}
		
		// The installed-app check only applies to rewards whose logic type is LOGIC_INSTALL_CHECK.
		// Other reward types are shown without it.
		if (adInfo.hasReward()) {
			if (adInfo.reward.logicType == AdInfo.REWARD_LOGIC_TYPE.LOGIC_INSTALL_CHECK) {
				// 보상 대상 앱이 이미 설치되어 있으면 전시하지 않는다.
				if ( AFRewardManager.checkPackage(AFActivityManager.getInstance().getApplicationContext(), adInfo.impression.installIdentifier) ) {
					// Reports INVALID_REWARD_APP_INSTALLED through the global exception hook
					// before telling the listener the show did not happen.
					AFGlobal.onExceptionCaught(new AFException(AFExceptionCode.INVALID_REWARD_APP_INSTALLED) );
					if (showListener != null) {
						showListener.onFinish(request.getEventIndex(), null);
					}
                    return;
				}
			}
		}

		// 뷰의 요청 index와 조건 index.
		int eventIndex = request.getEventIndex();
		// The image size index chooses the view. For example, a request carrying
		// INTERSTITIAL_IMAGE_SIZE_INDEX goes to defaultViewWrapper, while any other index is
		// looked up in the current activity's table.
		int imageSizeIndex = request.getImageSizeIndex();

		// 이미지 크기에 적합한 view를 조회하거나, default view를 준다.
		AFView view = null;
		// INTERSTITIAL_IMAGE_SIZE_INDEX always selects the shared default view. matchView never
		// stores it in the table, so the table lookup is only for other indexes.
		if (imageSizeIndex == AFGlobal.INTERSTITIAL_IMAGE_SIZE_INDEX) {
			view = defaultViewWrapper;
		} else {
			view = viewTable.findByImageSizeIndex(imageSizeIndex);
		}

		// The view is null when there is no current activity, the activity has no table, nothing
		// is registered at this index, or the interstitial wrapper has not been created yet.
		if (view == null) {
			AFGlobal.onExceptionCaught(
                new AFException(
                        AFExceptionCode.NO_IMAGE_SIZE_TYPE_INDEX,
                        imageSizeIndex));

			if (showListener != null) {
				showListener.onFinish(eventIndex, null);
			}

			return;
		}
		
		// 뷰의 기존 요청을 닫는다.
		AFView oldView = viewTable.findByEventIndex(eventIndex);
		// Only views in the current activity's table are searched, so an earlier show of the same
		// event index in another activity is not closed here.
		if (oldView != null) {
			oldView.close();
		}
		
		// view에 전시를 요청한다.
		view.show(request, useAnimation, showListener);
		
		// The display request is sent after view.show and is skipped entirely for test-mode ads.
		if ( !adInfo.isTestModeEnabled() ) {
			AFRequestManager.getInstance().requestDisplay(request);
		}
	}
	
	public void closeDefaultView(boolean useAnimation) {
		if (defaultViewWrapper != null) {
			defaultViewWrapper.close(useAnimation);
		}
	}
	
	/**
	 * Reports GONE when no wrapper exists, the same visibility a new wrapper is given when it is
	 * created.
	 */
	public int getDefaultViewVisibility() {
		return defaultViewWrapper == null ? View.GONE : defaultViewWrapper.getVisibility(); 
	}
	
	public void setDeviceIdVisible(boolean visible) {
		if (defaultViewWrapper != null) {
			defaultViewWrapper.setDeviceIdVisible(visible);
		}
	}
	
	/**
	 * False until the wrapper exists.
	 */
	public boolean isUserClickedDefaultView() {
		return defaultViewWrapper == null ? false : defaultViewWrapper.isUserClicked(); 
	}

	/*
	 * View 등록
	 */
	/**
	 * DefaultView와 같은 공통의 뷰에는 등록하지 않는다.
	 */
	public void matchView(int imageSizeIndex, AFView view) {
		// INTERSTITIAL_IMAGE_SIZE_INDEX is reserved for the default view, and
		// INVALID_IMAGE_SIZE_INDEX is also never registered. A lookup for either of them in the
		// table always returns null.
		if (imageSizeIndex != AFGlobal.INTERSTITIAL_IMAGE_SIZE_INDEX && imageSizeIndex != AFGlobal.INVALID_IMAGE_SIZE_INDEX) {
			// The view is stored under the current activity. Registering at an index already used
			// replaces the earlier view, and nothing is stored when there is no current activity.
			viewTable.put(imageSizeIndex, view);
		}
	}

	/*
	 * 요청 index에 해당하는 요청을 전시한다.
	 */
	public void show(int index, boolean useAnimation, AFShowListener showListener) {
		// The request may be null for an unknown index; ShowCodeFragment reports that to the
		// listener as a finish with a null result.
		AFRequest request = AFRequestManager.getInstance().getRequest(index);
		new ShowCodeFragment(this, useAnimation, showListener).run(index, request);
	}

	/*
	 * 모든 요청을 전시한다.
	 */
	public void show(boolean useAnimation, AFShowListener showListener) {
		// Runs the fragment for every request, so one listener may receive several onFinish calls.
		AFRequestManager.getInstance().foreach(new ShowCodeFragment(this, useAnimation, showListener));
	}
	
	/*
	 ********************************************************************
	 * AFOnChangeActivityListener
	 ********************************************************************
	 */
	@Override
	public void onChangeActivity(Activity oldActivity, Activity newActivity) {
		// The wrapper is built with the first activity as its context and starts hidden. Later
		// activity changes reuse it.
		if (defaultViewWrapper == null) {
			defaultViewWrapper = new AFDefaultViewWrapper(newActivity);
			defaultViewWrapper.setVisibility(View.GONE);
		}
		
		// 부모에서 제거하고 다시 추가한다.
		ViewGroup parent = (ViewGroup) defaultViewWrapper.getParent();
		// A view can have only one parent, so the wrapper must be detached before addContentView
		// or Android throws IllegalStateException.
		if (parent != null) {
			parent.removeView(defaultViewWrapper);
		}
		
		// Uses the wrapper's own layout params, which it keeps across moves between activities.
		newActivity.addContentView(defaultViewWrapper, defaultViewWrapper.getLayoutParams());

		// The views of an activity that is going away are let go with its table.
		if (oldActivity != null && oldActivity.isFinishing()) {
			// Only a finishing activity's views are dropped. The key is its hashCode, matching the
			// key that put uses.
			viewTable.activityTable.remove(oldActivity.hashCode());
		}
	}
	/*
	 * AFOnChangeActivityListener
	 ********************************************************************
	 */

	/**
	 ********************************************************************
	 * 코드 조각
	 ********************************************************************
	 */
	/**
	 * 진행중이던 요청이 완료되면 이미지를 출력하는 핸들러
	 */
	static class InProgressImpressionRequestHandler extends AFRequestHandler<AFImpressionRequest> {
		/**
		 * The handlers store the show arguments so showImpl can run later with the same animation
		 * flag and listener.
		 */
		final AFViewManager viewManager;
		
		private boolean useAnimation = false;
		private AFShowListener showListener = null;

		public InProgressImpressionRequestHandler(AFViewManager viewManager, boolean useAnimation, AFShowListener showListener) {
			this.viewManager = viewManager;
			this.useAnimation = useAnimation;
			this.showListener = showListener;
		}

		@Override
		public void onFinish(AFImpressionRequest request) {
			// Runs the deferred show once the in-progress impression request finishes.
			viewManager.showImpl(request, useAnimation, showListener);
		}
	}

	/**
	 * 진행중이던 요청이 완료되면 이미지를 출력하는 핸들러
	 */
	static class InProgressActiveRequestHandler extends AFRequestHandler<AFActiveRequest> {
		final AFViewManager viewManager;
		
		private boolean useAnimation = false;
		private AFShowListener showListener = null;

		public InProgressActiveRequestHandler(AFViewManager viewManager, boolean useAnimation, AFShowListener showListener) {
			this.viewManager = viewManager;
			this.useAnimation = useAnimation;
			this.showListener = showListener;
		}

		@Override
		public void onFinish(AFActiveRequest request) {
			// Runs the deferred show once the in-progress active request finishes.
			viewManager.showImpl(request, useAnimation, showListener);
		}
	}

	/**
	 * 각 요청에 대해 이미지 출력을 수행하는 코드
	 */
	static class ShowCodeFragment implements AFRequestManager.ForeachCodeFragment {
		final AFViewManager viewManager;
		
		private boolean useAnimation = false;
		private AFShowListener showListener = null;

		public ShowCodeFragment(AFViewManager viewManager, boolean useAnimation, AFShowListener showListener) {
			this.viewManager = viewManager;
			this.useAnimation = useAnimation;
			this.showListener = showListener;
		}

		/**
		 * Requests that are neither in progress nor finished fall through without notifying the
		 * listener.
		 */
		@Override
		public void run(Integer key, AFRequest value) {
			// nothing was loaded for this index: the ad cannot be shown
			if (value == null) {
				if (showListener != null) showListener.onFinish(key, null);
				return;
			}
			switch (value.getRequestType()) {
			case ACTIVE:
			{
				AFActiveRequest activeRequest = (AFActiveRequest) value;

				// 요청이 진행중이라면, request에 listener 객체를 설정
				if (activeRequest.isInProgress()) {
					InProgressActiveRequestHandler handler = new InProgressActiveRequestHandler(viewManager, useAnimation, showListener);
					// No show happens now; the handler shows the ad when the request finishes.
					activeRequest.setRequestHandler(handler);
					
					return;
				}

				// 요청이 완료되었다면, 이미지 출력
				if (activeRequest.isFinished()) {
					viewManager.showImpl(activeRequest, useAnimation, showListener);
				}
			}
				return;
			case IMPRESSION:
			{
				AFImpressionRequest impressionRequest = (AFImpressionRequest) value;
				
				// Cached impression requests are skipped, and the listener is not told about them.
				if (impressionRequest.isCache()) {
					return;
				}
				
				// 요청이 진행중이라면, request에 listener 객체를 설정
				if (impressionRequest.isInProgress()) {
					InProgressImpressionRequestHandler handler = new InProgressImpressionRequestHandler(viewManager, useAnimation, showListener);
					impressionRequest.setRequestHandler(handler);

					return;
				}

				// 요청이 완료되었다면, 이미지 출력
				if (impressionRequest.isFinished()) {
					viewManager.showImpl(impressionRequest, useAnimation, showListener);
				}
			}
				return;
			// Request types other than ACTIVE and IMPRESSION are ignored silently.
			default:
				return;
			}
		}
	}
	/**
	 * 코드 조각
	 ********************************************************************
	 */
	
	/********************************************************************
	 * Class 정의
	 ********************************************************************
	 */
	/**
	 * Activity별로 image size index에 따른 View를 보관한다.
	 */
	@SuppressWarnings("serial")
	static class ViewTable {
		final AFViewManager viewManager;
		
		/**
		 * Maps each activity's hashCode to its own map from image size index to view.
		 */
		private ActivityTable activityTable;

		ViewTable(AFViewManager viewManager) {
			this.viewManager = viewManager;
			this.activityTable = new ActivityTable(this);
		}

		/**
		 * Event Index에 따른 View 조회
		 * 
		 * @param eventIndex
		 * @return
		 */
		public synchronized AFView findByEventIndex(int eventIndex) {
			// Every lookup uses the current activity from AFActivityManager, so views registered
			// under other activities are not visible here.
			Activity activity = AFActivityManager.getInstance().getActivity();
			if (activity == null) {
				return null;
			}
			
			ViewTableImpl viewTable = this.activityTable.get(activity.hashCode());
			if (viewTable == null) {
				return null;
			}
			
			// A linear scan that skips views with no impression request. If two views hold the
			// same event index, whichever HashMap iteration reaches first is returned.
			for (AFView view : viewTable.values()) {
				AFImpressionRequest impressionRequest = view.getImpressionRequest();

				if (impressionRequest != null && eventIndex == impressionRequest.getEventIndex()) {
					return view;
				}
			}

			return null;
		}

		/**
		 * Device Size Index에 따른 View 조회
		 * 
		 * @param imageSizeIndex
		 * @return
		 */
		public synchronized AFView findByImageSizeIndex(int imageSizeIndex) {
			Activity activity = AFActivityManager.getInstance().getActivity();
			if (activity == null) {
				return null;
			}
			
			ViewTableImpl viewTable = this.activityTable.get(activity.hashCode());
			if (viewTable == null) {
				return null;
			}
			
			return viewTable.get(imageSizeIndex);
		}

		/**
		 * Creates the per-activity map on first use. It returns the view previously stored at the
		 * key, and also returns null when there is no current activity.
		 */
		public synchronized AFView put(Integer key, AFView value) {
			Activity activity = AFActivityManager.getInstance().getActivity();
			if (activity == null) {
				return null;
			}
			
			ViewTableImpl viewTable = this.activityTable.get(activity.hashCode());
			if (viewTable == null) {
				viewTable = new ViewTableImpl(this);
				this.activityTable.put(activity.hashCode(), viewTable);
			}
			
			return viewTable.put(key, value);
		}
		
		/*
		 * Object override
		 */
		@Override
		public String toString() {
			// Writes one line per stored view as activityHash::imageSizeIndex::view, after the
			// default Object string.
			StringBuilder buffer = new StringBuilder();
			
			// append super
			buffer.append(super.toString() + "\n");

			for (java.util.Map.Entry<Integer, ViewTableImpl> activityViewEntry : this.activityTable.entrySet()) {
				for (java.util.Map.Entry<Integer, AFView> viewEntry : activityViewEntry.getValue().entrySet()) {
					String line = activityViewEntry.getKey() + "::" + viewEntry.getKey() + "::" + viewEntry.getValue();
					buffer.append(line + "\n");
				}
			}
			
			return buffer.toString();
		}

		@SuppressWarnings("serial")
		static class ActivityTable extends java.util.HashMap<Integer, ViewTableImpl> {
			final ViewTable viewTable;
			
			public ActivityTable(ViewTable viewTable) {
				this.viewTable = viewTable;
			}
		}

		@SuppressWarnings("serial")
		static class ViewTableImpl extends java.util.HashMap<Integer, AFView> {
			final ViewTable viewTable;
			
			public ViewTableImpl(ViewTable viewTable) {
				this.viewTable = viewTable;
			}
		}
	}
	/**
	 * Class 정의
	 ********************************************************************
	 */
}
