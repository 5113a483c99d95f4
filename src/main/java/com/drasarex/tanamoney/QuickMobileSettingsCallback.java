package com.drasarex.tanamoney;

import android.content.Intent;

import com.afollestad.materialdialogs.c;
import com.afollestad.materialdialogs.g;
import com.drasarex.tana.ui.TanaGlobalSettings;

class QuickMobileSettingsCallback
extends g {
    final Tanamoney_quickmobilefragment fragment;

    QuickMobileSettingsCallback(Tanamoney_quickmobilefragment $outer) {
        this.fragment = $outer;
    }

    @Override
    public void a(c materialDialog) {
        Intent intent = new Intent(this.fragment.getActivity(), TanaGlobalSettings.class);
        this.fragment.startActivity(intent);
    }

    @Override
    public void b(c materialDialog) {
    }
}
