/*
 * On confirm, reads the typed group name and posts group creation to the front of the worker
 * thread's queue, ahead of work already waiting. Cancel does nothing.
 */
package com.drasarex.tana.ui.fragments;

import com.afollestad.materialdialogs.MaterialDialog;


class GroupNameCallback extends MaterialDialog.ButtonCallback
{
    final Aggregator aggregator;

    GroupNameCallback(Aggregator aggregator)
    {
        super();
        this.aggregator = aggregator;
    }

    public void onPositive(MaterialDialog dialog)
    {
        // Read here on the UI thread; the worker receives only the string.
        String groupName = aggregator.groupNameInput.getText().toString();

        aggregator.workerThread.handler.postAtFrontOfQueue(
                new GroupCreateRunnable(this, groupName));
    }

    public void onNegative(MaterialDialog dialog)
    {
        //do nothing
    }
}
