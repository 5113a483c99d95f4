/*
 * Applies a loaded hashtag to a message row only if the row's hashtag view still carries the same
 * sender key as its tag, so a recycled row is not given another message's hashtag.
 */
package com.drasarex.tana.aggregator.messages;

import android.view.View;

import com.drasarex.tana.avatar.ContactInfoCallback;

class HashtagCallback implements ContactInfoCallback
{
    final MessageListAdapter adapter;
    private final MessageViewHolder holder;

    HashtagCallback(MessageListAdapter adapter, MessageViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onNameLoaded(String name, String senderKey) {
        if (senderKey.equals(holder.hashtagView.getTag())) {
            // The name must be "label,colour", e.g. "news,-65536" shows "#news" in that colour.
            // With no comma, arr[1] throws. A non-numeric colour throws NumberFormatException.
            String[] arr = name.split(",");
            holder.hashtagView.setText("#".concat(arr[0]));
            holder.hashtagView.setTextColor(Integer.parseInt(arr[1]));
            holder.groupContainer.setVisibility(View.VISIBLE);
        }
    }
}
