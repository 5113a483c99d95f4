/*
 * Holds the email fragment and forwards each click to its collapseDialer method, keeping no state
 * of its own.
 */
package com.drasarex.tana.tellafriend;

import android.view.View;

/**
 * Collapses the fragment's dialer panel (button ButtonContract).
 */
class SendEmailClickListener implements View.OnClickListener {

    final tellafriendemail_fragment localEmail_fragment;

    SendEmailClickListener(tellafriendemail_fragment paramEmail_fragment) {
        localEmail_fragment = paramEmail_fragment;
    }

    @Override
    public void onClick(View view) {
        localEmail_fragment.collapseDialer();
    }

}//end class
