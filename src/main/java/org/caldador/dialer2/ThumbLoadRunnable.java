/*
 * Works like PhotoLoadRunnable but keyed by phone number. It loads through loadAvatarByPhoneNumber
 * on the running thread, then posts a ThumbCacheRunnable to avatarLoader.handler to cache and
 * deliver the result.
 */
package org.caldador.dialer2;

import android.graphics.drawable.Drawable;

class ThumbLoadRunnable implements Runnable {
	final AvatarLoader avatarLoader;
	private final String imageKey;
    private final ImageCallback callback;
    
	

	ThumbLoadRunnable(AvatarLoader avatarLoader,String imageKey, ImageCallback callback) {
		this.avatarLoader = avatarLoader;
		this.imageKey = imageKey;
		this.callback = callback;
	}

	public void run() {
		Drawable drawable = avatarLoader.loadAvatarByPhoneNumber(imageKey);
		avatarLoader.handler.post(new ThumbCacheRunnable(this, imageKey, drawable, callback));
	}

	
}
