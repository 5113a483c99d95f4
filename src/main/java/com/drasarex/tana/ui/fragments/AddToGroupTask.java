/*
 * Adds a member to a named group only when the aggregate group-members provider has no row for
 * that group and member, then leaves a result message on the owner. The query result picks the
 * branch: an empty cursor leads to a GroupStore insert with the address, and a non-empty one only
 * sets an "already exists" message. Completion always goes to owner.handler through
 * AddToGroupDoneTask, so dialogMessage must be written before that post.
 */
package com.drasarex.tana.ui.fragments;

import android.database.Cursor;

import com.drasarex.tana.aggregator.contentprovider.AggregatorContentProvider;
import com.drasarex.tana.groups.GroupStore;

class AddToGroupTask implements Runnable {
    private final String groupName;
    private final String memberName;
    private final String address;
    final Aggregator owner;

    AddToGroupTask(Aggregator aggregator, String groupName, String memberName,
                   String address) {
        super();

        this.owner = aggregator;

        this.groupName = groupName;
        this.memberName = memberName;
        this.address = address;
    }

    @Override
    public void run() {
        try {
            Cursor mCursor = owner.getActivity().getContentResolver().query(
                    AggregatorContentProvider.aggregateGroupMembersUri, null,
                    "groupname = ? and membername = ? ",
                    new String[] { this.groupName, this.memberName }, null);

            if (!mCursor.moveToFirst()) {

                GroupStore groupStore = new GroupStore(owner
                        .getActivity());
                groupStore.addGroupMember(groupName, this.address, memberName);

                // For example, member "Ann" and group "Work" give "Ann added to Work Group", and
                // the else branch gives "Ann already exists in Work Group".
                owner.dialogMessage = this.memberName.concat(" added to ")
                        .concat(this.groupName).concat(" Group");

            } else {
                owner.dialogMessage = this.memberName
                        .concat(" already exists in ").concat(this.groupName)
                        .concat(" Group");

            }

            mCursor.close();
        } catch (Exception ex) {

        }
        // This is posted even when the try block threw, and then dialogMessage keeps whatever
        // value it held before.
        owner.handler.post(new AddToGroupDoneTask(this));
    }
}
