/*
 * Runs forever on its own thread and drains the shared packet queue in arrival order. Each packet
 * is handed to a new `AFHttpPacketRequestThread` on a cached thread pool, so several sends can run
 * at once and finish out of order.
 */
package com.veldetix.sdk.packet;

import com.veldetix.sdk.AFException;
import com.veldetix.sdk.etc.AFGlobal;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

class AFHttpPacketRequestThreadExecutor extends Thread {
	/*package*/ final AFHttpPacketProcessor processor; 
	private BlockingQueue<AFHttpPacket> packetQueue = null;
	private ExecutorService executorService = null;

	/**
	 * HTTP packet queue 값 모니터링 스레드
	 * @param _packetQueue HTTP packet queue
	 */
	public AFHttpPacketRequestThreadExecutor(AFHttpPacketProcessor processor, BlockingQueue _packetQueue) {
		super();

		this.processor = processor;
		packetQueue = _packetQueue;
		executorService = Executors.newCachedThreadPool();
	}

	public void run() {
		AFHttpPacket packet = null;

		while (true) {
			packet = null;
			try {
				// Blocks until a packet arrives; an interrupt is reported, leaves packet null, and
				// the loop waits again.
				packet = packetQueue.take();
			} catch (InterruptedException e) {
				AFGlobal.onExceptionCaught(new AFException(e));
			}

			if(packet != null) {
				executorService.execute(new AFHttpPacketRequestThread(processor, packet));
			}
		}
	}
}
