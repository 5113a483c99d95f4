/*
 * Click listener tied to one fragment; every click only calls that fragment's expandDialer, and
 * the listener keeps no other state.
 */
package com.drasarex.tana.tellafriend;

import android.view.View;

class SecondActionClickListener implements android.view.View.OnClickListener {
    final tellafriendsms_fragment fragment;

    SecondActionClickListener(tellafriendsms_fragment tellafriendsms_fragment1)
    {
        fragment = tellafriendsms_fragment1;
    }

    public void onClick(View view)
    {
        fragment.expandDialer();
    }
}
