package com.nortavik;

import com.afollestad.materialdialogs.MaterialDialog;

import android.content.Intent;

import com.drasarex.tana.ui.TanaGlobalSettings;

/**
 * Dialog button callback for the invite fragment. The positive button opens the global settings
 * screen, and the negative button does nothing.
 */
class InviteSettingsDialogCallback extends MaterialDialog.ButtonCallback {
    final Nortavik_invitefragment inviteFragment;

    InviteSettingsDialogCallback(Nortavik_invitefragment nortavik_invitefragment) {
        this.inviteFragment = nortavik_invitefragment;
    }

    public void onNegative(MaterialDialog dialog) {
    }

    public void onPositive(MaterialDialog dialog) {
        // The intent is built from the fragment's current activity, so the fragment must still be
        // attached when the button is pressed.
        this.inviteFragment.startActivity(new Intent(this.inviteFragment.getActivity(), TanaGlobalSettings.class));
    }
}
