package com.veldetix.sdk.packet;

import android.os.Message;

import com.veldetix.sdk.etc.AFPhase;

class AFHttpPacketPhase extends AFPhase<AFHttpPacket, PhaseEnum> {
	public AFHttpPacketPhase(final AFHttpPacket p) {
		// Every packet starts in INITIATED.
		super(p, PhaseEnum.INITIATED);
	}

	/**
	 * 전송 종료 단계로 설정.
	 */
	public void finish() {
		setPhase(PhaseEnum.FINISHED);
	}

	/**
	 * 전송 완료 상태인가.
	 * @return 전송 완료 상태면 true, 아니면 false
	 */
	public boolean isFinished() {
		return isPhase(PhaseEnum.FINISHED);
	}

	/**
	 * 전송중 단계인가.
	 * @return 전송중 단계이면 true, 아니면 false
	 */
	public boolean isInProgress() {
		return isPhase(PhaseEnum.IN_PROGRESS);
	}

	/**
	 * 단계 변경시.
	 * @param oldPhase 이전 단계
	 * @param newPhase 변경 단계
	 */
	@Override
	protected void onPhaseChanged(PhaseEnum oldPhase, PhaseEnum newPhase) {
		super.onPhaseChanged(oldPhase, newPhase);

		// 패킷 핸들러에 변경된 단계 전송.
		AFHttpPacketHandler<?> handler = owner.httpPacketHandler;
		if (handler != null) {
			Message m = new Message();
			m.obj = owner;
			m.what = newPhase.ordinal();
			handler.sendMessage(m);
		}
	}

	/**
	 * 전송 시작 단계로 설정.
	 */
	public void start() {
		setPhase(PhaseEnum.IN_PROGRESS);
	}
}
