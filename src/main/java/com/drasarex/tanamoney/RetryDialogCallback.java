package com.drasarex.tanamoney;

class RetryDialogCallback extends com.afollestad.materialdialogs.g {
    final Tanamoney_deliveryfragment fragment;

    RetryDialogCallback(final Tanamoney_deliveryfragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void a(final com.afollestad.materialdialogs.c dialog) {
        fragment.submitTransfer();
    }

    @Override
    public void b(final com.afollestad.materialdialogs.c dialog) {
    }
}
