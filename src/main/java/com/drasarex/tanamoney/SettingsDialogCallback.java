/*
 * Dialog callback whose positive button opens the TanaGlobalSettings activity from the delivery
 * fragment. The negative button adds no action of its own.
 */
package com.drasarex.tanamoney;

import com.afollestad.materialdialogs.MaterialDialog;

import android.content.Intent;

import com.drasarex.tana.ui.TanaGlobalSettings;

class SettingsDialogCallback extends MaterialDialog.ButtonCallback {
    final Tanamoney_deliveryfragment fragment;

    SettingsDialogCallback(final Tanamoney_deliveryfragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPositive(final MaterialDialog dialog) {
        // The fragment's activity is the Intent context, so the fragment must still be attached
        // when the button is pressed.
        Intent intent = new Intent(fragment.getActivity(), TanaGlobalSettings.class);
        fragment.startActivity(intent);
    }

    @Override
    public void onNegative(final MaterialDialog dialog) {
    }
}
