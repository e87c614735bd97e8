package com.veldetix.sdk.request;

import com.veldetix.sdk.AFException;
import com.veldetix.sdk.etc.AFExceptionCode;
import com.veldetix.sdk.etc.AFGlobal;
import com.veldetix.sdk.util.AFLogger;
import com.veldetix.sdk.util.AFTimer;

import java.util.TimerTask;

/**
 * Implements AFRequest.
 * 
 */
public abstract class AFRequest {
	
	private RequestPhase		phase    = new RequestPhase(this);
	private RequestStatuses	statuses = new RequestStatuses(this);
	
	protected AFRequestHandler<?>	requestHandler = null;
	/**
	 * Default timeout is 5000 ms.
	 */
	private long					timeout = AFGlobal.DEFAULT_REQUEST_TIMEOUT;
	private AFTimer				timeoutTimer = null;
	
	private void startTimeoutTimer() {
		if (getRequestType() != AFRequestType.IMPRESSION &&
			getRequestType() != AFRequestType.ACTIVE     ){
			return;
		}
		
		if (timeoutTimer == null) {
			// One timer is created lazily and reused if start() runs again.
			timeoutTimer = new AFTimer();
		}
		timeoutTimer.start(getTimeout(), new TimerTask() {
				@Override
				public void run() {
					// A request that already finished is never cancelled by the timer.
					if (isInProgress()) {
						AFLogger.e(AFRequest.this, "[Timeout] " + getTimeout());
						// Cancel drops the handler, so no later phase change reaches it.
						AFRequest.this.cancel();
						AFGlobal.onExceptionCaught(new AFException(AFExceptionCode.AD_TIMEOUT, getTimeout()));
					}
				}
			}
		);
	}
	
	/**
	 * Cancel request procedure.
	 * 
	 */
	public void cancel() {
		this.statuses.cancel();		
		// With the handler gone, RequestPhase sends no further messages for this request.
		setRequestHandler(null);
	}
	
	/**
	 * Set error flag that request procedure is terminated by error.
	 * 
	 */
	public void error() {
		// Only a flag; the phase is not changed, so callers still call finish().
		this.statuses.error();		
	}
	
	/**
	 * Set finish flag request procedure already finished.
	 * 
	 */
	public void finish() {
		this.phase.finish();
	}
	
	public abstract AFRequestType getRequestType();
	
	/**
	 * Returns instance of timeout.
	 * 
	 * @return a instance of timeout
	 */
	public long getTimeout() {
		return timeout;
	}
	
	/**
	 * Test Whether or not request is terminated by cancel().
	 * 
	 * @return the Boolean [true] or [false]
	 */
	public boolean isCanceled() {
		return this.statuses.isCanceled();		
	}
	
	/**
	 * Test Whether or not request is terminated by error.
	 * 
	 * @return the Boolean [true] or [false]
	 */
	public boolean isError() {
		return this.statuses.isError();		
	}
	
	/**
	 * Test Whether or not request already finished.
	 * 
	 * @return the Boolean [true] or [false]
	 */
	public boolean isFinished() {
		return this.phase.isFinished();
	}
	
	/**
	 * Test Whether or not request is in progress.
	 * 
	 * @return the Boolean [true] or [false]
	 */
	public boolean isInProgress() {
		return this.phase.isInProgress();		
	}
	
	/**
	 * Set instance of requestHandler.
	 * 
	 */
	public void setRequestHandler(AFRequestHandler<?> requestHandler) {
		this.requestHandler = requestHandler;
	}
	
	/**
	 * Set instance of timeout.
	 * 
	 */
	public void setTimeout(long timeout) {
		// Values below 1 are raised to 1, e.g. setTimeout(0) or setTimeout(-5) both give 1 ms.
		this.timeout = Math.max(timeout, 1);
	}
	
	/**
	 * Start request procedure.
	 * 
	 */
	public void start() {
		// The phase becomes IN_PROGRESS before the timer starts, so the timer's isInProgress check
		// sees it.
		this.phase.start();
		this.startTimeoutTimer();
	}
}
