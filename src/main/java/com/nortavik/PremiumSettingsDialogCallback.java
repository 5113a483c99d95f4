package com.nortavik;

import android.content.Intent;

import com.drasarex.tana.ui.TanaGlobalSettings;

/**
 * The positive button opens the global settings screen; the negative button does nothing.
 */
class PremiumSettingsDialogCallback extends com.afollestad.materialdialogs.g {
    final Nortavik_premiumfragment premiumFragment;

    PremiumSettingsDialogCallback(final Nortavik_premiumfragment fragment) {
        this.premiumFragment = fragment;
    }

    @Override
    public void a(final com.afollestad.materialdialogs.c dialog) {
        final Intent intent = new Intent(this.premiumFragment.getActivity(), TanaGlobalSettings.class);
        this.premiumFragment.startActivity(intent);
    }

    @Override
    public void b(final com.afollestad.materialdialogs.c dialog) {
    }
}
