/*
 * Click listener that forwards every tap to fragment.requestQuote(). It keeps no state besides the
 * fragment.
 */
package com.drasarex.tanamoney;

import android.view.View;

/** Click listener that requests a quote. */
class FirstButtonClickListener implements View.OnClickListener {
    final Tanamoney_quickdeliveryfragment fragment;

    FirstButtonClickListener(Tanamoney_quickdeliveryfragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.requestQuote();
    }
}
