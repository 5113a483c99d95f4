package com.drasarex.tana.ui.fragments;

import android.content.Intent;

import com.afollestad.materialdialogs.c;
import com.afollestad.materialdialogs.g;

/**
 * Only the third button does anything; it opens the system location settings.
 */
class LocationSettingsCallback extends g
{
    final Aggregator aggregator;

    LocationSettingsCallback(Aggregator aggregator)
    {
        super();
        this.aggregator = aggregator;
    }

    public void a(c dialog)
    {
        // do nothing
    }

    public void b(c dialog)
    {
        // do nothing
    }

    public void c(c dialog)
    {
        Intent intent = new Intent(
                android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        aggregator.startActivity(intent);
    }
}
