/*
 * Button callback: the positive button starts the cash delivery transfer through
 * fragment.sendTransfer(), and the negative button does nothing.
 */
package com.drasarex.tanamoney;

import com.afollestad.materialdialogs.MaterialDialog;

/** Dialog callback that sends the cash delivery transfer. */
class DeliveryRetryDialogCallback extends MaterialDialog.ButtonCallback {
    final Tanamoney_quickdeliveryfragment fragment;

    DeliveryRetryDialogCallback(Tanamoney_quickdeliveryfragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void onPositive(MaterialDialog dialog) {
        fragment.sendTransfer();
    }

    @Override
    public void onNegative(MaterialDialog dialog) {
    }
}
