/*
 * Collapses the email fragment's dialer panel on an upward fling, where the end point is above the
 * start, but only while it is expanded and the screen is not landscape. It returns false, so the
 * fling is never consumed.
 */
package com.drasarex.tana.tellafriend;

import android.content.res.Configuration;
import android.view.GestureDetector;
import android.view.MotionEvent;

class FlingListener extends GestureDetector.SimpleOnGestureListener {
    final tellafriendemail_fragment owner;

    FlingListener(tellafriendemail_fragment fragment) {
        super();
        this.owner = fragment;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        if ((e2.getY() < e1.getY()) && owner.dialerExpanded && (owner.getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE))
            owner.collapseDialer();
        return false;
    }
}
