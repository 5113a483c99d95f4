/*
 * Confirmation buttons for deleting a group. Positive starts a new thread running
 * GroupDeleteRunnable for the stored name, which keeps the provider delete off the UI thread.
 * Negative only dismisses the dialog.
 */
package com.drasarex.tana.ui.fragments;

import com.afollestad.materialdialogs.MaterialDialog;


class GroupDeleteCallback extends MaterialDialog.ButtonCallback
{
    private final String groupName;

    final Aggregator aggregator;

    GroupDeleteCallback(Aggregator aggregator, final String groupName)
    {
        super();
        this.aggregator = aggregator;
        this.groupName = groupName;
    }

    public void onPositive(MaterialDialog dialog)
    {
        Thread thread = new Thread(
                new GroupDeleteRunnable(this, groupName));
        thread.start();
    }

    public void onNegative(MaterialDialog dialog)
    {
        //do nothing
    }
}
