/*
 * Button click listener that only calls the delivery fragment's submitLookup; the clicked view is
 * ignored.
 */
package com.drasarex.tanamoney;

import android.view.View;

class LookupClickListener implements View.OnClickListener {

    final Tanamoney_deliveryfragment fragment;

    LookupClickListener(final Tanamoney_deliveryfragment f) {
            this.fragment = f;
    }

    @Override
    public void onClick(final View v) {
        fragment.submitLookup();
    }
}
