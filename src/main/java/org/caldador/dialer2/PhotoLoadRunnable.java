/*
 * Loads an avatar by contact lookup key on the thread that runs it. It then posts a
 * PhotoCacheRunnable to avatarLoader.handler, so the cache write and the callback happen on that
 * handler's thread.
 */
package org.caldador.dialer2;

import android.graphics.drawable.Drawable;

class PhotoLoadRunnable implements Runnable {
	final AvatarLoader avatarLoader;
	private final String imageKey;
    private final ImageCallback callback;
    
    

    PhotoLoadRunnable(AvatarLoader avatarLoader,String imageKey, ImageCallback callback) {
    	this.avatarLoader = avatarLoader;
        this.imageKey = imageKey;
        this.callback = callback;
    }

    public void run() {
        Drawable drawable = avatarLoader.loadAvatarByLookupKey(imageKey);
        avatarLoader.handler.post(new PhotoCacheRunnable(this, imageKey, drawable, callback));
    }
    
	
}
