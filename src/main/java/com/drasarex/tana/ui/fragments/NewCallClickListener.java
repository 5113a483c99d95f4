/*
 * Forwards every click to Aggregator.showNewCallPicker, ignoring which view was clicked and
 * holding no state beyond the fragment.
 */
package com.drasarex.tana.ui.fragments;

import android.view.View;

/**
 * Opens the new call picker.
 */
class NewCallClickListener implements android.view.View.OnClickListener
{

    final Aggregator aggregator;

    NewCallClickListener(Aggregator aggregator)
    {
        this.aggregator = aggregator;
    }

    public void onClick(View v)
    {
        aggregator.showNewCallPicker();
    }
}
