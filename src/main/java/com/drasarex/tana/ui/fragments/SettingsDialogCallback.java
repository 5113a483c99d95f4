package com.drasarex.tana.ui.fragments;

import android.content.Intent;

import com.afollestad.materialdialogs.c;
import com.afollestad.materialdialogs.g;
import com.drasarex.tana.ui.TanaGlobalSettings;

/**
 * The positive button opens global settings; the negative button only closes.
 */
class SettingsDialogCallback extends g
{
    final Aggregator aggregator;

    SettingsDialogCallback(Aggregator aggregator)
    {
        super();
        this.aggregator = aggregator;
    }

    public void a(c dialog)
    {
        Intent intent = new Intent(aggregator.getActivity(),
                TanaGlobalSettings.class);
        aggregator.startActivity(intent);

    }

    public void b(c dialog)
    {
        //do nothing
    }
}
