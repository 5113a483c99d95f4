/*
 * Saves edits to an existing group from a background thread. It reads the old name and the typed
 * new name from the Aggregator's views and passes them, with the current groupColor, to
 * GroupStore.
 */
package com.drasarex.tana.ui.fragments;

import android.text.TextUtils;

import com.drasarex.tana.groups.GroupStore;

class GroupSaveRunnable implements Runnable
{
    final GroupSaveCallback parent;

    GroupSaveRunnable(GroupSaveCallback parent)
    {
        this.parent = parent;
    }

    public void run()
    {
        String oldGroupNameString = null;
        String newGroupNameString = null;

        // Each read is guarded on its own, so a failure leaves that name null instead of stopping
        // the save.
        try
        {
            oldGroupNameString = parent.aggregator.oldGroupNameView.getText()
                    .toString();
        }
        catch (Exception ex)
        {

        }

        try
        {
            newGroupNameString = parent.aggregator.groupNameInput.getText()
                    .toString();
        }
        catch (Exception ex)
        {

        }

        // Nothing is saved without an old name. With a blank new name, the group keeps its old
        // name and only its color changes. Otherwise the old name is replaced; for example, old
        // "Work" and new "Office" gives "Office".
        if (!TextUtils.isEmpty(oldGroupNameString))
        {
            if (TextUtils.isEmpty(newGroupNameString))
            {
                GroupStore groupStore = new GroupStore(
                        parent.aggregator.getActivity());
                groupStore.updateGroupColor(oldGroupNameString,
                        oldGroupNameString,
                        String.valueOf(parent.aggregator.groupColor));
            }
            else
            {
                GroupStore groupStore = new GroupStore(
                        parent.aggregator.getActivity());
                groupStore.updateGroupColor(oldGroupNameString,
                        newGroupNameString,
                        String.valueOf(parent.aggregator.groupColor));
            }
        }

    }
}
