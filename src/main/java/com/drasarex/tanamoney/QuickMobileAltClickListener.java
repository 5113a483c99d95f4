package com.drasarex.tanamoney;

import android.view.View;

class QuickMobileAltClickListener
implements View.OnClickListener {
    final Tanamoney_quickmobilefragment fragment;

    QuickMobileAltClickListener(Tanamoney_quickmobilefragment $outer) {
        this.fragment = $outer;
    }

    @Override
    public void onClick(View v) {
        this.fragment.requestStatus();
    }
}
