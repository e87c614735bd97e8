package com.veldetix.sdk.packet;

import com.veldetix.sdk.util.AFLogger;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;

/**
 * HTTP 패킷 처리 클래스.
 */
public class AFHttpPacketProcessor {
	/**
	 * Capacity of the pending queue. addPacket blocks while 20 packets are waiting.
	 */
	private static int PACKET_QUEUE_SIZE = 20;
	private static AFHttpPacketProcessor instance = null;

	/*package*/ AFHttpPacketRequestThreadExecutor requestThreadExecutor = null;
	private BlockingQueue<AFHttpPacket> packetQueue = null;
	private AFHttpPacketProcessor() {
		packetQueue = new ArrayBlockingQueue<AFHttpPacket>(PACKET_QUEUE_SIZE);

		requestThreadExecutor = new AFHttpPacketRequestThreadExecutor(this, packetQueue);
		requestThreadExecutor.start();
	}

	public static AFHttpPacketProcessor getInstance() {
		// Creating the instance also starts the executor thread that drains the queue.
		if (instance == null) {
			instance = new AFHttpPacketProcessor();
		}
		return instance;
	}

	/**
	 * packet queue 에 HTTP 패킷 추가.
	 * @param packet HTTP 패킷
	 * @return 추가 성공여부
	 */
	public boolean addPacket(AFHttpPacket packet) {
		boolean result = false;
		try {
			AFLogger.i(this, "[Packet Added]\n" + packet.getHttpMethodType().toString() + " " + packet.getUrl().toString());
			// put waits until space is free. false is returned only if that wait is interrupted.
			packetQueue.put(packet);
			result = true;
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * HTTP 패킷 동기적으로 처리.
	 * @param packet HTTP 패킷
	 */
	public void processPacket(AFHttpPacket packet) {
		// Calls run() rather than start(), so the request executes on the caller's thread and
		// returns when it has finished.
		new AFHttpPacketRequestThread(this, packet).run();
	}
}
