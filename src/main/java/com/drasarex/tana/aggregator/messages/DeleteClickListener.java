/*
 * Sends "deleteaction" with the row's address unchanged; the constructor passes "" in place of the
 * message, so only the row's identifying fields go to the receiver.
 */
package com.drasarex.tana.aggregator.messages;

import android.view.View;

/**
 * The row's delete button.
 */
class DeleteClickListener extends RowActionListener
{
    DeleteClickListener(MessageListAdapter adapter, String address, String type, String id, String typeExtra,
                        String thirdpartyid, String uri, String tagGroup) {
        super(adapter, address, type, id, typeExtra, thirdpartyid, uri, "", tagGroup);
    }

    @Override
    public void onClick(View view) {
        send(view, address, "deleteaction");
    }
}
