/*
 * A HandlerThread named "SecondLooperThread" that holds a SpannedTextCache and a handler slot;
 * nothing in this class assigns the handler.
 */
package com.drasarex.tana.avatar;

import android.os.Handler;
import android.os.HandlerThread;

/**
 * Second worker thread with its own looper; the owner makes handler on it once started.
 */
class DisplayNameLooperThread extends HandlerThread {
	final SpannedTextCache loader;
	public Handler handler;

	public DisplayNameLooperThread(SpannedTextCache loader) {
		super("SecondLooperThread");
		this.loader = loader;
	}
}
