package com.drasarex.tana.tellafriend;

import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * Collapses the panel on an upward fling, but only while the panel is expanded and the device is not
 * in landscape.
 */
class SwipeUpListener extends GestureDetector.SimpleOnGestureListener {
    final tellafriendsms_fragment fragment;

    SwipeUpListener(tellafriendsms_fragment tellafriendsms_fragment1)
    {
        super();
        fragment = tellafriendsms_fragment1;
    }

    public boolean onFling(MotionEvent motionevent, MotionEvent motionevent1, float f, float f1)
    {
        // An upward fling ends higher on screen, so its end Y is smaller than its start Y.
        if (motionevent1.getY() < motionevent.getY() && fragment.dialerExpanded)
        {
            android.content.res.Configuration configuration = fragment.getResources().getConfiguration();
            // Orientation value 2 is Configuration.ORIENTATION_LANDSCAPE; landscape flings are
            // ignored.
            if (configuration.orientation != 2)
                fragment.collapseDialer();
        }
        // Returning false leaves the event unconsumed for other listeners.
        return false;
    }
}
