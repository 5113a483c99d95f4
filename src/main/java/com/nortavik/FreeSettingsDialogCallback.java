/*
 * Opens the global settings screen when the dialog's positive button is pressed; the negative
 * button does nothing more.
 */
package com.nortavik;

import com.afollestad.materialdialogs.MaterialDialog;

import android.content.Intent;

import com.drasarex.tana.ui.TanaGlobalSettings;

class FreeSettingsDialogCallback extends MaterialDialog.ButtonCallback {
    final Nortavik_freefragment freeFragment;

    FreeSettingsDialogCallback(final Nortavik_freefragment fragment) {
        this.freeFragment = fragment;
    }

    @Override
    public void onPositive(final MaterialDialog dialog) {
        // The explicit Intent is started from the fragment without finishing it, so the current
        // screen stays beneath the settings.
        final Intent intent = new Intent(this.freeFragment.getActivity(), TanaGlobalSettings.class);
        this.freeFragment.startActivity(intent);
    }

    @Override
    public void onNegative(final MaterialDialog dialog) {
    }
}
