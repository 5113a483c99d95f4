/*
 * Touch listener that feeds every event to the dialer's gesture detector and returns whether the
 * detector handled it.
 */
package org.caldador.dialer2;

import android.view.MotionEvent;
import android.view.View;

class GestureTouchListener implements View.OnTouchListener {
    final DialerActivity dialer;

    GestureTouchListener(DialerActivity dialer) {
        this.dialer = dialer;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return dialer.gestureDetector.onTouchEvent(event);
    }
}
