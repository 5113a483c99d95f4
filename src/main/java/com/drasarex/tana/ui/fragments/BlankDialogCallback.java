package com.drasarex.tana.ui.fragments;

import com.afollestad.materialdialogs.c;
import com.afollestad.materialdialogs.g;

/**
 * Dialog callback whose buttons only close the dialog.
 */
class BlankDialogCallback extends g
{
    final Aggregator aggregator;

    BlankDialogCallback(Aggregator aggregator)
    {
        super();
        this.aggregator = aggregator;
    }

    public void a(c dialog)
    {
        //do nothing
    }

    public void b(c dialog)
    {
        //do nothing
    }
}
