/*
 * Sends "moreactions" with the address unchanged and "" as the message, so the receiver works only
 * from the row's other fields.
 */
package com.drasarex.tana.aggregator.messages;

import android.view.View;

/**
 * The row's more button: the other actions on the message.
 */
class MoreActionsClickListener extends RowActionListener
{
    MoreActionsClickListener(MessageListAdapter adapter, String address, String type, String id, String typeExtra,
                       String thirdpartyid, String uri, String tagGroup) {
        super(adapter, address, type, id, typeExtra, thirdpartyid, uri, "", tagGroup);
    }

    @Override
    public void onClick(View view) {
        send(view, address, "moreactions");
    }
}
