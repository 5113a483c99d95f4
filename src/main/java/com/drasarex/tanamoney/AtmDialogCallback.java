package com.drasarex.tanamoney;

class AtmDialogCallback extends com.afollestad.materialdialogs.g {
    final Tanamoney_atmfragment fragment;

    AtmDialogCallback(Tanamoney_atmfragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void a(com.afollestad.materialdialogs.c dialog) {
    }

    @Override
    public void b(com.afollestad.materialdialogs.c dialog) {
    }
}
