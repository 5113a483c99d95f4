package com.nortavik;

import android.content.Intent;

import com.drasarex.tana.ui.TanaGlobalSettings;

class LocalCarrierSettingsDialogCallback extends com.afollestad.materialdialogs.g {
    final Nortavik_localcarrierfragment localCarrierFragment;

    LocalCarrierSettingsDialogCallback(Nortavik_localcarrierfragment nortavik_localcarrierfragment) {
        this.localCarrierFragment = nortavik_localcarrierfragment;
    }

    public void b(com.afollestad.materialdialogs.c dialog) {
    }

    public void a(com.afollestad.materialdialogs.c dialog) {
        this.localCarrierFragment.startActivity(new Intent(this.localCarrierFragment.getActivity(), TanaGlobalSettings.class));
    }
}
