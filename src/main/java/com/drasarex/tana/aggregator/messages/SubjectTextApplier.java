/*
 * Writes a loaded span into a row's subject view only while that view's tag still equals the
 * sender key it was loaded for. A reused row therefore never shows another message's subject.
 */
package com.drasarex.tana.aggregator.messages;

import android.text.SpannableStringBuilder;

import com.drasarex.tana.avatar.SpannedTextCallback;

class SubjectTextApplier implements SpannedTextCallback
{
    final MessageListAdapter adapter;
    private final MessageViewHolder holder;

    SubjectTextApplier(MessageListAdapter adapter, MessageViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onTextLoaded(SpannableStringBuilder span, String senderKey) {
        // A null senderKey throws here; a view tag of null never matches.
        if (senderKey.equals(holder.subjectView.getTag())) {
            holder.subjectView.setText(span);
        }
    }
}
