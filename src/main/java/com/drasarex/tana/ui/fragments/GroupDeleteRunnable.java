/*
 * Deletes every row in the groups provider whose name equals the given group name. It runs on
 * whatever thread executes it.
 */
package com.drasarex.tana.ui.fragments;

import com.drasarex.tana.aggregator.contentprovider.AggregatorContentProvider;

class GroupDeleteRunnable implements Runnable
{
    private final String groupName;

    final GroupDeleteCallback parent;

    GroupDeleteRunnable(GroupDeleteCallback parent, final String groupName)
    {
        this.parent = parent;
        this.groupName = groupName;
    }

    public void run()
    {
        try
        {
            // Any failure is swallowed and nothing is reported back, so the caller learns of
            // neither success nor failure.
            parent.aggregator.getActivity()
                    .getContentResolver()
                    .delete(AggregatorContentProvider.aggregateGroupsUri,
                            "name = ? ",
                            new String[]
                            {
                                groupName
                            });

        }
        catch (Exception ex)
        {

        }
    }
}
