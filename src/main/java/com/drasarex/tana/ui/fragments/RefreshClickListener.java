package com.drasarex.tana.ui.fragments;

import android.view.View;

/**
 * Despite the name, this opens the new call picker.
 */
class RefreshClickListener implements android.view.View.OnClickListener
{

    final Aggregator aggregator;

    RefreshClickListener(Aggregator aggregator)
    {
        this.aggregator = aggregator;
    }

    public void onClick(View v)
    {
        aggregator.showNewCallPicker();
    }
}
