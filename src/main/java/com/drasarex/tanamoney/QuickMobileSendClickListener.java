/*
 * Click listener that forwards every tap on its view to the fragment's requestQuote method,
 * passing nothing from the view itself.
 */
package com.drasarex.tanamoney;

import android.view.View;

class QuickMobileSendClickListener
implements View.OnClickListener {
    final Tanamoney_quickmobilefragment fragment;

    QuickMobileSendClickListener(Tanamoney_quickmobilefragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View arg0) {
        this.fragment.requestQuote();
    }
}
