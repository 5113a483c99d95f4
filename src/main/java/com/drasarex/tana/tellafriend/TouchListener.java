/*
 * Forwards every touch on the email contact list to the fragment's gesture detector, where
 * FlingListener may collapse the dialer. The detector's return value decides whether the touch
 * counts as consumed.
 */
package com.drasarex.tana.tellafriend;

import android.view.MotionEvent;
import android.view.View;

class TouchListener implements View.OnTouchListener {
    final tellafriendemail_fragment owner;

    TouchListener(final tellafriendemail_fragment fragment) {
        super();
        owner = fragment;
    }

    public boolean onTouch(View paramView, MotionEvent paramMotionEvent) {
        return owner.gestureDetector.onTouchEvent(paramMotionEvent);
    }
}
