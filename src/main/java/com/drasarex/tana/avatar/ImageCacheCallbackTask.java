/*
 * Second step of an ImageLoadTask. It runs on the loader's callbackHandler, stores the built
 * display text in displayNameCache, then passes it to the callback.
 */
package com.drasarex.tana.avatar;

import android.text.SpannableStringBuilder;

import java.lang.ref.SoftReference;

class ImageCacheCallbackTask implements Runnable {

	final ImageLoadTask task;

	private final String cacheKey;
	private final SpannableStringBuilder result;
	private final SpannedTextCallback callback;
	
	ImageCacheCallbackTask(ImageLoadTask task, String cacheKey, SpannableStringBuilder result, SpannedTextCallback callback) {
		this.task = task;
		this.cacheKey = cacheKey;
		this.result = result;
		this.callback = callback;
	}
	
	@Override
	public void run() {
		// With a soft reference the collector may clear the cached text under memory pressure, so
		// a later lookup can find an empty entry.
		SoftReference<SpannableStringBuilder> softRef = new SoftReference<SpannableStringBuilder>(result);
		task.loader.displayNameCache.put(cacheKey, softRef);

		// notify the UI that necessary work is done
		callback.onTextLoaded(result, cacheKey);
	}
}
