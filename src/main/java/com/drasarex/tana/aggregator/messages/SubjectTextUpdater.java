/*
 * Updates a row's subject text when a SpannedTextCallback delivers it, first checking that the
 * subject view is still tagged with the same sender key. Text loaded for a row that has since been
 * recycled is discarded.
 */
package com.drasarex.tana.aggregator.messages;

import android.text.SpannableStringBuilder;

import com.drasarex.tana.avatar.SpannedTextCallback;

class SubjectTextUpdater implements SpannedTextCallback
{
    final MessageListAdapter adapter;
    private final MessageViewHolder holder;

    SubjectTextUpdater(MessageListAdapter adapter, MessageViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onTextLoaded(SpannableStringBuilder span, String senderKey) {
        // A null senderKey throws; an untagged view never matches.
        if (senderKey.equals(holder.subjectView.getTag())) {
            holder.subjectView.setText(span);
        }
    }
}
