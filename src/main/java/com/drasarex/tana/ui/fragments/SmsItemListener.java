package com.drasarex.tana.ui.fragments;

import android.util.Log;
import android.view.View;

class SmsItemListener implements com.afollestad.materialdialogs.h {
    final Aggregator owner;

    SmsItemListener(Aggregator aggregator) {
        super();

        this.owner = aggregator;
    }

    @Override
    public void a(com.afollestad.materialdialogs.c dialog, View view, int which, CharSequence actionItem) {
        try {
            owner.showSmsTypeChooser(actionItem.toString(), "", "New");
        } catch (Exception ex) {

            Log.e("SampleApp",
                    "Failed to invoke sms", ex);
        }
    }
}
