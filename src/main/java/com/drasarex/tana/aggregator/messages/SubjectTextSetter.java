/*
 * Places loaded subject text into the holder's subject view behind a tag check. If the view's tag
 * no longer equals the given tag, the view keeps its text, which stops stale results from reaching
 * a reused row.
 */
package com.drasarex.tana.aggregator.messages;

import android.text.SpannableStringBuilder;

import com.drasarex.tana.avatar.SpannedTextCallback;

class SubjectTextSetter implements SpannedTextCallback
{
    final MessageListAdapter adapter;
    private final MessageViewHolder holder;

    SubjectTextSetter(MessageListAdapter adapter, MessageViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onTextLoaded(SpannableStringBuilder text, String tag) {
        // A null tag argument throws a NullPointerException here.
        if (tag.equals(holder.subjectView.getTag())) {
            holder.subjectView.setText(text);
        }
    }
}
