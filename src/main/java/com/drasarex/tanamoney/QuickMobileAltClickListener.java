/*
 * Click listener that forwards every tap on its view to the fragment's requestStatus method,
 * passing nothing from the view itself.
 */
package com.drasarex.tanamoney;

import android.view.View;

class QuickMobileAltClickListener
implements View.OnClickListener {
    final Tanamoney_quickmobilefragment fragment;

    QuickMobileAltClickListener(Tanamoney_quickmobilefragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        this.fragment.requestStatus();
    }
}
