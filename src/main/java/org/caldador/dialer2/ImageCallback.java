/*
 * Callback that receives a loaded image together with the key it was requested under.
 */
package org.caldador.dialer2;

import android.graphics.drawable.Drawable;

public interface ImageCallback {
    public void onImageLoaded(Drawable d, String imageKey);
}
