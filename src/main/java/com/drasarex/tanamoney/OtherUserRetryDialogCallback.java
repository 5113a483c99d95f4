/*
 * Dialog button callback for the other-user fragment whose positive button runs
 * owner.sendTransfer(), letting the user repeat a send from the dialog; the negative button runs
 * no code.
 */
package com.drasarex.tanamoney;

import com.afollestad.materialdialogs.MaterialDialog;

class OtherUserRetryDialogCallback extends MaterialDialog.ButtonCallback {

    final Tanamoney_otheruserfragment owner;

    OtherUserRetryDialogCallback(Tanamoney_otheruserfragment tanamoney_otheruserfragment) {


        owner = tanamoney_otheruserfragment;
    }

    @Override
    public void onPositive(MaterialDialog dialogFragment) {

        owner.sendTransfer();

    }

    @Override
    public void onNegative(MaterialDialog dialog) {
    }

}
