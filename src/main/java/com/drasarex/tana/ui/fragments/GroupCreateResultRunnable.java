/*
 * Runs on the Aggregator's handler after GroupCreateRunnable has set dialogMessage, and shows
 * dialog 0 there.
 */
package com.drasarex.tana.ui.fragments;

class GroupCreateResultRunnable implements Runnable
{

    final GroupCreateRunnable creator;

    GroupCreateResultRunnable(GroupCreateRunnable creator)
    {
        this.creator = creator;
    }

    public void run()
    {
        creator.parent.aggregator.showDialog(0);
    }

}
