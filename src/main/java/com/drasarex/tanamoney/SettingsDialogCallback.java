package com.drasarex.tanamoney;

import android.content.Intent;

import com.drasarex.tana.ui.TanaGlobalSettings;

class SettingsDialogCallback extends com.afollestad.materialdialogs.g {
    final Tanamoney_deliveryfragment fragment;

    SettingsDialogCallback(final Tanamoney_deliveryfragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void a(final com.afollestad.materialdialogs.c dialog) {
        Intent intent = new Intent(fragment.getActivity(), TanaGlobalSettings.class);
        fragment.startActivity(intent);
    }

    @Override
    public void b(final com.afollestad.materialdialogs.c dialog) {
    }
}
