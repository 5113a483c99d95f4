package com.drasarex.tana.avatar;

import android.os.Handler;
import android.os.Looper;

/**
 * Second worker thread with its own looper; handler is null until run starts.
 */
class SecondLooperThread extends Thread {
	final SpannedTextCache loader;
	public Handler handler;

	public SecondLooperThread (SpannedTextCache loader) {
		this.loader = loader;
	}

	@Override
	public void run() {
		Looper.prepare();
		// Must follow Looper.prepare, or the Handler has no looper to bind to.
		handler = new Handler();
		Looper.loop();
	}
}
