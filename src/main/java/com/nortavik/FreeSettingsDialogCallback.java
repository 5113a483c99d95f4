package com.nortavik;

import android.content.Intent;

import com.drasarex.tana.ui.TanaGlobalSettings;

/**
 * The positive button opens the global settings screen; the negative button does nothing.
 */
class FreeSettingsDialogCallback extends com.afollestad.materialdialogs.g {
    final Nortavik_freefragment freeFragment;

    FreeSettingsDialogCallback(final Nortavik_freefragment fragment) {
        this.freeFragment = fragment;
    }

    @Override
    public void a(final com.afollestad.materialdialogs.c dialog) {
        final Intent intent = new Intent(this.freeFragment.getActivity(), TanaGlobalSettings.class);
        this.freeFragment.startActivity(intent);
    }

    @Override
    public void b(final com.afollestad.materialdialogs.c dialog) {
    }
}
