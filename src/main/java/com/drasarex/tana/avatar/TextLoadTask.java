/*
 * Builds smiley text for source on whichever thread runs the task. It then posts a
 * TextCacheCallbackTask to loader.mainHandler, which caches the result and compares it with the
 * placeholder.
 */
package com.drasarex.tana.avatar;

import android.text.SpannableStringBuilder;

class TextLoadTask implements Runnable {
	
	final SpannedTextCache loader;
	
	private final String source;
	private final String cacheKey;
	private final SpannableStringBuilder placeholder;
	private final SpannedTextCallback callback;
	
	TextLoadTask(SpannedTextCache loader, String source, String cacheKey, SpannableStringBuilder placeholder, SpannedTextCallback callback) {
		this.loader = loader;
		this.source = source;
		this.cacheKey = cacheKey;
		this.placeholder = placeholder;
		this.callback = callback;
	}
	

	@Override
	public void run() {
		SpannableStringBuilder sas = loader.buildSmileyText(source);
		// TextLoadTask.this gives the follow-up task access to loader.textCache.
		loader.mainHandler.post(new TextCacheCallbackTask(TextLoadTask.this, cacheKey, sas, placeholder, callback));
	}
}
