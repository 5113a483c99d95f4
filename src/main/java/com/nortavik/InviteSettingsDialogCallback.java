package com.nortavik;

import android.content.Intent;

import com.drasarex.tana.ui.TanaGlobalSettings;

class InviteSettingsDialogCallback extends com.afollestad.materialdialogs.g {
    final Nortavik_invitefragment inviteFragment;

    InviteSettingsDialogCallback(Nortavik_invitefragment nortavik_invitefragment) {
        this.inviteFragment = nortavik_invitefragment;
    }

    public void b(com.afollestad.materialdialogs.c dialog) {
    }

    public void a(com.afollestad.materialdialogs.c dialog) {
        this.inviteFragment.startActivity(new Intent(this.inviteFragment.getActivity(), TanaGlobalSettings.class));
    }
}
