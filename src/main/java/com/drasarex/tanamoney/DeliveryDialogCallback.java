/*
 * Dialog callback tied to the delivery fragment; both button handlers are empty, so pressing
 * either runs no further code in the fragment.
 */
package com.drasarex.tanamoney;

import com.afollestad.materialdialogs.MaterialDialog;

class DeliveryDialogCallback extends MaterialDialog.ButtonCallback {

    final Tanamoney_deliveryfragment deliveryFragment;

    DeliveryDialogCallback(Tanamoney_deliveryfragment deliveryFragment) {
        this.deliveryFragment=deliveryFragment;
    }

    @Override
    public void onPositive(MaterialDialog dialog) {

    }

    @Override
    public void onNegative(MaterialDialog dialog) {
    }
}
