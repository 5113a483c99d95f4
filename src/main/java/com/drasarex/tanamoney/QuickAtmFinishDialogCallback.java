package com.drasarex.tanamoney;

import com.afollestad.materialdialogs.c;
import com.afollestad.materialdialogs.g;

class QuickAtmFinishDialogCallback extends g {

    final Tanamoney_quickatmfragment owner;

    QuickAtmFinishDialogCallback(Tanamoney_quickatmfragment tanamoney_quickatmfragment) {


        owner = tanamoney_quickatmfragment;
    }

    @Override
    public void a(c dialogFragment) {

        owner.getActivity().finish();

    }

    @Override
    public void b(c dialog) {

    }

}
