/*
 * Click handler that opens the Aggregator's SMS type chooser with two empty strings and the label
 * "New".
 */
package com.drasarex.tana.ui.fragments;

import android.view.View;

class NewConversationClickListener implements android.view.View.OnClickListener
{
    final Aggregator aggregator;


    NewConversationClickListener(Aggregator aggregator)
    {
            this.aggregator = aggregator;
    }

    public void onClick(View v)
    {
       aggregator.showSmsTypeChooser("", "", "New");
    }
}
