package com.drasarex.tana.avatar;

import android.os.Handler;
import android.os.Looper;

/**
 * Worker thread with its own looper; handler stays null until run has prepared the looper.
 */
class LooperThread extends Thread {
	
	final SpannedTextCache loader;
	public Handler handler;

	public LooperThread(SpannedTextCache loader) {
		this.loader = loader;
	}

	@Override
	public void run() {
		Looper.prepare();
		// Created after Looper.prepare so it binds to this thread's looper.
		handler = new Handler();
		Looper.loop();
	}
}
