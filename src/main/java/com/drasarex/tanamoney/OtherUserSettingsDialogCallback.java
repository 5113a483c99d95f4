package com.drasarex.tanamoney;

import android.content.Intent;

import com.afollestad.materialdialogs.c;
import com.afollestad.materialdialogs.g;
import com.drasarex.tana.ui.TanaGlobalSettings;

class OtherUserSettingsDialogCallback extends g {


    final Tanamoney_otheruserfragment owner;

    OtherUserSettingsDialogCallback(Tanamoney_otheruserfragment tanamoney_otheruserfragment) {


        owner = tanamoney_otheruserfragment;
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
