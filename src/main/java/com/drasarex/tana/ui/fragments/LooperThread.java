/*
 * Worker thread that runs its own Looper. The aggregator posts tasks to its handler, which is
 * created on this thread and handed back to start through wait and notifyAll.
 */
package com.drasarex.tana.ui.fragments;

import android.os.Handler;
import android.os.Looper;

class LooperThread extends Thread {
	public Handler handler;

	final Aggregator fragment;
	
	public LooperThread(Aggregator activity) {
		super();
		this.fragment = activity;
	}
	
	/**
	 * Returns once the thread's handler exists, so the fragment can post to it right away.
	 */
	@Override
	public synchronized void start() {
		super.start();
		// Waiting in a loop rather than once covers spurious wakeups; it ends only when run has
		// set handler.
		while (handler == null) {
			try {
				wait();
			} catch (InterruptedException e) {
			}
		}
	}

	@Override
	public void run() {
		Looper.prepare();

		// Setting handler under the same lock start waits on makes the new value visible to the
		// waiting thread.
		synchronized (this) {
			handler = new Handler();
			notifyAll();
		}

		Looper.loop();
	}
}
