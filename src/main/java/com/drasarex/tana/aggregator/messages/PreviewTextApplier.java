/*
 * Writes styled text that arrives later into a row's preview view. It does so only while the
 * view's tag still equals the sender key the text was loaded for, so a row reused for another
 * message keeps its own preview.
 */
package com.drasarex.tana.aggregator.messages;

import android.text.SpannableStringBuilder;

import com.drasarex.tana.avatar.SpannedTextCallback;

class PreviewTextApplier implements SpannedTextCallback
{
    final MessageListAdapter adapter;
    private final MessageViewHolder holder;

    PreviewTextApplier(MessageListAdapter adapter, MessageViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onTextLoaded(SpannableStringBuilder span, String senderKey) {
        // A null senderKey throws here; a null view tag never matches.
        if (senderKey.equals(holder.previewView.getTag())) {
            holder.previewView.setText(span);
        }
    }
}
