package com.drasarex.tanamoney;

class BankTransferDialogCallback extends com.afollestad.materialdialogs.g {
    final Tanamoney_bankfragment bankFragment;

    BankTransferDialogCallback(Tanamoney_bankfragment bankFragment) {
        this.bankFragment = bankFragment;
    }

    @Override
    public void a(com.afollestad.materialdialogs.c dialog) {
        bankFragment.sendBankTransfer();
    }

    @Override
    public void b(com.afollestad.materialdialogs.c dialog) {
    }
}
