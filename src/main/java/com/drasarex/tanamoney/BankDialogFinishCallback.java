package com.drasarex.tanamoney;

class BankDialogFinishCallback extends com.afollestad.materialdialogs.g {
    final Tanamoney_bankfragment bankFragment;

    BankDialogFinishCallback(Tanamoney_bankfragment bankFragment) {
        this.bankFragment = bankFragment;
    }

    @Override
    public void a(com.afollestad.materialdialogs.c dialog) {
        bankFragment.getActivity().finish();
    }

    @Override
    public void b(com.afollestad.materialdialogs.c dialog) {
    }
}
