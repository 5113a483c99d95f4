package com.drasarex.tana.aggregator.messages;

import android.text.SpannableStringBuilder;

import com.drasarex.tana.avatar.SpannableNameAppender;

/**
 * Writes the resolved span into the subject only if the subject view's tag still equals the sender
 * key, guarding against recycled rows.
 */
class SubjectTextUpdater implements SpannableNameAppender
{
    final MessageListAdapter adapter;
    private final MessageViewHolder holder;

    SubjectTextUpdater(MessageListAdapter adapter, MessageViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void appendContactName(SpannableStringBuilder span, String senderKey) {
        if (senderKey.equals(holder.subjectView.getTag())) {
            holder.subjectView.setText(span);
        }
    }
}
