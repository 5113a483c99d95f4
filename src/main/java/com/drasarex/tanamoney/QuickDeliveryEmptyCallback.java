package com.drasarex.tanamoney;

/** Dialog callback that does nothing on either button. */
class QuickDeliveryEmptyCallback extends com.afollestad.materialdialogs.g {
    final Tanamoney_quickdeliveryfragment fragment;

    QuickDeliveryEmptyCallback(Tanamoney_quickdeliveryfragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void a(com.afollestad.materialdialogs.c dialog) {
    }

    @Override
    public void b(com.afollestad.materialdialogs.c dialog) {
    }
}
