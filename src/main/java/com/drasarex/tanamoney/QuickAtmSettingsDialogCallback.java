package com.drasarex.tanamoney;

import android.content.Intent;

import com.afollestad.materialdialogs.c;
import com.afollestad.materialdialogs.g;
import com.drasarex.tana.ui.TanaGlobalSettings;

class QuickAtmSettingsDialogCallback extends g {

    final Tanamoney_quickatmfragment owner;

    QuickAtmSettingsDialogCallback(Tanamoney_quickatmfragment tanamoney_quickatmfragment) {


        owner = tanamoney_quickatmfragment;
    }

    @Override
    public void a(c dialogFragment) {

        Intent mainIntent = new Intent(owner.getActivity(), TanaGlobalSettings.class);
        owner.startActivity(mainIntent);

    }

    @Override
    public void b(c dialog) {

    }

}
