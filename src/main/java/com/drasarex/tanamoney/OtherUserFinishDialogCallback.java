package com.drasarex.tanamoney;

import com.afollestad.materialdialogs.c;
import com.afollestad.materialdialogs.g;

class OtherUserFinishDialogCallback extends g {

    final Tanamoney_otheruserfragment owner;

    OtherUserFinishDialogCallback(Tanamoney_otheruserfragment tanamoney_otheruserfragment) {


        owner = tanamoney_otheruserfragment;
    }

    @Override
    public void a(c dialogFragment) {

        owner.getActivity().finish();

    }

    @Override
    public void b(c dialog) {
    }

}
