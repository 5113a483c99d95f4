package com.drasarex.tanamoney;

import com.afollestad.materialdialogs.c;
import com.afollestad.materialdialogs.g;

class QuickMobileFinishCallback
extends g {
    final Tanamoney_quickmobilefragment fragment;

    QuickMobileFinishCallback(Tanamoney_quickmobilefragment $outer) {
        this.fragment = $outer;
    }

    @Override
    public void a(c materialDialog) {
        this.fragment.getActivity().finish();
    }

    @Override
    public void b(c materialDialog) {
    }
}
