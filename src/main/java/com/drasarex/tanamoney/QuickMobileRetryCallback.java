package com.drasarex.tanamoney;

import com.afollestad.materialdialogs.c;
import com.afollestad.materialdialogs.g;

class QuickMobileRetryCallback
extends g {
    final Tanamoney_quickmobilefragment fragment;

    QuickMobileRetryCallback(Tanamoney_quickmobilefragment $outer) {
        this.fragment = $outer;
    }

    @Override
    public void a(c materialDialog) {
        this.fragment.sendTransfer();
    }

    @Override
    public void b(c materialDialog) {
    }
}
