package com.nortavik;

import com.afollestad.materialdialogs.MaterialDialog;

import android.content.Intent;

import com.drasarex.tana.ui.TanaGlobalSettings;

/**
 * Dialog button callback for the local carrier fragment. The positive button opens the global
 * settings activity, and the negative button does nothing.
 */
class LocalCarrierSettingsDialogCallback extends MaterialDialog.ButtonCallback {
    final Nortavik_localcarrierfragment localCarrierFragment;

    LocalCarrierSettingsDialogCallback(Nortavik_localcarrierfragment nortavik_localcarrierfragment) {
        this.localCarrierFragment = nortavik_localcarrierfragment;
    }

    public void onNegative(MaterialDialog dialog) {
    }

    public void onPositive(MaterialDialog dialog) {
        // The intent is built from the fragment's current activity, so the fragment has to be
        // attached when the positive button is pressed.
        this.localCarrierFragment.startActivity(new Intent(this.localCarrierFragment.getActivity(), TanaGlobalSettings.class));
    }
}
