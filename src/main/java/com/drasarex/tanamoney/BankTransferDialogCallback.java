/*
 * Confirmation callback for bank transfers: the positive button calls the fragment's
 * sendBankTransfer, and the negative button does nothing, so cancelling sends no request.
 */
package com.drasarex.tanamoney;

import com.afollestad.materialdialogs.MaterialDialog;

class BankTransferDialogCallback extends MaterialDialog.ButtonCallback {
    final Tanamoney_bankfragment bankFragment;

    BankTransferDialogCallback(Tanamoney_bankfragment bankFragment) {
        this.bankFragment = bankFragment;
    }

    @Override
    public void onPositive(MaterialDialog dialog) {
        bankFragment.sendBankTransfer();
    }

    @Override
    public void onNegative(MaterialDialog dialog) {
    }
}
