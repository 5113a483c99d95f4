package com.nortavik;

import android.content.Intent;

import com.afollestad.materialdialogs.c;
import com.afollestad.materialdialogs.g;
import com.drasarex.tana.ui.TanaGlobalSettings;

/**
 * Only a is handled: it opens the global settings screen, and b leaves the fragment as it is.
 */
class GroupSettingsDialogCallback extends g {

    final Nortavik_groupfragment fragment;

    GroupSettingsDialogCallback(Nortavik_groupfragment mFragment) {
        this.fragment = mFragment;
    }

    @Override
    public void b(c dialog) {
    }

    @Override
    public void a(c dialog) {
        Intent startPreferences = new Intent(fragment.getActivity(),
                TanaGlobalSettings.class);
        fragment.startActivity(startPreferences);
    }
}
