/*
 * Builds display text for a source and type on whichever thread runs the task. It then posts an
 * ImageCacheCallbackTask to loader.callbackHandler, which does the cache write and the callback
 * there.
 */
package com.drasarex.tana.avatar;

import android.text.SpannableStringBuilder;

class ImageLoadTask implements Runnable {
	
	final SpannedTextCache loader;
	
	private final String source;
	private final String type;
	private final String cacheKey;
	private final SpannedTextCallback callback;
	
	ImageLoadTask(SpannedTextCache loader, String source, String type, String cacheKey, SpannedTextCallback callback) {
		this.loader = loader;
		this.source = source;
		this.type = type;
		this.cacheKey = cacheKey;
		this.callback = callback;
	}

	@Override
	public void run() {
		SpannableStringBuilder ssb = loader.buildDisplayText(source, type);
		
		// Passing this task lets the follow-up task reach loader's cache.
		loader.callbackHandler.post(new ImageCacheCallbackTask(this, cacheKey, ssb, callback));
	}
	
}
