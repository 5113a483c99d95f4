/*
 * Called on the thread that built AvatarLoader, after the drawable has been cached under key; that
 * drawable may be the default.
 */
package com.drasarex.tana.avatar;

import android.graphics.drawable.Drawable;

/**
 * Receives an avatar loaded in the background by AvatarLoader, with the key it was requested for,
 * so a recycled view can check that it still shows that item.
 */
public interface DrawableCallback {
    public void onDrawableLoaded(Drawable drawable, String key);
}
