/*
 * Click listener that passes every button press straight to the delivery fragment's
 * submitCashDelivery and ignores the clicked view.
 */
package com.drasarex.tanamoney;

import android.view.View;

class CashDeliveryClickListener implements View.OnClickListener {

    final Tanamoney_deliveryfragment fragment;

    CashDeliveryClickListener(final Tanamoney_deliveryfragment f) {
        this.fragment = f;
    }

    @Override
    public void onClick(final View v) {
        fragment.submitCashDelivery();
    }
}
