/*
 * Dialog callback whose positive button starts the TanaGlobalSettings activity from the fragment.
 * The negative button does nothing. Nothing here finishes the fragment's activity, so it stays
 * underneath the settings screen.
 */
package com.drasarex.tanamoney;

import android.content.Intent;

import com.afollestad.materialdialogs.MaterialDialog;
import com.drasarex.tana.ui.TanaGlobalSettings;

class QuickMobileSettingsCallback
extends MaterialDialog.ButtonCallback {
    final Tanamoney_quickmobilefragment fragment;

    QuickMobileSettingsCallback(Tanamoney_quickmobilefragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPositive(MaterialDialog materialDialog) {
        Intent intent = new Intent(this.fragment.getActivity(), TanaGlobalSettings.class);
        this.fragment.startActivity(intent);
    }

    @Override
    public void onNegative(MaterialDialog materialDialog) {
    }
}
