/*
 * Touch listener for dialer views. Returning true skips the view's own touch handling, so its
 * click and long-click listeners never fire.
 */
package org.caldador.dialer2;

import android.view.MotionEvent;
import android.view.View;

// consumes every touch event it receives
class TouchConsumer implements View.OnTouchListener {
    final DialerActivity dialer;

    TouchConsumer(DialerActivity dialer) {
        this.dialer = dialer;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return true;
    }
}
