/*
 * On click, calls restartLoader with the ALLLOADER id and the Aggregator as callbacks. This drops
 * the running loader and has the Aggregator create it again from a null bundle.
 */
package com.drasarex.tana.ui.fragments;

import android.view.View;

/**
 * Restarts the list loader with no arguments, clearing any filter set through the loader bundle.
 */
class ClearFilterClickListener implements android.view.View.OnClickListener
{
    final Aggregator aggregator;

    ClearFilterClickListener(Aggregator aggregator)
    {
        this.aggregator = aggregator;
    }

    public void onClick(View v)
    {
        aggregator.getLoaderManager().restartLoader(Aggregator.ALLLOADER, null, aggregator);
    }
}
