/*
 * Second step of a TextLoadTask, run through loader.mainHandler. It stores the smiley text in
 * textCache under cacheKey with a soft reference, then notifies the callback only for new text.
 */
package com.drasarex.tana.avatar;

import android.text.SpannableStringBuilder;
import android.text.TextUtils;

import java.lang.ref.SoftReference;

class TextCacheCallbackTask implements Runnable {
	
	final TextLoadTask task;

	private final String cacheKey;
	private final SpannableStringBuilder result;
	private final SpannableStringBuilder placeholder;
	private final SpannedTextCallback callback;
	
	TextCacheCallbackTask(TextLoadTask task, String cacheKey, SpannableStringBuilder result, SpannableStringBuilder placeholder, SpannedTextCallback callback) {
		this.task = task;
		this.cacheKey = cacheKey;
		this.result = result;
		this.placeholder = placeholder;
		this.callback = callback;
	}
	
	@Override
	public void run() {
		SoftReference<SpannableStringBuilder> softSpanRef = new SoftReference<SpannableStringBuilder>(result);
		// The entry is written even when the callback is skipped below.
		task.loader.textCache.put(cacheKey, softSpanRef);

		// notify the UI that necessary work is done
		if((!TextUtils.isEmpty(result)) && (!placeholder.equals(result))){
			callback.onTextLoaded(result, cacheKey);
		}
	}
}
