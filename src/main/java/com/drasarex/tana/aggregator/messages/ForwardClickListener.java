/*
 * Sends "forwardaction", and unlike resend it leaves any "@taname" suffix on the address.
 */
package com.drasarex.tana.aggregator.messages;

import android.view.View;

/**
 * The row's forward button: passes the raw address with its suffix, plus the message text.
 */
class ForwardClickListener extends RowActionListener
{
    ForwardClickListener(MessageListAdapter adapter, String address, String type, String id, String typeExtra,
                       String thirdpartyid, String uri, String message, String tagGroup) {
        // One of the few listeners that keep the message text; most pass "" in its place.
        super(adapter, address, type, id, typeExtra, thirdpartyid, uri, message, tagGroup);
    }

    @Override
    public void onClick(View view) {
        send(view, address, "forwardaction");
    }
}
