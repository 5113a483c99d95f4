/*
 * Click handler that asks the SMS fragment to send invitations with the mode string Selected.
 */
package com.drasarex.tana.tellafriend;

import android.view.View;

class SelectSelectedListener implements View.OnClickListener {
    final tellafriendsms_fragment localSms_fragment;

    SelectSelectedListener(tellafriendsms_fragment paramSms_fragment) {
        localSms_fragment = paramSms_fragment;
    }

    @Override
    public void onClick(View paramView) {
        localSms_fragment.inviteBySms("Selected");
    }
}
