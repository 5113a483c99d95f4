/*
 * Passes every click to Aggregator.showTransferTypeChooser, ignoring the view and keeping only the
 * fragment it was built with.
 */
package com.drasarex.tana.ui.fragments;

import android.view.View;

/**
 * Opens the chooser for the type of transfer.
 */
class NewTransferClickListener implements android.view.View.OnClickListener
{
    final Aggregator aggregator;

    NewTransferClickListener(Aggregator aggregator)
    {
        this.aggregator = aggregator;
    }

    public void onClick(View v)
    {
        aggregator.showTransferTypeChooser();
    }
}
