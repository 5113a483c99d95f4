/*
 * Dialog buttons where positive and negative only dismiss, while neutral opens the system location
 * source settings screen.
 */
package com.drasarex.tana.ui.fragments;

import android.content.Intent;

import com.afollestad.materialdialogs.MaterialDialog;


class LocationSettingsCallback extends MaterialDialog.ButtonCallback
{
    final Aggregator aggregator;

    LocationSettingsCallback(Aggregator aggregator)
    {
        super();
        this.aggregator = aggregator;
    }

    public void onPositive(MaterialDialog dialog)
    {
        // do nothing
    }

    public void onNegative(MaterialDialog dialog)
    {
        // do nothing
    }

    public void onNeutral(MaterialDialog dialog)
    {
        // Uses the platform Settings action, so the user leaves the app to turn on a location
        // provider.
        Intent intent = new Intent(
                android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        aggregator.startActivity(intent);
    }
}
