package com.drasarex.tanamoney;

/** Dialog callback that closes the hosting activity. */
class DeliveryFinishDialogCallback extends com.afollestad.materialdialogs.g {
    final Tanamoney_quickdeliveryfragment fragment;

    DeliveryFinishDialogCallback(Tanamoney_quickdeliveryfragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void a(com.afollestad.materialdialogs.c dialog) {
        fragment.getActivity().finish();
    }

    @Override
    public void b(com.afollestad.materialdialogs.c dialog) {
    }
}
