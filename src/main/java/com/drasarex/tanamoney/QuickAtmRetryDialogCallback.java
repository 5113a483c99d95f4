package com.drasarex.tanamoney;

import com.afollestad.materialdialogs.c;
import com.afollestad.materialdialogs.g;

class QuickAtmRetryDialogCallback extends g {

    final Tanamoney_quickatmfragment owner;

    QuickAtmRetryDialogCallback(Tanamoney_quickatmfragment tanamoney_quickatmfragment) {


        owner = tanamoney_quickatmfragment;
    }

    @Override
    public void a(c dialogFragment) {

        owner.submitTransfer();

    }

    @Override
    public void b(c dialog) {

    }

}
