/*
 * Builds call text from source, type and extra on whichever thread runs the task. It then posts a
 * MediaCacheCallbackTask to loader.mainHandler, passing the placeholder along so that task can
 * decide whether the caller needs notifying.
 */
package com.drasarex.tana.avatar;

import android.text.SpannableStringBuilder;

class MediaLoadTask implements Runnable {
	
	final SpannedTextCache loader;
	
	private final String source;
	private final String type;
	private final String extra;
	private final String cacheKey;
	private final SpannableStringBuilder placeholder;
	private final SpannedTextCallback callback;
	
	MediaLoadTask(SpannedTextCache loader, String source, String type, String extra, String cacheKey, SpannableStringBuilder placeholder, SpannedTextCallback callback) {
		this.loader = loader;
		this.source = source;
		this.type = type;
		this.extra = extra;
		this.cacheKey = cacheKey;
		this.placeholder = placeholder;
		this.callback = callback;
	}
	

	@Override
	public void run() {	
		SpannableStringBuilder sas = loader.buildCallText(source, type, extra);
		// The cache write happens on the handler's thread, not here.
		loader.mainHandler.post(new MediaCacheCallbackTask(MediaLoadTask.this, cacheKey, sas, placeholder, callback));
	}
}
