package com.drasarex.tana.ui.fragments;

import com.afollestad.materialdialogs.c;
import com.afollestad.materialdialogs.g;

/**
 * Saves the group on a new thread; the catch covers only a failure to start it.
 */
class GroupSaveCallback extends g
{
    final Aggregator aggregator;

    GroupSaveCallback(Aggregator aggregator)
    {
        super();
        this.aggregator = aggregator;
    }

    public void a(c dialog)
    {
        try {
            Thread thread = new Thread(new GroupSaveRunnable(this));
            thread.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void b(c dialog)
    {
        //do nothing
    }
}
