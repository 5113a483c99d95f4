package com.drasarex.tanamoney;

import com.afollestad.materialdialogs.c;
import com.afollestad.materialdialogs.g;

class QuickMobileDialogCallback
extends g {
    final Tanamoney_quickmobilefragment fragment;

    QuickMobileDialogCallback(Tanamoney_quickmobilefragment $outer) {
        this.fragment = $outer;
    }

    @Override
    public void a(c materialDialog) {
    }

    @Override
    public void b(c materialDialog) {
    }
}
