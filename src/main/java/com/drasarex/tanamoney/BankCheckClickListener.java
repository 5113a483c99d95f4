/*
 * Click listener that forwards any click to the bank fragment's requestCharges, whichever view
 * fired it.
 */
package com.drasarex.tanamoney;

import android.view.View;

class BankCheckClickListener implements View.OnClickListener {
    final Tanamoney_bankfragment bankFragment;

    BankCheckClickListener(Tanamoney_bankfragment bankFragment) {
        this.bankFragment=bankFragment;
    }

    @Override
    public void onClick(View arg0) {
        bankFragment.requestCharges();
    }
}
