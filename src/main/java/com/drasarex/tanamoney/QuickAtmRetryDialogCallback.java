/*
 * Dialog button callback whose positive button calls owner.submitTransfer() on the quick ATM
 * fragment, letting the user run the submission again; the negative button runs no code.
 */
package com.drasarex.tanamoney;

import com.afollestad.materialdialogs.MaterialDialog;

class QuickAtmRetryDialogCallback extends MaterialDialog.ButtonCallback {

    final Tanamoney_quickatmfragment owner;

    QuickAtmRetryDialogCallback(Tanamoney_quickatmfragment tanamoney_quickatmfragment) {


        owner = tanamoney_quickatmfragment;
    }

    @Override
    public void onPositive(MaterialDialog dialogFragment) {

        owner.submitTransfer();

    }

    @Override
    public void onNegative(MaterialDialog dialog) {

    }

}
