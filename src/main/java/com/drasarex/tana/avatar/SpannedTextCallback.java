package com.drasarex.tana.avatar;

import android.text.SpannableStringBuilder;

/**
 * Receives text built in the background by SpannedTextCache, with the key it was requested for,
 * so a recycled view can check that it still shows that item.
 */
public interface SpannedTextCallback {
    public void onTextLoaded(SpannableStringBuilder text, String key);
}
