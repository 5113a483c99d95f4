/*
 * Forwards touches on its view to the SMS fragment's gestureDetector; the event counts as consumed
 * only when the detector returns true.
 */
package com.drasarex.tana.tellafriend;

import android.view.MotionEvent;
import android.view.View;

class DialerTouchListener implements View.OnTouchListener {
    final tellafriendsms_fragment localSms_fragment;

    DialerTouchListener(tellafriendsms_fragment paramSms_fragment) {
        localSms_fragment = paramSms_fragment;
    }

    @Override
    public boolean onTouch(View paramView, MotionEvent paramMotionEvent) {
        return localSms_fragment.gestureDetector.onTouchEvent(paramMotionEvent);
    }
}
