package com.drasarex.tana.ui.fragments;

import com.afollestad.materialdialogs.c;
import com.afollestad.materialdialogs.g;

/**
 * Confirming deletes the group on a new thread so the dialog returns at once.
 */
class GroupDeleteCallback extends g
{
    private final String groupName;

    final Aggregator aggregator;

    GroupDeleteCallback(Aggregator aggregator, final String groupName)
    {
        super();
        this.aggregator = aggregator;
        this.groupName = groupName;
    }

    public void a(c dialog)
    {
        Thread thread = new Thread(
                new GroupDeleteRunnable(this, groupName));
        thread.start();
    }

    public void b(c dialog)
    {
        //do nothing
    }
}
