/*
 * Click listener that hands every click on its view to owner.requestCharges(), without looking at
 * which view was clicked.
 */
package com.drasarex.tanamoney;

import android.view.View;

class OtherUserFirstClickListener implements View.OnClickListener {

    final Tanamoney_otheruserfragment owner;

    OtherUserFirstClickListener(Tanamoney_otheruserfragment tanamoney_otheruserfragment) {
        owner = tanamoney_otheruserfragment;
    }

    @Override
    public void onClick(View v) {

        owner.requestCharges();

    }

}
