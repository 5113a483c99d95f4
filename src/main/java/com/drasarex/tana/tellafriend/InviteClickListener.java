package com.drasarex.tana.tellafriend;

import android.view.View;

/**
 * Expands the fragment's dialer panel again (button DialerExpandButton).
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
