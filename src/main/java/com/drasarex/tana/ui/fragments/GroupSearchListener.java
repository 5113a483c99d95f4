package com.drasarex.tana.ui.fragments;

import android.os.Bundle;
import android.view.View;

class GroupSearchListener implements com.afollestad.materialdialogs.h {
    final Aggregator owner;

    GroupSearchListener(Aggregator aggregator) {
        super();

        this.owner = aggregator;
    }

    @Override
    public void a(com.afollestad.materialdialogs.c dialog, View view, int which, CharSequence actionItem) {
        Bundle bundle = new Bundle();

        bundle.putString("type", "group");
        bundle.putString("search", actionItem.toString());
        owner.getLoaderManager().restartLoader(12854023, bundle,
                owner);

    }

}
