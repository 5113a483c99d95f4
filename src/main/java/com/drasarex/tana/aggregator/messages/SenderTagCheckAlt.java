/*
 * Second read-status callback bound to a row's view holder. On each result it checks the given
 * sender key against the new-message area's tag; a null key throws a NullPointerException.
 */
package com.drasarex.tana.aggregator.messages;

import com.drasarex.tana.avatar.ReadStatusCallback;

class SenderTagCheckAlt implements ReadStatusCallback
{
    final MessageListAdapter adapter;
    private final MessageViewHolder holder;

    SenderTagCheckAlt(MessageListAdapter adapter, MessageViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onReadStatusLoaded(String senderKey) {
        senderKey.equals(holder.newMessageArea.getTag());
    }
}
