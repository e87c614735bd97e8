package com.veldetix.sdk.packet;

import com.veldetix.sdk.etc.AFStatuses;

import java.util.EnumSet;

/**
 * HTTP Packet 의 상태 값.
 */
class AFHttpPacketStatuses extends AFStatuses<AFHttpPacket, StatusEnum> {
	/**
	 * HTTP Packet 상태 값 생성자.
	 * @param p 상위 객체
	 */
	public AFHttpPacketStatuses(final AFHttpPacket p) {
		// Starts with no status set. CANCELED and ERROR are independent flags, and no method here
		// clears either one.
		super(p, EnumSet.noneOf(StatusEnum.class));
	}

	/**
	 * 전송 중단 상태 설정.
	 */
	public void cancel() {
		setOn(StatusEnum.CANCELED);
	}

	/**
	 * 오류 상태 설정.
	 */
	public void error() {
		setOn(StatusEnum.ERROR);
	}

	/**
	 * 전송 중단 상태인가.
	 * @return 전송 중단 상태면 true, 아니면 false
	 */
	public boolean isCanceled() {
		return isOn(StatusEnum.CANCELED);
	}

	/**
	 * 오류 상태인가.
	 * @return 오류 상태면 true, 아니면 false
	 */
	public boolean isError() {
		return isOn(StatusEnum.ERROR);
	}
}
