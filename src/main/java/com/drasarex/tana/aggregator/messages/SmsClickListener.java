/*
 * Expand listener for SMS rows: the constructor takes the text where other listeners take a uri,
 * stores it as the message and sets uri to "", so the receiver's uid is empty.
 */
package com.drasarex.tana.aggregator.messages;

import android.view.View;

/**
 * Tap on an SMS row's preview: opens it with the message text as
 * the message and no media url.
 */
class SmsClickListener extends RowActionListener
{
    SmsClickListener(MessageListAdapter adapter, String address, String type, String id, String typeExtra,
                     String thirdpartyid, String text, String tagGroup) {
        super(adapter, address, type, id, typeExtra, thirdpartyid, "", text, tagGroup);
    }

    @Override
    public void onClick(View view) {
        send(view, address, "expandmessage");
    }
}
