/*
 * Sends "avatar" with the row's address unchanged; the constructor passes "" in place of the
 * message, so the receiver gets an empty text rather than null.
 */
package com.drasarex.tana.aggregator.messages;

import android.view.View;

/**
 * Tap on the sender's badge.
 */
class AvatarClickListener extends RowActionListener
{
    AvatarClickListener(MessageListAdapter adapter, String address, String type, String id, String typeExtra,
                        String thirdpartyid, String uri, String tagGroup) {
        super(adapter, address, type, id, typeExtra, thirdpartyid, uri, "", tagGroup);
    }

    @Override
    public void onClick(View view) {
        send(view, address, "avatar");
    }
}
