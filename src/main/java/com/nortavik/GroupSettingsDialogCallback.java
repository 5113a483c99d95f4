package com.nortavik;

import com.afollestad.materialdialogs.MaterialDialog;

import android.content.Intent;

import com.drasarex.tana.ui.TanaGlobalSettings;

/**
 * Only onPositive is handled: it opens the global settings screen, and onNegative leaves the fragment as it is.
 */
class GroupSettingsDialogCallback extends MaterialDialog.ButtonCallback {

    final Nortavik_groupfragment fragment;

    GroupSettingsDialogCallback(Nortavik_groupfragment mFragment) {
        this.fragment = mFragment;
    }

    @Override
    public void onNegative(MaterialDialog dialog) {
    }

    @Override
    public void onPositive(MaterialDialog dialog) {
        Intent startPreferences = new Intent(fragment.getActivity(),
                TanaGlobalSettings.class);
        fragment.startActivity(startPreferences);
    }
}
