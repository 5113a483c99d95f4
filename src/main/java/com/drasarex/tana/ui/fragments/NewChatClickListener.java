/*
 * Sends every click to Aggregator.showChatTypeChooser; the clicked view is ignored, and the
 * fragment is the only state kept.
 */
package com.drasarex.tana.ui.fragments;

import android.view.View;

/**
 * Opens the chooser for the type of chat.
 */
class NewChatClickListener implements android.view.View.OnClickListener
{
    final Aggregator aggregator;
    NewChatClickListener(Aggregator aggregator)
    {
        this.aggregator = aggregator;
    }

    public void onClick(View v)
    {
        aggregator.showChatTypeChooser();
    }
}
