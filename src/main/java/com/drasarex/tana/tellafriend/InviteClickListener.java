package com.drasarex.tana.tellafriend;

import android.view.View;

/**
 * Passes invite clicks on to the fragment.
 */
class InviteClickListener implements View.OnClickListener {
    final tellafriendemail_fragment localEmail_fragment;

    InviteClickListener(tellafriendemail_fragment paramEmail_fragment) {
        localEmail_fragment = paramEmail_fragment;
    }


    @Override
    public void onClick(View view) {
        localEmail_fragment.expandDialer();
    }
}
// end class
