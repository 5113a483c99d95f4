package com.drasarex.tanamoney;

class MobileDialogCallback extends com.afollestad.materialdialogs.g {
    final Tanamoney_mobilefragment fragment;

    MobileDialogCallback(final Tanamoney_mobilefragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void a(final com.afollestad.materialdialogs.c dialog) {
    }

    @Override
    public void b(final com.afollestad.materialdialogs.c dialog) {
    }

}
