/*
 * Updates a row's preview text when a SpannedTextCallback delivers it. It first checks that the
 * preview view is still tagged with the same sender key, so late results for a recycled row are
 * ignored.
 */
package com.drasarex.tana.aggregator.messages;

import android.text.SpannableStringBuilder;

import com.drasarex.tana.avatar.SpannedTextCallback;

class PreviewTextUpdater implements SpannedTextCallback
{
    final MessageListAdapter adapter;
    private final MessageViewHolder holder;

    PreviewTextUpdater(MessageListAdapter adapter, MessageViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onTextLoaded(SpannableStringBuilder span, String senderKey) {
        // A null senderKey throws here; a view with no tag never matches.
        if (senderKey.equals(holder.previewView.getTag())) {
            holder.previewView.setText(span);
        }
    }
}
