/*
 * On confirm, starts a new thread running GroupSaveRunnable to store a group's name and color
 * changes. An exception while starting is printed, not propagated. Cancel does nothing.
 */
package com.drasarex.tana.ui.fragments;

import com.afollestad.materialdialogs.MaterialDialog;


class GroupSaveCallback extends MaterialDialog.ButtonCallback
{
    final Aggregator aggregator;

    GroupSaveCallback(Aggregator aggregator)
    {
        super();
        this.aggregator = aggregator;
    }

    public void onPositive(MaterialDialog dialog)
    {
        try {
            Thread thread = new Thread(new GroupSaveRunnable(this));
            thread.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onNegative(MaterialDialog dialog)
    {
        //do nothing
    }
}
