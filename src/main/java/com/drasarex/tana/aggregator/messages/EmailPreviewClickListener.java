/*
 * Sends "expandmessage" with the stored uri, which the receiver gets as uid, and an empty message;
 * SMS and transfer rows send the same action, but with text in place of a uri.
 */
package com.drasarex.tana.aggregator.messages;

import android.view.View;

/**
 * Tap on an email row's preview: opens the message, with its remote url.
 */
class EmailPreviewClickListener extends RowActionListener
{
    EmailPreviewClickListener(MessageListAdapter adapter, String address, String type, String id, String typeExtra,
                              String thirdpartyid, String uri, String tagGroup) {
        super(adapter, address, type, id, typeExtra, thirdpartyid, uri, "", tagGroup);
    }

    @Override
    public void onClick(View view) {
        send(view, address, "expandmessage");
    }
}
