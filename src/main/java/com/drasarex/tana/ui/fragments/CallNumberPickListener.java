package com.drasarex.tana.ui.fragments;

import android.util.Log;
import android.view.View;

class CallNumberPickListener implements com.afollestad.materialdialogs.h {
    final ContactActionListener parent;

    CallNumberPickListener(ContactActionListener contactactionlistener) {
        super();

        this.parent = contactactionlistener;
    }

    @Override
    public void a(com.afollestad.materialdialogs.c dialog, View v, int which, CharSequence actionItem) {
        try {
            parent.owner.showCallTypeChooser(actionItem.toString());

        } catch (Exception ex) {
            Log.e("SampleApp",
                    "Failed to invoke call", ex);
        }
    }

}
