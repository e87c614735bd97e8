package com.veldetix.sdk.request;

import android.os.Message;

import com.veldetix.sdk.etc.AFPhase;

/**
 * Implements RequestPhase.
 * 
 */
class RequestPhase extends AFPhase<AFRequest, RequestPhase.PhaseEnum> {
	
	/**
	 * Order matters: each constant's ordinal is sent as Message.what (INITIATED 0, IN_PROGRESS 1,
	 * FINISHED 2), so reordering changes the codes handlers receive.
	 */
	enum PhaseEnum {
		INITIATED,	/* Initial State     */
		IN_PROGRESS,	/* Request Processing  */
		FINISHED,		/* Request Processed */
	}
	
	/**
	 * Constructor RequestPhase.
	 * 
	 */
	public RequestPhase(AFRequest request) {
		// Every request starts in INITIATED.
		super(request, PhaseEnum.INITIATED);
	}
	
	/**
	 * Change phase to FINISHED.
	 * 
	 */
	public void finish() {
		setPhase(PhaseEnum.FINISHED);
	}
	
	/**
	 * Test Whether or not request phase is FINISHED.
	 * 
	 * @return the Boolean [true] or [false]
	 */
	public boolean isFinished() {
		return this.isPhase(PhaseEnum.FINISHED);			
	}
	
	/**
	 * Test Whether or not request phase is IN_PROGRESS.
	 * 
	 * @return the Boolean [true] or [false]
	 */
	public boolean isInProgress() {
		return this.isPhase(PhaseEnum.IN_PROGRESS);			
	}
	
	/**
	 * Implementation of onPhaseChanged, send request handler message when phase is
	 * changed.
	 * 
	 * @param lastPhaseEnum previous phase
	 * @param newPhase next phase
	 * 
	 */
	@Override
	protected void onPhaseChanged(PhaseEnum lastPhaseEnum, PhaseEnum newPhase) {
		super.onPhaseChanged(lastPhaseEnum, newPhase);
		
		// No message is sent once cancel() has cleared the handler or before one is set.
		if (this.owner.requestHandler != null) {
			Message message = new Message();
			message.obj = this.owner;
			// Receivers switch on this ordinal, e.g. 2 for FINISHED.
			message.what = newPhase.ordinal();
			this.owner.requestHandler.sendMessage(message);
		}
	}
	
	/**
	 * Change phase to IN_PROGRESS.
	 *
	 */
	public void start() {
		setPhase(PhaseEnum.IN_PROGRESS);
	}
}
