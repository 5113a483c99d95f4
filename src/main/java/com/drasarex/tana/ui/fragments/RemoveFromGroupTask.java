/*
 * Removes a member from a group only when the aggregate group-members provider has a row for that
 * group and member, then leaves a result message on the owner. The lookup is the same
 * groupname/membername query that AddToGroupTask uses, with the branches reversed.
 * RemoveFromGroupDoneTask is always posted to owner.handler afterwards.
 */
package com.drasarex.tana.ui.fragments;

import android.database.Cursor;

import com.drasarex.tana.aggregator.contentprovider.AggregatorContentProvider;
import com.drasarex.tana.groups.GroupStore;

class RemoveFromGroupTask implements Runnable {
    private final String groupName;
    private final String memberName;
    final Aggregator owner;

    /**
     * s is the group name and s1 is the member name, in that order.
     */
    RemoveFromGroupTask(Aggregator aggregator, String s, String s1) {
        super();

        this.owner = aggregator;

        groupName = s;
        memberName = s1;
    }

    @Override
    public void run() {
        try {
            Cursor mCursor = owner.getActivity().getContentResolver().query(
                    AggregatorContentProvider.aggregateGroupMembersUri, null,
                    "groupname = ? and membername = ? ",
                    new String[] { this.groupName, this.memberName }, null);

            if (mCursor.moveToFirst()) {

                GroupStore groupStore = new GroupStore(owner
                        .getActivity());
                groupStore.removeGroupMember(groupName, memberName);

                // For example, member "Ann" and group "Work" give "Ann removed from Work Group",
                // and the else branch gives "Ann does not exist in Work Group".
                owner.dialogMessage = this.memberName.concat(" removed from ")
                        .concat(this.groupName).concat(" Group");

            } else {
                owner.dialogMessage = this.memberName
                        .concat(" does not exist in ").concat(this.groupName)
                        .concat(" Group");

            }

            mCursor.close();
        } catch (Exception ex) {

        }
        // This is posted even when the query or the removal threw, and then dialogMessage keeps
        // its earlier value.
        owner.handler.post(new RemoveFromGroupDoneTask(this));
    }
}
