/*
 * Click listener that forwards every tap to fragment.requestStatus(). It keeps no state besides
 * the fragment reference.
 */
package com.drasarex.tanamoney;

import android.view.View;

/** Click listener that requests the status. */
class SecondButtonClickListener implements View.OnClickListener {
    final Tanamoney_quickdeliveryfragment fragment;

    SecondButtonClickListener(Tanamoney_quickdeliveryfragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.requestStatus();
    }
}
