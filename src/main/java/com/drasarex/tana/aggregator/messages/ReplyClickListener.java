package com.drasarex.tana.aggregator.messages;

import android.text.TextUtils;
import android.view.View;

/**
 * Click handler for a message's reply button; all message fields are captured at bind time so the
 * click does not depend on the row still showing the same message.
 */
class ReplyClickListener implements View.OnClickListener
{
    final MessageListAdapter adapter;
    private final String text;
    private final String address;
    private final String date;
    private final String threadId;
    private final String messageId;
    private final String type;
    private final String attachmentUri;

    ReplyClickListener(MessageListAdapter adapter,
                       String text,
                       String address,
                       String date,
                       String threadId,
                       String messageId,
                       String type,
                       String attachmentUri) {
        this.adapter = adapter;
        this.text = text;
        this.address = address;
        this.date = date;
        this.threadId = threadId;
        this.messageId = messageId;
        this.type = type;
        this.attachmentUri = attachmentUri;
    }

    @Override
    public void onClick(View view) {
        // Empty or null text is passed through unchanged; otherwise every "@taname" occurrence is
        // removed before the reply action, since replace on null would throw.
        if (TextUtils.isEmpty(text))
            adapter.listener.onItemAction(view, text, address, date, threadId, messageId, type, "", attachmentUri, "replyaction");
        else
            adapter.listener.onItemAction(view, text.replace("@taname", ""), address, date, threadId, messageId, type, "", attachmentUri, "replyaction");
    }
}
