package com.drasarex.tanamoney;

/** Dialog callback that sends the cash delivery transfer. */
class DeliveryRetryDialogCallback extends com.afollestad.materialdialogs.g {
    final Tanamoney_quickdeliveryfragment fragment;

    DeliveryRetryDialogCallback(Tanamoney_quickdeliveryfragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void a(com.afollestad.materialdialogs.c dialog) {
        fragment.sendTransfer();
    }

    @Override
    public void b(com.afollestad.materialdialogs.c dialog) {
    }
}
