package com.drasarex.tanamoney;

import android.content.Intent;

import com.drasarex.tana.ui.TanaGlobalSettings;

class OpenSettingsDialogCallback extends com.afollestad.materialdialogs.g {
    final Tanamoney_bankfragment bankFragment;

    OpenSettingsDialogCallback(Tanamoney_bankfragment bankFragment) {
        this.bankFragment=bankFragment;
    }

    @Override
    public void a(com.afollestad.materialdialogs.c dialog) {
        Intent i = new Intent(bankFragment.getActivity(), TanaGlobalSettings.class);
        bankFragment.startActivity(i);
    }

    @Override
    public void b(com.afollestad.materialdialogs.c dialog) {
    }
}
