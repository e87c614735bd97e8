package com.veldetix.sdk.packet;

import com.veldetix.sdk.etc.AFGlobal;
import com.veldetix.sdk.util.AFStopwatch;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * HTTP 패킷 베이스 클래스.
 */
public abstract class AFHttpPacket {
	private AFHttpPacketPhase phase = new AFHttpPacketPhase(this);
	private AFHttpPacketStatuses statuses = new AFHttpPacketStatuses(this);
	private AFHttpMethodType httpMethodType = null;
    private String url = null;
    private AFStopwatch stopwatch = null;
    /**
     * The default timeout is 4000, and setTimeout never lets it drop below 1.
     */
    private long timeout = AFGlobal.DEFAULT_PACKET_TIMEOUT;

    /*package*/ AFHttpPacketHandler<?> httpPacketHandler = null;

	/**
	 * HTTP 패킷 생성자.
	 * @param type HTTP method type
	 * @param u 패킷 전송 url
	 */
	public AFHttpPacket(final AFHttpMethodType type, final String u) {
		this.httpMethodType = type;
        this.url = u;
        this.stopwatch = new AFStopwatch();
    }

	/**
	 * 전송 취소.
	 *
	 * 전송 시작 전에 취소되면 전송하지 않으며, 패킷 핸들러를 해제함.
	 */
	public void cancel() {
		// The status is set before the handler is dropped. After that, later phase changes,
		// including FINISHED, are not reported to any handler.
		statuses.cancel();
		setHttpPacketHandler(null);
	}

	/**
	 * 전송 오류 발생.
	 *
	 * 전송시 패킷의 오류에 대해서 명시적으로 해당 패킷을 오류 처리해야할 경우 오류 처리.
	 */
	public void error() {
		// This only marks the status. The phase still moves to FINISHED when finish() runs.
		stopwatch.stop();
		statuses.error();
	}

	/**
	 * 전송 종료.
	 *
	 * 전송이 성공 여부에 관계없이 전송 종료시 종료 처리.
	 */
	public void finish() {
		stopwatch.stop();
		phase.finish();
	}

	/**
	 * HTTP 클라이언트 타입.
	 * @return HTTP 클라이언트 타입
	 */
	public abstract AFHttpClientType getHttpClientType();

	/**
	 * HTTP Method 타입.
	 * @return HTTP Method 타입
	 */
	public AFHttpMethodType getHttpMethodType() {
		return httpMethodType;
	}

	/**
	 * 패킷 전송 시의 단계.
	 * @return 패킷 전송 시의 단계
	 */
	public PhaseEnum getPhase() {
		return phase.getPhase();
	}

	/**
	 * Time between start() and the stop in error() or finish().
	 */
	public long getProcessTime() {
		return stopwatch.getElapsedTime();
    }

	/**
	 * 패킷 전송시 조회파라 메터 스트링.
	 * @return 조회파라 메터 스트링
	 */
	public abstract String getQueryString();

	public long getTimeout() {
    	return timeout;
    }

	/**
	 * 패킷 전송 URL.
	 * @return 패킷 전송 URL
	 */
	public String getUrl() {
		return url;
	}

	/**
	 * 전송 취소 상태인가.
	 * @return 전송 중지 상태면 true, 아니면 false
	 */
	public boolean isCanceled() {
		return statuses.isCanceled();
	}

	/**
	 * 오류 상태인가.
	 * @return 오류 상태면 true
	 */
	public boolean isError() {
		return statuses.isError();
	}

	/**
	 * 전송 종료.
	 * @return 전송 종료면 true, 아니면 false
	 */
	public boolean isFinished() {
		return phase.isPhase(PhaseEnum.FINISHED);
	}

	/**
	 * 전송 중인가.
	 * @return 전송 중이면 true
	 */
	public boolean isInProgress() {
		return phase.isPhase(PhaseEnum.IN_PROGRESS);
	}

	/**
	 * 전송 대기 열 진입 상태인가.
	 * @return 전송 대기 열 진입 상태면 true, 아니면 false
	 */
	public boolean isInitiated() {
		return phase.isPhase(PhaseEnum.INITIATED);
	}

	/**
	 * 패킷 전송 시의 단계와 비교하여 같은 단계인가.
	 * @param ph 비교할 패킷 전송 단계
	 * @return 같은 단계면 true
	 */
	public boolean isPhase(PhaseEnum ph) {
		return phase.getPhase() == ph;
	}
	
	/**
	 * Reads to the end of the stream in 1024-byte chunks. It never returns null: an empty body
	 * gives an empty array. The stream is left open.
	 */
	protected byte[] readBytes(InputStream is) throws IOException { 
		ByteArrayOutputStream baos = new ByteArrayOutputStream(); 
		byte[] byteChunk = new byte[1024]; 
		int n;
		while ( (n = is.read(byteChunk)) != -1 ) { 
			baos.write(byteChunk, 0, n); 
		} 
		return baos.toByteArray(); 
    }

	public void setHttpPacketHandler(AFHttpPacketHandler<?> httpPacketHandler) {
		this.httpPacketHandler = httpPacketHandler;
	}

	public void setTimeout(long timeout) {
    	// Values below 1 are clamped, so setTimeout(0) and setTimeout(-5) both store 1.
    	this.timeout = Math.max(timeout, 1);
    }

	/**
	 * 전송 시작.
	 */
	public void start() {
		stopwatch.start();
		// Moving to IN_PROGRESS notifies the handler if one is set.
		phase.start();
	}
}
