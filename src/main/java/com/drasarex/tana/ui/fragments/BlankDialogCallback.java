/*
 * Button handler for a MaterialDialog whose positive and negative buttons only dismiss it. The
 * Aggregator reference is kept, but neither handler uses it.
 */
package com.drasarex.tana.ui.fragments;

import com.afollestad.materialdialogs.MaterialDialog;


class BlankDialogCallback extends MaterialDialog.ButtonCallback
{
    final Aggregator aggregator;

    BlankDialogCallback(Aggregator aggregator)
    {
        super();
        this.aggregator = aggregator;
    }

    public void onPositive(MaterialDialog dialog)
    {
        //do nothing
    }

    public void onNegative(MaterialDialog dialog)
    {
        //do nothing
    }
}
