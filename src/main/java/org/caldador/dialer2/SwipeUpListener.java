/*
 * Gesture listener that calls the dialer's onSwipeUp for an upward fling, when swipe-up is enabled
 * and the screen is not in landscape.
 */
package org.caldador.dialer2;

import android.content.res.Configuration;
import android.view.GestureDetector;
import android.view.MotionEvent;

class SwipeUpListener extends GestureDetector.SimpleOnGestureListener {
    final DialerActivity dialer;

    SwipeUpListener(DialerActivity dialer) {
        this.dialer = dialer;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // Upward means the fling ends higher on the screen, for example starting at y 800 and
        // ending at y 300.
        if (e2.getY() < e1.getY() && dialer.swipeUpEnabled) {
            if (dialer.getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE)
                dialer.onSwipeUp();
        }
        return false;
    }
}
