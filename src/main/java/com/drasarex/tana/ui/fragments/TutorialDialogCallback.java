package com.drasarex.tana.ui.fragments;

import android.content.SharedPreferences;

class TutorialDialogCallback extends com.afollestad.materialdialogs.g {
    final Aggregator owner;

    TutorialDialogCallback(Aggregator aggregator) {
        super();

        this.owner = aggregator;
    }

    @Override
    public void a(com.afollestad.materialdialogs.c dialog) {
        SharedPreferences.Editor prefsEditor = owner.prefs.edit();
        prefsEditor.putString("tutorialstatus", "yes");
        prefsEditor.commit();
    }

    @Override
    public void b(com.afollestad.materialdialogs.c dialog) {

    }

}
