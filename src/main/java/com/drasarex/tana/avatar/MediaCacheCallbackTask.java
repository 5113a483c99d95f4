/*
 * Second step of a MediaLoadTask, run through loader.mainHandler. It caches the built call text
 * under cacheKey with a soft reference, then tells the callback only when the text is new.
 */
package com.drasarex.tana.avatar;

import android.text.SpannableStringBuilder;
import android.text.TextUtils;

import java.lang.ref.SoftReference;

class MediaCacheCallbackTask implements Runnable {
	
	final MediaLoadTask task;

	private final String cacheKey;
	private final SpannableStringBuilder result;
	private final SpannableStringBuilder placeholder;
	private final SpannedTextCallback callback;
	
	MediaCacheCallbackTask(MediaLoadTask task, String cacheKey, SpannableStringBuilder result, SpannableStringBuilder placeholder, SpannedTextCallback callback) {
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
