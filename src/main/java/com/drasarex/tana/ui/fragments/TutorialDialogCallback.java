/*
 * Records that the tutorial was acknowledged. The positive button writes tutorialstatus "yes" to
 * owner.prefs, and the negative button leaves the preference untouched.
 */
package com.drasarex.tana.ui.fragments;

import android.content.SharedPreferences;

import com.afollestad.materialdialogs.MaterialDialog;

class TutorialDialogCallback extends MaterialDialog.ButtonCallback {
    final Aggregator owner;

    TutorialDialogCallback(Aggregator aggregator) {
        super();

        this.owner = aggregator;
    }

    @Override
    public void onPositive(MaterialDialog dialog) {
        SharedPreferences.Editor prefsEditor = owner.prefs.edit();
        prefsEditor.putString("tutorialstatus", "yes");
        // commit writes the change synchronously on the calling thread.
        prefsEditor.commit();
    }

    @Override
    public void onNegative(MaterialDialog dialog) {

    }

}
