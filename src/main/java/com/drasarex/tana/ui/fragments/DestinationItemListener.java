package com.drasarex.tana.ui.fragments;

import android.view.View;

class DestinationItemListener implements com.afollestad.materialdialogs.h {
    final Aggregator owner;

    DestinationItemListener(Aggregator aggregator) {
        super();

        this.owner = aggregator;
    }

    @Override
    public void a(com.afollestad.materialdialogs.c dialog, View view, int which, CharSequence actionItem) {
        if (which == 0) {
            owner.showEmailAccountChooser("");
        } else {
            owner.showEmailAccountChooser(actionItem.toString());
        }
    }

}
