package com.drasarex.tana.tellafriend;

import android.view.View;

/**
 * Sends the typed addresses through the fragment.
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
