package com.veldetix.sdk.util;

import android.os.Handler;
import android.os.Looper;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Timer 및 TimerTask 를 생성, 실행, 제거하는 클래스
 *
 */
public class AFTimer {

	private Timer timer = null;
	private TimerTask timerTask = null;

	/**
	 * timer, timertask 를 새로 생성하고 timer 를 시작한다.
	 * 
	 * @param delay:long
	 * @param timerTask:TimerTask
	 */
	public void start(long delay, TimerTask timerTask) {
		// A negative delay is ignored and leaves any running timer untouched.
		if (delay < 0) {
			return;
		}

		// The previous timer is cancelled first, so each AFTimer has at most one pending task. A
		// new Timer is created because a cancelled Timer cannot schedule again.
		stop();
		timer = new Timer();
		this.timerTask = timerTask;
		timer.schedule(this.timerTask, delay);
	}

	/** Hears on the main thread that the timer's time is up. */
	public interface DeadlineListener {
		void onFinish();
	}

	/** Like start(long, TimerTask), with the listener called on the main thread. */
	public void start(long delay, final DeadlineListener listener) {
		start(delay, new TimerTask() {
			@Override
			public void run() {
				new Handler(Looper.getMainLooper()).post(new Runnable() {
					public void run() {
						listener.onFinish();
					}
				});
			}
		});
	}

	/**
	 * timer 를 종료하고, timer, timertask 관련 객체를 초기화한다.
	 */
	public void stop() {
		// Does nothing when start was never called.
		if (timer == null || timerTask == null) {
			return;
		}

		timer.cancel();
		timer.purge();
		timer = null;
		timerTask = null;
	}
}
