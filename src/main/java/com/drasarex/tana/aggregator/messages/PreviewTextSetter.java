/*
 * Puts a loaded span into the holder's preview view, guarded by a tag check. A view whose tag no
 * longer equals the given tag keeps its current text, which stops stale results from overwriting a
 * reused row.
 */
package com.drasarex.tana.aggregator.messages;

import android.text.SpannableStringBuilder;

import com.drasarex.tana.avatar.SpannedTextCallback;

class PreviewTextSetter implements SpannedTextCallback
{
    final MessageListAdapter adapter;
    private final MessageViewHolder holder;

    PreviewTextSetter(MessageListAdapter adapter, MessageViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onTextLoaded(SpannableStringBuilder text, String tag) {
        // A null tag argument throws a NullPointerException here.
        if (tag.equals(holder.previewView.getTag())) {
            holder.previewView.setText(text);
        }
    }
}
