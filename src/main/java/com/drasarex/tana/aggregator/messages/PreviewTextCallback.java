/*
 * Sets a row's preview text from a SpannedTextCallback result only when the preview view's tag
 * equals the given sender key. Results for a row that has since been rebound to another message
 * are dropped.
 */
package com.drasarex.tana.aggregator.messages;

import android.text.SpannableStringBuilder;

import com.drasarex.tana.avatar.SpannedTextCallback;

class PreviewTextCallback implements SpannedTextCallback
{
    final MessageListAdapter adapter;
    private final MessageViewHolder holder;

    PreviewTextCallback(MessageListAdapter adapter, MessageViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onTextLoaded(SpannableStringBuilder span, String senderKey) {
        // Using equals on the key, not identity, so an equal string built elsewhere still matches.
        if (senderKey.equals(holder.previewView.getTag())) {
            holder.previewView.setText(span);
        }
    }

}
