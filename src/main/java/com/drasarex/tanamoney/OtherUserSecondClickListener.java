/*
 * Click listener that forwards every click on its view to owner.sendCreditTransfer(); the clicked
 * view itself is never examined.
 */
package com.drasarex.tanamoney;

import android.view.View;

class OtherUserSecondClickListener implements View.OnClickListener {

    final Tanamoney_otheruserfragment owner;

    OtherUserSecondClickListener(Tanamoney_otheruserfragment tanamoney_otheruserfragment) {
        owner = tanamoney_otheruserfragment;
    }

    @Override
    public void onClick(View v) {

        owner.sendCreditTransfer();

    }

}
