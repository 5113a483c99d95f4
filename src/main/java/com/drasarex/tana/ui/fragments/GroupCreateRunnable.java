/*
 * Creates a named group away from the UI thread. It queries the groups provider for a row with
 * exactly that name, creates the group with the current groupColor only if none exists, and sets a
 * result message on the Aggregator. It then posts GroupCreateResultRunnable to the Aggregator's
 * handler, where the result dialog is shown.
 */
package com.drasarex.tana.ui.fragments;

import android.database.Cursor;

import com.drasarex.tana.aggregator.contentprovider.AggregatorContentProvider;
import com.drasarex.tana.groups.GroupStore;

class GroupCreateRunnable implements Runnable
{
    private final String groupName;

    final GroupNameCallback parent;

    GroupCreateRunnable(GroupNameCallback parent, final String groupName)
    {
        this.parent = parent;
        this.groupName = groupName;
    }

    public void run()
    {
        Cursor cursor = null;
        try
        {

            cursor = parent.aggregator.getActivity().getContentResolver()
                    .query(AggregatorContentProvider.aggregateGroupsUri, new String[]
                            {
                                    "name"
                            }, "name"
                            + " =?", new String[]
                    {
                            groupName
                    }, "name" + " ASC");
            // An empty cursor means the name is free. A duplicate name only changes dialogMessage,
            // and nothing is written.
            if (!cursor.moveToFirst())
            {
                GroupStore groupStore = new GroupStore(
                        parent.aggregator.getActivity());
                // The color is stored as its decimal int string. For example, opaque red
                // 0xFFFF0000 becomes "-65536".
                groupStore.ensureGroup(groupName, String.valueOf(parent.aggregator.groupColor));
                parent.aggregator.dialogMessage = groupName + " Group  created";
            }
            else
            {
                parent.aggregator.dialogMessage = "Group Name already exists";
            }

            try
            {
                cursor.close();
            }
            catch (Exception ignore)
            {

            }
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }

        // This is posted even when the query threw; dialogMessage then keeps whatever value it
        // held before.
        parent.aggregator.handler.post(new GroupCreateResultRunnable(this));
    }
}
