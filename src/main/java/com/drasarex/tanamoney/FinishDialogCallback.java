package com.drasarex.tanamoney;

class FinishDialogCallback extends com.afollestad.materialdialogs.g {
    final Tanamoney_deliveryfragment fragment;

    FinishDialogCallback(final Tanamoney_deliveryfragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void a(final com.afollestad.materialdialogs.c dialog) {
        fragment.getActivity().finish();
    }

    @Override
    public void b(final com.afollestad.materialdialogs.c dialog) {
    }
}
