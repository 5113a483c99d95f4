package com.drasarex.tana.aggregator.messages;

import android.view.View;

import com.drasarex.tana.aggregator.database.ChatMessageUtils;

/**
 * Opens the expanded message view, first turning the stored text of outgoing messages into
 * displayable text according to message type.
 */
class ExpandClickListener implements View.OnClickListener
{
    final MessageListAdapter adapter;
    private final String text;
    private final String direction;
    private final String type;
    private final String messageId;
    private final String sender;
    private final String date;
    private final String threadId;
    private final String extras;

    ExpandClickListener(MessageListAdapter adapter,
                        String text,
                        String direction,
                        String type,
                        String messageId,
                        String sender,
                        String date,
                        String threadId,
                        String extras) {
        this.adapter = adapter;
        this.text = text;
        this.direction = direction;
        this.type = type;
        this.messageId = messageId;
        this.sender = sender;
        this.date = date;
        this.threadId = threadId;
        this.extras = extras;
    }

    @Override
    public void onClick(View view) {
        String body = text;
        // Only outgoing messages are reformatted; incoming text and unknown types pass through
        // unchanged. A null direction or type throws here.
        if (direction.equalsIgnoreCase("outgoing")) {
            if (type.equalsIgnoreCase("location"))
                body = ChatMessageUtils.formatLocation(text);
            else if (type.equalsIgnoreCase("vcard"))
                body = ChatMessageUtils.formatVcardTitle(text);
            else if (type.equalsIgnoreCase("normal"))
                body = ChatMessageUtils.stripNormalTag(text);
            else if (type.equalsIgnoreCase("media"))
                body = ChatMessageUtils.stripMediaTag(text);

        }
        // The argument order differs from the reply action: message id comes first and the
        // formatted body sits in the eighth position.
        adapter.listener.onItemAction(view, messageId, sender, date, type, threadId, "", body, extras, "expandmessage");
    }
}
