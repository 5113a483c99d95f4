/*
 * Gives a background thread its own Looper. handler stays null until run creates it, so it cannot
 * be used before then.
 */
package org.caldador.dialer2;

import android.os.Handler;
import android.os.Looper;

class LooperThread extends Thread {
	final AvatarLoader avatarLoader;
	public Handler handler;
	
	public LooperThread(AvatarLoader avatarLoader) {
		this.avatarLoader = avatarLoader;
	}
	
	public void run() {
		Looper.prepare();

		handler = new Handler();

		Looper.loop();
	}
}
