package com.drasarex.tanamoney;

import com.afollestad.materialdialogs.c;
import com.afollestad.materialdialogs.g;

class QuickAtmNoOpDialogCallback extends g {

    final Tanamoney_quickatmfragment owner;

    QuickAtmNoOpDialogCallback(Tanamoney_quickatmfragment tanamoney_quickatmfragment) {


        owner = tanamoney_quickatmfragment;
    }

    @Override
    public void a(c dialogFragment) {


    }

    @Override
    public void b(c dialog) {

    }

}
