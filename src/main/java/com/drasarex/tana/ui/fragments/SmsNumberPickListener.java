package com.drasarex.tana.ui.fragments;

import android.util.Log;
import android.view.View;

class SmsNumberPickListener implements com.afollestad.materialdialogs.h {
    final ContactActionListener parent;

    SmsNumberPickListener(ContactActionListener contactactionlistener) {
        super();

        this.parent = contactactionlistener;
    }

    @Override
    public void a(com.afollestad.materialdialogs.c dialog, View v, int which, CharSequence actionItem) {
        try {
            parent.owner.showSmsTypeChooser(actionItem.toString(), "", "New");
        } catch (Exception ex) {

            Log.e("SampleApp",
                    "Failed to invoke sms", ex);
        }
    }
}
