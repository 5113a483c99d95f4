/*
 * Button handler for an informational MaterialDialog. Positive and negative only dismiss it, and
 * the Aggregator reference is unused.
 */
package com.drasarex.tana.ui.fragments;

import com.afollestad.materialdialogs.MaterialDialog;


class IdleDialogCallback extends MaterialDialog.ButtonCallback
{
    final Aggregator aggregator;

    IdleDialogCallback(Aggregator aggregator)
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
}
