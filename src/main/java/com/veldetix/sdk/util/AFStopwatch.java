/*
 * Before stop, getElapsedTime reads the running clock; after stop it returns the frozen value. A
 * second stop changes nothing, and a new start counts from zero again.
 */
package com.veldetix.sdk.util;

/** Measures how long something took, in milliseconds; 0 before it starts. */
public class AFStopwatch {
	private long startTime;
	private long elapsed;
	private boolean running;

	public void start() {
		startTime = System.currentTimeMillis();
		running = true;
	}

	public void stop() {
		if (running) {
			elapsed = System.currentTimeMillis() - startTime;
			running = false;
		}
	}

	public long getElapsedTime() {
		return running ? System.currentTimeMillis() - startTime : elapsed;
	}
}
