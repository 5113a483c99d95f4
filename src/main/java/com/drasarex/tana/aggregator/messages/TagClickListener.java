/*
 * Sends "filtergroupaddress" with the address unchanged and an empty message; the receiver gets
 * the group as groupAddress, taken from the stored tagGroup.
 */
package com.drasarex.tana.aggregator.messages;

import android.view.View;

/**
 * Tap on the row's group tags: filters the list by the group's address.
 */
class TagClickListener extends RowActionListener
{
    TagClickListener(MessageListAdapter adapter, String address, String type, String id, String typeExtra,
                     String thirdpartyid, String uri, String tagGroup) {
        super(adapter, address, type, id, typeExtra, thirdpartyid, uri, "", tagGroup);
    }

    @Override
    public void onClick(View view) {
        send(view, address, "filtergroupaddress");
    }
}
