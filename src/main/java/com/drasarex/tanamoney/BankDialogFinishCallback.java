/*
 * Dialog callback whose positive button finishes the bank fragment's hosting activity; the
 * negative button does nothing and leaves the user on the screen.
 */
package com.drasarex.tanamoney;

import com.afollestad.materialdialogs.MaterialDialog;

class BankDialogFinishCallback extends MaterialDialog.ButtonCallback {
    final Tanamoney_bankfragment bankFragment;

    BankDialogFinishCallback(Tanamoney_bankfragment bankFragment) {
        this.bankFragment = bankFragment;
    }

    @Override
    public void onPositive(MaterialDialog dialog) {
        bankFragment.getActivity().finish();
    }

    @Override
    public void onNegative(MaterialDialog dialog) {
    }
}
