/*
 * Dialog buttons where positive opens the TanaGlobalSettings activity from the Aggregator and
 * negative only dismisses.
 */
package com.drasarex.tana.ui.fragments;

import android.content.Intent;

import com.afollestad.materialdialogs.MaterialDialog;
import com.drasarex.tana.ui.TanaGlobalSettings;

class SettingsDialogCallback extends MaterialDialog.ButtonCallback
{
    final Aggregator aggregator;

    SettingsDialogCallback(Aggregator aggregator)
    {
        super();
        this.aggregator = aggregator;
    }

    public void onPositive(MaterialDialog dialog)
    {
        // The intent names the settings class directly, so no intent filter is involved in
        // resolving it.
        Intent intent = new Intent(aggregator.getActivity(),
                TanaGlobalSettings.class);
        aggregator.startActivity(intent);

    }

    public void onNegative(MaterialDialog dialog)
    {
        //do nothing
    }
}
