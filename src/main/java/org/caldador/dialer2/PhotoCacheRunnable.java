/*
 * Second half of a lookup-key avatar load, posted to avatarLoader.handler by PhotoLoadRunnable. It
 * stores the drawable in the shared cache under its key as a SoftReference, which the collector
 * may clear under memory pressure. It then hands the drawable to the callback.
 */
package org.caldador.dialer2;

import android.graphics.drawable.Drawable;

import java.lang.ref.SoftReference;

class PhotoCacheRunnable implements Runnable {
	final PhotoLoadRunnable loadTask;

	private final String imageKey;
	private final Drawable drawable;
	private final ImageCallback callback;

	PhotoCacheRunnable(PhotoLoadRunnable loadTask, String imageKey, Drawable drawable,
			ImageCallback callback) {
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
