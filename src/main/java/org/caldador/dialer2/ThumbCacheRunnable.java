/*
 * Second half of a phone-number avatar load, posted to avatarLoader.handler by ThumbLoadRunnable.
 * It caches the drawable as a SoftReference under the number, then passes it to the callback,
 * which checks the key against its view.
 */
package org.caldador.dialer2;

import android.graphics.drawable.Drawable;

import java.lang.ref.SoftReference;

class ThumbCacheRunnable implements Runnable {
	final ThumbLoadRunnable loadTask;
	
	private final String imageKey;
	private final Drawable drawable;
	private final ImageCallback callback;

	ThumbCacheRunnable(ThumbLoadRunnable loadTask, String imageKey, Drawable drawable, ImageCallback callback) {
		this.loadTask = loadTask;
		this.imageKey = imageKey;
		this.drawable = drawable;
		this.callback = callback;
	}

	public void run() {
        loadTask.avatarLoader.cache.put(imageKey, new SoftReference<Drawable>(drawable));
		callback.onImageLoaded(drawable, imageKey);
	}

	
	
}
