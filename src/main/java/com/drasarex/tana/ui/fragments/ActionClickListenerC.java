package com.drasarex.tana.ui.fragments;

import android.view.View;

/**
 * Opens the chooser for the type of transfer.
 */
class ActionClickListenerC implements android.view.View.OnClickListener
{
    final Aggregator aggregator;

    ActionClickListenerC(Aggregator aggregator)
    {
        this.aggregator = aggregator;
    }

    public void onClick(View v)
    {
        aggregator.showTransferTypeChooser();
    }
}
