/*
 * Read-status callback for one message row. It keeps the adapter and the row's view holder and,
 * when a status arrives, compares the sender key with the tag on the row's new-message area; a
 * null key throws.
 */
package com.drasarex.tana.aggregator.messages;

import com.drasarex.tana.avatar.ReadStatusCallback;

class SenderTagCheck implements ReadStatusCallback
{
    final MessageListAdapter adapter;
    private final MessageViewHolder holder;

    SenderTagCheck(MessageListAdapter adapter, MessageViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onReadStatusLoaded(String senderKey) {
        senderKey.equals(holder.newMessageArea.getTag());
    }
}
