package com.drasarex.tana.ui.fragments;

import com.afollestad.materialdialogs.c;
import com.afollestad.materialdialogs.g;

/**
 * The group name is read on the UI thread and checked on the worker thread.
 */
class GroupNameCallback extends g
{
    final Aggregator aggregator;

    GroupNameCallback(Aggregator aggregator)
    {
        super();
        this.aggregator = aggregator;
    }

    public void a(c dialog)
    {
        String groupName = aggregator.groupNameInput.getText().toString();

        // Placed ahead of any queued worker tasks.
        aggregator.workerThread.handler.postAtFrontOfQueue(
                new GroupCreateRunnable(this, groupName));
    }

    public void b(c dialog)
    {
        //do nothing
    }
}
