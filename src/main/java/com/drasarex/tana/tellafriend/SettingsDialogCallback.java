package com.drasarex.tana.tellafriend;

import android.content.Intent;

import com.drasarex.tana.ui.TanaGlobalSettings;

/**
 * The first button opens the global settings screen; the second does nothing.
 */
class SettingsDialogCallback extends com.afollestad.materialdialogs.g {
    final tellafriendemail_fragment localEmail_fragment;

    SettingsDialogCallback(tellafriendemail_fragment paramEmail_fragment) {
        localEmail_fragment = paramEmail_fragment;
    }

    @Override
    public void a(com.afollestad.materialdialogs.c paramc) {
        Intent localIntent = new Intent(localEmail_fragment.getActivity(),
                TanaGlobalSettings.class);
        localEmail_fragment.startActivity(localIntent);
    }

    @Override
    public void b(com.afollestad.materialdialogs.c paramc) {
    }
}
