/*
 * Sets the subject text of a message row from a SpannedTextCallback result. The result is applied
 * only if the subject view's tag equals the sender key, so late results for a rebound row are
 * ignored.
 */
package com.drasarex.tana.aggregator.messages;

import android.text.SpannableStringBuilder;

import com.drasarex.tana.avatar.SpannedTextCallback;

class SubjectTextCallback implements SpannedTextCallback
{
    final MessageListAdapter adapter;
    private final MessageViewHolder holder;

    SubjectTextCallback(MessageListAdapter adapter, MessageViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onTextLoaded(SpannableStringBuilder span, String senderKey) {
        // Compared with equals, so an equal key string from another source still matches.
        if (senderKey.equals(holder.subjectView.getTag())) {
            holder.subjectView.setText(span);
        }
    }
}
