/*
 * Click listener that starts the bank fragment's sendCreditTransfer on any click, whichever view
 * fired it.
 */
package com.drasarex.tanamoney;

import android.view.View;

class BankSendClickListener implements View.OnClickListener {
    final Tanamoney_bankfragment bankFragment;

    BankSendClickListener(Tanamoney_bankfragment bankFragment) {
        this.bankFragment=bankFragment;
    }

    @Override
    public void onClick(View arg0) {
        bankFragment.sendCreditTransfer();
    }
}
