package com.drasarex.tana.avatar;

import android.os.Handler;
import android.os.HandlerThread;

/**
 * Worker thread with its own looper; the owner makes handler on that looper once started.
 */
class LooperThread extends HandlerThread {
	final SpannedTextCache loader;
	public Handler handler;

	public LooperThread(SpannedTextCache loader) {
		super("LooperThread");
		this.loader = loader;
	}
}
