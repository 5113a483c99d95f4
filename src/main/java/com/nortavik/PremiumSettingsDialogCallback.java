/*
 * Opens the global settings screen when the dialog's positive button is pressed; the negative
 * button triggers no action of its own.
 */
package com.nortavik;

import com.afollestad.materialdialogs.MaterialDialog;

import android.content.Intent;

import com.drasarex.tana.ui.TanaGlobalSettings;

class PremiumSettingsDialogCallback extends MaterialDialog.ButtonCallback {
    final Nortavik_premiumfragment premiumFragment;

    PremiumSettingsDialogCallback(final Nortavik_premiumfragment fragment) {
        this.premiumFragment = fragment;
    }

    @Override
    public void onPositive(final MaterialDialog dialog) {
        // The explicit Intent is started from the fragment without finishing it, so the premium
        // screen stays beneath the settings.
        final Intent intent = new Intent(this.premiumFragment.getActivity(), TanaGlobalSettings.class);
        this.premiumFragment.startActivity(intent);
    }

    @Override
    public void onNegative(final MaterialDialog dialog) {
    }
}
