package com.drasarex.tanamoney;

import android.view.View;

class QuickMobileSendClickListener
implements View.OnClickListener {
    final Tanamoney_quickmobilefragment fragment;

    QuickMobileSendClickListener(Tanamoney_quickmobilefragment $outer) {
        this.fragment = $outer;
    }

    @Override
    public void onClick(View arg0) {
        this.fragment.requestQuote();
    }
}
