package com.drasarex.tanamoney;

import com.afollestad.materialdialogs.c;
import com.afollestad.materialdialogs.g;

class OtherUserRetryDialogCallback extends g {

    final Tanamoney_otheruserfragment owner;

    OtherUserRetryDialogCallback(Tanamoney_otheruserfragment tanamoney_otheruserfragment) {


        owner = tanamoney_otheruserfragment;
    }

    @Override
    public void a(c dialogFragment) {

        owner.sendTransfer();

    }

    @Override
    public void b(c dialog) {
    }

}
